/*
 * Schedules, listed by type with their teams or their item.
 */
package com.fs.ps.app.domain.repository.reactive.hrms;

import com.fs.ps.app.domain.model.ScheduleModel;

import java.util.Collection;

import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;

public interface IScheduleCrudRepository extends ReactiveCrudRepository<ScheduleModel, Long> {
	/**
	 * Lists all schedules of a type. The active flag is not part of the query.
	 */
	Flux<ScheduleModel> findAllByScheduleType(String scheduleType);

	/**
	 * Lists schedules of a type that belong to any of the given teams.
	 */
	Flux<ScheduleModel> findAllByScheduleTypeAndUserTeamIdIn(String scheduleType, Collection<Long> userTeamIds);

	/**
	 * Lists schedules of a type that are tied to one item id.
	 */
	Flux<ScheduleModel> findAllByScheduleTypeAndItemId(String scheduleType, Long itemId);
}
