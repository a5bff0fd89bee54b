/*
 * Employee account work behind the user endpoints: logins by password or device, devices,
 * account activation and passwords.
 */
package com.fs.ps.app.application.services.port;

import com.fs.ps.app.application.services.request.user.AccountActivationRequest;
import com.fs.ps.app.application.services.request.user.AuthRequest;
import com.fs.ps.app.application.services.request.user.ChangePasswordRequest;
import com.fs.ps.app.application.services.request.user.DeviceAuthRequest;
import com.fs.ps.app.application.services.request.user.DeviceRegistrationRequest;
import com.fs.ps.app.application.services.request.user.UpdatePasswordRequest;
import com.fs.ps.app.application.services.response.GeneralResponse;
import com.fs.ps.app.application.services.response.user.AuthResponse;

import reactor.core.publisher.Mono;

/**
 * Every operation returns a Mono, so nothing runs until the caller subscribes.
 */
public interface IEmployeeService {

	/**
	 * The two login overloads are chosen at compile time by the request type: a password request
	 * here, a device request on the next.
	 */
	Mono<AuthResponse> login(AuthRequest authRequest);

	Mono<AuthResponse> login(DeviceAuthRequest deviceAuthRequest);

	/**
	 * Both device calls answer with a GeneralResponse; deletion is keyed by the employee id alone.
	 */
	Mono<GeneralResponse> registration(DeviceRegistrationRequest deviceRegistrationRequest);

	Mono<GeneralResponse> deviceDelete(Long employeeId);

	/**
	 * Both steps of activation take the same request type and differ only in the fields each step
	 * reads.
	 */
	Mono<GeneralResponse> initiateAccountActivation(AccountActivationRequest accountActivationRequest);

	Mono<GeneralResponse> validateAccountActivation(AccountActivationRequest accountActivationRequest);

	/**
	 * Password change and password update take different request types and are separate
	 * operations.
	 */
	Mono<GeneralResponse> changePassword(ChangePasswordRequest changePasswordRequest);

	Mono<GeneralResponse> updatePassword(UpdatePasswordRequest updatePasswordRequest);
}
