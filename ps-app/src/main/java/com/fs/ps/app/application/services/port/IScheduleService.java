/*
 * Report and item schedules.
 */
package com.fs.ps.app.application.services.port;

import com.fs.ps.app.application.services.request.project.ScheduleRequest;
import com.fs.ps.app.application.services.response.GeneralResponse;
import com.fs.ps.app.domain.model.ScheduleModel;

import java.util.List;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * ScheduleService implements this port.
 */
public interface IScheduleService {

	/**
	 * The create and update overloads are chosen at compile time by the request subtype.
	 */
	Mono<ScheduleModel> create(ScheduleRequest.ScheduleReportRequest scheduleRequest);

	Mono<ScheduleModel> update(ScheduleRequest.ScheduleReportRequest scheduleRequest);

	Mono<ScheduleModel> create(ScheduleRequest.ScheduleItemRequest scheduleRequest);

	Mono<ScheduleModel> update(ScheduleRequest.ScheduleItemRequest scheduleRequest);

	/**
	 * The two list overloads differ only in the type of the first argument, so a bare null literal
	 * there cannot be resolved by the compiler; an empty or null team list lists every team.
	 */
	Flux<ScheduleModel> list(List<Long> userTeamIds, String scheduleType);

	Flux<ScheduleModel> list(Long itemId, String scheduleType);

	Flux<ScheduleModel> listAll();

	Mono<GeneralResponse> remove(Long scheduleId);

	Mono<GeneralResponse> activate(Long scheduleId, Boolean isActive);
}
