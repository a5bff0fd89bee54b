/*
 * Employees, found by code or e-mail, by device and by team.
 */
package com.fs.ps.app.domain.repository.reactive.hrms;

import com.fs.ps.app.domain.model.EmployeeModel;

import java.util.Collection;

import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Spring Data derives each query below from its method name. Long is the id type of EmployeeModel.
 */
public interface IEmployeeCrudRepository extends ReactiveCrudRepository<EmployeeModel, Long> {
	/**
	 * Matches a row whose code equals the first argument or whose e-mail equals the second. The
	 * Mono is empty when neither matches.
	 */
	Mono<EmployeeModel> findByCodeOrEmail(String code, String email);

	/**
	 * Finds the employee whose registered device has this id.
	 */
	Mono<EmployeeModel> findByDeviceId(String deviceId);

	/**
	 * Returns the employees of any of the given teams, active or not.
	 */
	Flux<EmployeeModel> findAllByUserTeamIdIn(Collection<Long> userTeamIds);
}
