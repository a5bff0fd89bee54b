/*
 * Declares the employee endpoints: create, update, delete, remove, activate, unlock and exit date,
 * plus listing and info, attendance queries and marking, role updates, leave integration and auth
 * refresh. Every method returns a Mono of a ResponseEntity with a ServiceResponse. Only the two
 * leave-integration methods carry mapping and binding annotations in this interface.
 */
package com.fs.ps.adapter.service.port;

import com.fs.ps.app.application.services.request.employee.EmployeeRequest;
import com.fs.ps.app.application.services.request.employee.EmployeeRolesRequest;
import com.fs.ps.app.application.services.response.user.ServiceResponse;

import java.time.LocalDateTime;
import java.util.List;

import javax.validation.constraints.NotNull;

import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestParam;

import reactor.core.publisher.Mono;

public interface IEmployeeController {

	Mono<ResponseEntity<ServiceResponse>> create(final EmployeeRequest employeeRequest);


	Mono<ResponseEntity<ServiceResponse>> update(final EmployeeRequest employeeRequest);


	/**
	 * Takes an isDelete flag next to the id, unlike remove, which takes the id alone.
	 */
	Mono<ResponseEntity<ServiceResponse>> delete(final Long employeeId,  final Boolean isDelete);

	Mono<ResponseEntity<ServiceResponse>> remove(final Long employeeId);

	Mono<ResponseEntity<ServiceResponse>> list(final List<Long> userTeamIds);


	/**
	 * exEmployee is a Boolean object, so it may also be null.
	 */
	Mono<ResponseEntity<ServiceResponse>> allActive(final Boolean exEmployee);


	Mono<ResponseEntity<ServiceResponse>> info(final Long employeeId);

	/**
	 * One of two attendance overloads: this one covers a list of teams, while the one below covers
	 * a single employee over the same start and end bounds.
	 */
	Mono<ResponseEntity<ServiceResponse>> attendance(final List<Long> userTeamIds,
			final LocalDateTime startDate, final LocalDateTime endDate);

	/**
	 * GET /integration/leaves takes no parameters at all.
	 */
	@GetMapping(value = "/integration/leaves")
	Mono<ResponseEntity<ServiceResponse>> getLeaveTransactions();

	/**
	 * startDate is required and parsed as an ISO date-time; endDate and employeeCode are optional
	 * and arrive as null when absent.
	 */
	@PutMapping(value = "/integration/update")
	Mono<ResponseEntity<ServiceResponse>> updateLeaveTransactions(@DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) @NotNull @RequestParam LocalDateTime startDate,
																  @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) @RequestParam(value = "endDate", required = false) LocalDateTime endDate,
																  @RequestParam(value = "employeeCode", required = false) String employeeCode);

	Mono<ResponseEntity<ServiceResponse>> attendance(final Long employeeId,
			final LocalDateTime startDate, final LocalDateTime endDate);



	Mono<ResponseEntity<ServiceResponse>> activate(final Long employeeId, final Boolean isActive);
	/**
	 * exitDate is taken as a String, so any date parsing is left to the implementation.
	 */
	Mono<ResponseEntity<ServiceResponse>> updateExitDate(final Long employeeId, final String exitDate);

	Mono<ResponseEntity<ServiceResponse>> unlock(final Long employeeId,
			final Boolean isUnlock);

	Mono<ResponseEntity<ServiceResponse>> updateEmployeesRole(final EmployeeRolesRequest employeeRolesRequest);

	/**
	 * attendanceTime is a LocalDateTime with no zone attached.
	 */
	Mono<ResponseEntity<ServiceResponse>> markAttendance(final Long employeeId, final LocalDateTime attendanceTime);

	Mono<ResponseEntity<ServiceResponse>> deleteAttendance(final Long attendanceId);

	Mono<ResponseEntity<ServiceResponse>> authRefresh(final Long employeeId);
}
