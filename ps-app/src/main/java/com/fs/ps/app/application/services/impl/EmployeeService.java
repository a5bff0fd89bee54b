/*
 * Employee accounts. An account is activated with a code mailed to the employee, which sets its
 * first password; only active accounts with a matching BCrypt password log in. A device that is
 * registered for an employee logs in as that employee. Every login answers a JWT.
 */
package com.fs.ps.app.application.services.impl;

import com.fs.ps.app.application.services.port.IEmployeeService;
import com.fs.ps.app.application.services.request.user.AccountActivationRequest;
import com.fs.ps.app.application.services.request.user.AuthRequest;
import com.fs.ps.app.application.services.request.user.ChangePasswordRequest;
import com.fs.ps.app.application.services.request.user.DeviceAuthRequest;
import com.fs.ps.app.application.services.request.user.DeviceRegistrationRequest;
import com.fs.ps.app.application.services.request.user.UpdatePasswordRequest;
import com.fs.ps.app.application.services.response.GeneralResponse;
import com.fs.ps.app.application.services.response.user.AuthResponse;
import com.fs.ps.app.common.exception.BaseException;
import com.fs.ps.app.common.exception.NotFoundException;
import com.fs.ps.app.common.security.JwtTokenUtils;
import com.fs.ps.app.domain.model.EmployeeModel;
import com.fs.ps.app.domain.repository.reactive.hrms.IEmployeeCrudRepository;

import java.security.SecureRandom;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.bcrypt.BCrypt;
import org.springframework.stereotype.Service;

import reactor.core.publisher.Mono;

@Service
public class EmployeeService implements IEmployeeService {

