/*
 * Serves schedule reports and schedule items over a reactive REST API under /api/v1/schedule, and
 * hands every request to the injected schedule service. Each handler takes the same path. The
 * service returns a Mono or a Flux, and a Flux is first gathered into one list with collectList.
 * The result becomes the payload of a ServiceResponse in a 200 OK. Any error signal goes to the
 * shared exception handler, and its Mono becomes the response instead. The class holds no state
 * beyond its two injected collaborators.
 */
package com.fs.ps.adapter.service.controller;

import com.fs.ps.adapter.service.exception.handler.ExceptionHandler;
import com.fs.ps.adapter.service.port.IScheduleController;
import com.fs.ps.app.application.services.port.IScheduleService;
import com.fs.ps.app.application.services.request.project.ScheduleRequest;
import com.fs.ps.app.application.services.response.user.ServiceResponse;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;

@RestController
@RequestMapping("/api/v1/schedule")
class ScheduleController implements IScheduleController {

    private static final Logger log
            = LoggerFactory.getLogger(ScheduleController.class);

    /**
     * Does all of the schedule work; this controller only turns its results into HTTP responses.
     */
    @Autowired
    private IScheduleService scheduleService;

    /**
     * Turns an error from any service chain into a response Mono, so a failed call still reaches
     * the client as a response and not as an unhandled error signal.
     */
    @Autowired
    private ExceptionHandler exceptionHandler;

    @Override
    @PostMapping("/report")
    public Mono<ResponseEntity<ServiceResponse>> create(@NotNull @Valid @RequestBody final ScheduleRequest.ScheduleReportRequest scheduleRequest) {

        // If the service Mono completes empty, map never runs and no ServiceResponse is built, so
        // the returned Mono is empty too rather than a 200 with a null payload.
        return scheduleService.create(scheduleRequest)
                .map(scheduleResponse -> ResponseEntity.ok()
                        .body(ServiceResponse.builder().payload(scheduleResponse).build()))
                .onErrorResume(exception -> exceptionHandler.processException(exception));
    }

    /**
     * Updates a schedule report through PUT /report, with the same body type as create; the
     * service decides whether the record must already exist.
     */
    @Override
    @PutMapping("/report")
    public Mono<ResponseEntity<ServiceResponse>> update(@NotNull @Valid @RequestBody final ScheduleRequest.ScheduleReportRequest scheduleRequest) {

        return scheduleService.update(scheduleRequest)
                .map(scheduleResponse -> ResponseEntity.ok()
                        .body(ServiceResponse.builder().payload(scheduleResponse).build()))
                .onErrorResume(exception -> exceptionHandler.processException(exception));
    }

    /**
     * Creates a schedule item through POST /item; this overload differs from the report create
     * only in its nested request type and its path.
     */
    @Override
    @PostMapping("/item")
    public Mono<ResponseEntity<ServiceResponse>> create(@NotNull @Valid @RequestBody final ScheduleRequest.ScheduleItemRequest scheduleRequest) {

        return scheduleService.create(scheduleRequest)
                .map(scheduleResponse -> ResponseEntity.ok()
                        .body(ServiceResponse.builder().payload(scheduleResponse).build()))
                .onErrorResume(exception -> exceptionHandler.processException(exception));
    }

    /**
     * PUT counterpart of the item create; the same validation and error path apply.
     */
    @Override
    @PutMapping("/item")
    public Mono<ResponseEntity<ServiceResponse>> update(@NotNull @Valid @RequestBody final ScheduleRequest.ScheduleItemRequest scheduleRequest) {

        return scheduleService.update(scheduleRequest)
                .map(scheduleResponse -> ResponseEntity.ok()
                        .body(ServiceResponse.builder().payload(scheduleResponse).build()))
                .onErrorResume(exception -> exceptionHandler.processException(exception));
    }

    /**
     * Lists schedules of one type, optionally narrowed to teams. userTeamIds is optional, so it is
     * null when the parameter is absent, and ?userTeamIds=1&userTeamIds=2 binds to [1, 2]. The
     * service receives the value unchanged, null included.
     */
    @Override
    @GetMapping(value = "/{scheduleType}")
    public Mono<ResponseEntity<ServiceResponse>> list(@RequestParam(name = "userTeamIds", required = false) final List<Long> userTeamIds,
                                                      @NotNull @PathVariable(value = "scheduleType") final String scheduleType) {

        // collectList folds the Flux into one list, so an empty result still gives a 200 with an
        // empty list, and an error anywhere in the stream replaces the whole list.
        return scheduleService.list( userTeamIds, scheduleType).collectList()
                .map(scheduleResponses -> ResponseEntity.ok().body(ServiceResponse.builder().payload(scheduleResponses).build()))
                .onErrorResume(exception -> exceptionHandler.processException(exception));
    }

    /**
     * Spring ranks the literal path /all ahead of the /{scheduleType} pattern, so GET /all always
     * lands here and never in the type-filtered list.
     */
    @Override
    @GetMapping(value = "/all")
    public Mono<ResponseEntity<ServiceResponse>> listAll() {

        return scheduleService.listAll().collectList()
                .map(scheduleResponses -> ResponseEntity.ok().body(ServiceResponse.builder().payload(scheduleResponses).build()))
                .onErrorResume(exception -> exceptionHandler.processException(exception));
    }

    /**
     * Lists schedules of one type for a single item; for example GET /{type}/7 binds itemId to 7.
     * The path does not clash with PUT /{scheduleId}/{isActive} because the HTTP methods differ.
     */
    @Override
    @GetMapping(value = "/{scheduleType}/{itemId}")
    public Mono<ResponseEntity<ServiceResponse>> list(@NotNull @PathVariable(value = "scheduleType") final String scheduleType,
                                                      @PathVariable(name = "itemId") final Long itemId) {

        // The service takes (itemId, scheduleType), the reverse of the path order, and this list
        // overload is told apart from the team one by its Long first argument.
        return scheduleService.list(itemId, scheduleType).collectList()
                .map(scheduleResponses -> ResponseEntity.ok().body(ServiceResponse.builder().payload(scheduleResponses).build()))
                .onErrorResume(exception -> exceptionHandler.processException(exception));
    }

    /**
     * Removes a schedule by id; a segment that cannot be converted to Long is rejected before the
     * method runs.
     */
    @Override
    @DeleteMapping(value = "/{scheduleId}")
    public Mono<ResponseEntity<ServiceResponse>> remove(@NotNull @PathVariable(value = "scheduleId") final Long scheduleId) {

        return scheduleService.remove(scheduleId)
                .map(generalResponse -> ResponseEntity.ok()
                        .body(ServiceResponse.builder().payload(generalResponse).build()))
                .onErrorResume(exception -> exceptionHandler.processException(exception));
    }

    /**
     * The second path segment is converted to Boolean, so text such as true or false is accepted
     * and unconvertible text is rejected before the method runs. The value is bound to isActive
     * and passed straight to the service.
     */
    @Override
    @PutMapping(value = "/{scheduleId}/{isActive}")
    public Mono<ResponseEntity<ServiceResponse>> activate(@NotNull @PathVariable(value = "scheduleId") final Long scheduleId,
                                                          @PathVariable(value = "isActive") final Boolean isActive) {

        return scheduleService.activate(scheduleId, isActive)
                .map(generalResponse -> ResponseEntity.ok()
                        .body(ServiceResponse.builder().payload(generalResponse).build()))
                .onErrorResume(exception -> exceptionHandler.processException(exception));
    }
}
