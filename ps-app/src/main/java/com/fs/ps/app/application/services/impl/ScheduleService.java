/*
 * Report and item schedules, stored and served; a new schedule starts active. A list by type
 * without teams gives the schedules of every team.
 */
package com.fs.ps.app.application.services.impl;

import com.fs.ps.app.application.services.port.IScheduleService;
import com.fs.ps.app.application.services.request.project.ScheduleRequest;
import com.fs.ps.app.application.services.response.GeneralResponse;
import com.fs.ps.app.common.exception.BaseException;
import com.fs.ps.app.common.exception.NotFoundException;
import com.fs.ps.app.domain.model.ScheduleModel;
import com.fs.ps.app.domain.repository.reactive.hrms.IScheduleCrudRepository;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Report and item schedules share one model and one repository; the request subtype decides which
 * extra fields copy fills.
 */
@Service
public class ScheduleService implements IScheduleService {

	@Autowired
	private IScheduleCrudRepository scheduleCrudRepository;

	@Override
	public Mono<ScheduleModel> create(ScheduleRequest.ScheduleReportRequest scheduleRequest) {
		// newSchedule supplies the active flag, then copy fills the common and report fields.
		return scheduleCrudRepository.save(copy(scheduleRequest, newSchedule()));
	}

	@Override
	public Mono<ScheduleModel> update(ScheduleRequest.ScheduleReportRequest scheduleRequest) {
		// Only the common and report fields are rewritten, so an itemId already on the row is left
		// as it was.
		return findSchedule(scheduleRequest.getId())
				.flatMap(schedule -> scheduleCrudRepository.save(copy(scheduleRequest, schedule)));
	}

	@Override
	public Mono<ScheduleModel> create(ScheduleRequest.ScheduleItemRequest scheduleRequest) {
		// Same path as the report create; copy takes the item branch by the runtime type of the
		// request.
		return scheduleCrudRepository.save(copy(scheduleRequest, newSchedule()));
	}

	@Override
	public Mono<ScheduleModel> update(ScheduleRequest.ScheduleItemRequest scheduleRequest) {
		// Only the common fields and itemId are rewritten; report type and recipients stay as they
		// were.
		return findSchedule(scheduleRequest.getId())
				.flatMap(schedule -> scheduleCrudRepository.save(copy(scheduleRequest, schedule)));
	}

	@Override
	public Flux<ScheduleModel> list(List<Long> userTeamIds, String scheduleType) {
		// CollectionUtils.isEmpty is true for both null and an empty list, so either lists the
		// schedules of every team for the type.
		return CollectionUtils.isEmpty(userTeamIds) ? scheduleCrudRepository.findAllByScheduleType(scheduleType)
				: scheduleCrudRepository.findAllByScheduleTypeAndUserTeamIdIn(scheduleType, userTeamIds);
	}

	@Override
	public Flux<ScheduleModel> list(Long itemId, String scheduleType) {
		// Filters by type and item only; the active flag is not part of the query.
		return scheduleCrudRepository.findAllByScheduleTypeAndItemId(scheduleType, itemId);
	}

	@Override
	public Flux<ScheduleModel> listAll() {
		// Returns every schedule of every type and team, active or not.
		return scheduleCrudRepository.findAll();
	}

	@Override
	public Mono<GeneralResponse> remove(Long scheduleId) {
		// An unknown or null id fails with NotFoundException before any delete.
		return findSchedule(scheduleId)
				.flatMap(scheduleCrudRepository::delete)
				.thenReturn(GeneralResponse.success("Schedule removed"));
	}

	@Override
	public Mono<GeneralResponse> activate(Long scheduleId, Boolean isActive) {
		// A save error replaces the success response.
		return findSchedule(scheduleId)
				.flatMap(schedule -> {
					schedule.setActive(isActive);
					return scheduleCrudRepository.save(schedule);
				})
				.thenReturn(GeneralResponse.success(isActive ? "Schedule activated" : "Schedule deactivated"));
	}

	private static ScheduleModel newSchedule() {
		ScheduleModel schedule = new ScheduleModel();
		schedule.setActive(true);
		return schedule;
	}

	/**
	 * The else branch casts to ScheduleItemRequest, so only the two subtypes may be passed; a
	 * plain ScheduleRequest would fail with ClassCastException.
	 */
	private static ScheduleModel copy(ScheduleRequest scheduleRequest, ScheduleModel schedule) {
		schedule.setScheduleType(scheduleRequest.getScheduleType());
		schedule.setUserTeamId(scheduleRequest.getUserTeamId());
		schedule.setFrequency(scheduleRequest.getFrequency());
		if (scheduleRequest instanceof ScheduleRequest.ScheduleReportRequest) {
			ScheduleRequest.ScheduleReportRequest reportRequest = (ScheduleRequest.ScheduleReportRequest) scheduleRequest;
			schedule.setReportType(reportRequest.getReportType());
			schedule.setRecipients(reportRequest.getRecipients());
		} else {
			schedule.setItemId(((ScheduleRequest.ScheduleItemRequest) scheduleRequest).getItemId());
		}
		return schedule;
	}

	private Mono<ScheduleModel> findSchedule(Long scheduleId) {
		// A null id becomes empty and ends in NotFoundException without a repository call.
		return Mono.justOrEmpty(scheduleId).flatMap(scheduleCrudRepository::findById)
				.switchIfEmpty(Mono.error(new NotFoundException(BaseException.ErrorCode.NOT_FOUND)));
	}
}