	/**
	 * One shared SecureRandom makes every activation code.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	@Autowired
	private IEmployeeCrudRepository employeeCrudRepository;

	@Autowired
	private JwtTokenUtils jwtTokenUtils;

	@Autowired
	private MailService mailService;

	@Override
	public Mono<AuthResponse> login(AuthRequest authRequest) {
		// Unknown user, inactive account, missing password and wrong password all end empty after
		// the filter, so each answers the same INVALID_CREDENTIALS.
		return findByUsername(authRequest.getUsername())
				.filter(employee -> passwordMatches(employee, authRequest.getPassword()))
				.switchIfEmpty(Mono.error(new BaseException(BaseException.ErrorCode.INVALID_CREDENTIALS)))
				.map(this::authResponse);
	}

	@Override
	public Mono<AuthResponse> login(DeviceAuthRequest deviceAuthRequest) {
		// A device id that no employee holds answers INVALID_CREDENTIALS.
		return employeeCrudRepository.findByDeviceId(deviceAuthRequest.getDeviceId())
				.switchIfEmpty(Mono.error(new BaseException(BaseException.ErrorCode.INVALID_CREDENTIALS)))
				.map(this::authResponse);
	}

	@Override
	public Mono<GeneralResponse> registration(DeviceRegistrationRequest deviceRegistrationRequest) {
		// Registration overwrites whatever device the employee held before.
		return setDevice(deviceRegistrationRequest.getEmployeeId(), deviceRegistrationRequest.getDeviceId());
	}

	@Override
	public Mono<GeneralResponse> deviceDelete(Long employeeId) {
		// Setting the device to null deletes it; setDevice picks the reply message from that null.
		return setDevice(employeeId, null);
	}

	@Override
	public Mono<GeneralResponse> initiateAccountActivation(AccountActivationRequest accountActivationRequest) {
		// nextInt(1_000_000) gives 0 to 999999, and %06d pads it to six digits, e.g. 42 becomes
		// "000042".
		String activationCode = String.format("%06d", RANDOM.nextInt(1_000_000));
		return findByUsername(accountActivationRequest.getUsername())
				.switchIfEmpty(Mono.error(new NotFoundException(BaseException.ErrorCode.NOT_FOUND)))
				.flatMap(employee -> {
					// The code is saved before the mail goes out, and each new request replaces
					// any earlier code.
					employee.setActivationCode(activationCode);
					return employeeCrudRepository.save(employee);
				})
				.flatMap(employee -> mailService.send(employee.getEmail(), "Account activation",
						"Your activation code is " + activationCode))
				.thenReturn(GeneralResponse.success("Activation code sent"));
	}

	@Override
	public Mono<GeneralResponse> validateAccountActivation(AccountActivationRequest accountActivationRequest) {
		return findByUsername(accountActivationRequest.getUsername())
				.filter(employee -> employee.getActivationCode() != null
						&& employee.getActivationCode().equals(accountActivationRequest.getActivationCode())
						&& accountActivationRequest.getPassword() != null)
				.switchIfEmpty(Mono.error(new BaseException(BaseException.ErrorCode.INVALID_ACTIVATION_CODE)))
				.flatMap(employee -> {
					// Clearing the code, activating and the new password are written in the single
					// save inside savePassword.
					employee.setActivationCode(null);
					employee.setActive(true);
					return savePassword(employee, accountActivationRequest.getPassword());
				})
				.thenReturn(GeneralResponse.success("Account activated"));
	}

	@Override
	public Mono<GeneralResponse> changePassword(ChangePasswordRequest changePasswordRequest) {
		// The old password is checked with passwordMatches, so only an active account can change
		// its password.
		return findByUsername(changePasswordRequest.getUsername())
				.filter(employee -> passwordMatches(employee, changePasswordRequest.getOldPassword()))
				.switchIfEmpty(Mono.error(new BaseException(BaseException.ErrorCode.INVALID_CREDENTIALS)))
				.flatMap(employee -> savePassword(employee, changePasswordRequest.getNewPassword()))
				.thenReturn(GeneralResponse.success("Password changed"));
	}

	@Override
	public Mono<GeneralResponse> updatePassword(UpdatePasswordRequest updatePasswordRequest) {
		// getSubject runs inside fromCallable, so an unreadable token becomes an error signal that
		// is mapped to INVALID_CREDENTIALS; the subject is then looked up as a username.
		return Mono.fromCallable(() -> jwtTokenUtils.getSubject(updatePasswordRequest.getToken()))
				.onErrorMap(exception -> new BaseException(BaseException.ErrorCode.INVALID_CREDENTIALS))
				.flatMap(this::findByUsername)
				.switchIfEmpty(Mono.error(new BaseException(BaseException.ErrorCode.INVALID_CREDENTIALS)))
				.flatMap(employee -> savePassword(employee, updatePasswordRequest.getPassword()))
				.thenReturn(GeneralResponse.success("Password updated"));
	}

	private Mono<EmployeeModel> findByUsername(String username) {
		// The same value is tried both as employee code and as email.
		return employeeCrudRepository.findByCodeOrEmail(username, username);
	}

	private static boolean passwordMatches(EmployeeModel employee, String password) {
		// The checks short-circuit, so BCrypt.checkpw only runs for an active account that has a
		// stored hash.
		return employee.isActive() && employee.getPassword() != null && BCrypt.checkpw(password, employee.getPassword());
	}

	private Mono<EmployeeModel> savePassword(EmployeeModel employee, String password) {
		// gensalt() makes a new salt each time; the salt is kept inside the hash, so checkpw needs
		// nothing else.
		employee.setPassword(BCrypt.hashpw(password, BCrypt.gensalt()));
		return employeeCrudRepository.save(employee);
	}

	private Mono<GeneralResponse> setDevice(Long employeeId, String deviceId) {
		// An unknown employee id answers NOT_FOUND.
		return employeeCrudRepository.findById(employeeId)
				.switchIfEmpty(Mono.error(new NotFoundException(BaseException.ErrorCode.NOT_FOUND)))
				.flatMap(employee -> {
					employee.setDeviceId(deviceId);
					return employeeCrudRepository.save(employee);
				})
				.thenReturn(GeneralResponse.success(deviceId == null ? "Device deleted" : "Device registered"));
	}

	private AuthResponse authResponse(EmployeeModel employee) {
		// The token subject is the employee code, which updatePassword reads back with getSubject.
		return AuthResponse.builder().token(jwtTokenUtils.generateToken(employee.getCode()))
				.employeeId(employee.getId()).code(employee.getCode()).name(employee.getName())
				.email(employee.getEmail()).userTeamId(employee.getUserTeamId()).build();
	}
}
