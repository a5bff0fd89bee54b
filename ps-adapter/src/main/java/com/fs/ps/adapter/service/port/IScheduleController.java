/*
 * Declares the schedule endpoints that ScheduleController implements: create and update for
 * reports and items, listing by type and teams, by type and item, listing all, removal and
 * activation. Every method returns a Mono of a ResponseEntity wrapping a ServiceResponse. All
 * methods but the item-level list carry a mapping here. ScheduleController puts its own mapping,
 * with its own paths, on each override.
 */
package com.fs.ps.adapter.service.port;

import com.fs.ps.app.application.services.request.project.ScheduleRequest;
import com.fs.ps.app.application.services.response.user.ServiceResponse;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import reactor.core.publisher.Mono;

public interface IScheduleController {

    /**
     * The report and item create methods share a name and are told apart by their nested
     * ScheduleRequest type.
     */
    @PostMapping(value = "/report/create")
    Mono<ResponseEntity<ServiceResponse>> create(@NotNull @Valid @RequestBody final ScheduleRequest.ScheduleReportRequest scheduleRequest);

    @PostMapping(value = "/report/update")
    Mono<ResponseEntity<ServiceResponse>> update(@NotNull @Valid @RequestBody final ScheduleRequest.ScheduleReportRequest scheduleRequest);

    @PostMapping(value = "/item/create")
    Mono<ResponseEntity<ServiceResponse>> create(@NotNull @Valid @RequestBody final ScheduleRequest.ScheduleItemRequest scheduleRequest);

    @PostMapping(value = "/item/update")
    Mono<ResponseEntity<ServiceResponse>> update(@NotNull @Valid @RequestBody final ScheduleRequest.ScheduleItemRequest scheduleRequest);

    /**
     * userTeamIds is required by default in this declaration, while ScheduleController's override
     * marks it optional.
     */
    @GetMapping(value = "/list/{scheduleType}")
    Mono<ResponseEntity<ServiceResponse>> list(@RequestParam(name = "userTeamIds") final List<Long> userTeamIds,
                                               @NotNull @PathVariable(value = "scheduleType") final String scheduleType);

    @GetMapping(value = "/all")
    Mono<ResponseEntity<ServiceResponse>> listAll();

    /**
     * No mapping is declared for the item-level list in this interface.
     */
    Mono<ResponseEntity<ServiceResponse>> list(@NotNull @PathVariable(value = "scheduleType") final String scheduleType,
                                               @PathVariable(value = "itemId") final Long itemId);

    /**
     * DELETE mapping for removing one schedule; the id parameter is a Long bound by the name
     * scheduleId.
     */
    @DeleteMapping(value = "/remove/{schedulerId}")
    Mono<ResponseEntity<ServiceResponse>> remove(@NotNull @PathVariable(value = "scheduleId") final Long scheduleId);

    /**
     * The flag is passed as the Boolean isArchive alongside the schedule id.
     */
    @PutMapping(value = "/active/{isActive}")
    Mono<ResponseEntity<ServiceResponse>> activate(@NotNull @PathVariable(value = "projectId") final Long scheduleId,
                                                   @PathVariable(value = "isArchive") final Boolean isArchive);

}
