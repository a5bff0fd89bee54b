/*
 * Maps /api/v1/feedback/template onto IFeedbackTemplateService for creating, updating, listing,
 * fetching and removing feedback templates. The handlers follow the same adapter pattern
 * as the feedback controller: forward the inputs, wrap the single result or collected list in a
 * 200 ServiceResponse, and hand every error signal to ExceptionHandler.processException. Only the
 * fetch-by-id handler also treats an empty result as an error. It does this by raising
 * NotFoundException with the NOT_FOUND code, so the shared handler formats the not-found reply.
 */
package com.fs.ps.adapter.service.controller;

import com.fs.ps.adapter.service.exception.handler.ExceptionHandler;
import com.fs.ps.adapter.service.port.IFeedbackTemplateController;
import com.fs.ps.app.application.services.port.IFeedbackTemplateService;
import com.fs.ps.app.application.services.request.feedback.FeedbackTemplateRequest;
import com.fs.ps.app.application.services.response.user.ServiceResponse;
import com.fs.ps.app.common.exception.BaseException;
import com.fs.ps.app.common.exception.NotFoundException;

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
@RequestMapping({"/api/v1/feedback/template"})
class FeedbackTemplateController implements IFeedbackTemplateController {

    private static final Logger log = LoggerFactory.getLogger(FeedbackTemplateController.class);

    @Autowired
    private IFeedbackTemplateService feedbackTemplateService;

    @Autowired
    private ExceptionHandler exceptionHandler;

    // The body is validated while it is bound. Both create and update accept the same
    // FeedbackTemplateRequest type and differ only in HTTP method and in the service call.
    @Override
    @PostMapping
    public Mono<ResponseEntity<ServiceResponse>> create(@NotNull @Valid @RequestBody final FeedbackTemplateRequest feedbackTemplateRequest) {
        return feedbackTemplateService.create(feedbackTemplateRequest)
                .map(feedbackResponse -> ResponseEntity.ok().body(ServiceResponse.builder().payload(feedbackResponse).build()))
                .onErrorResume(exception -> {
                    return exceptionHandler.processException(exception);
                });
    }

    // Uses the same request type as create, so any id or other field that separates an update from
    // an insert is read by the service, not here.
    @Override
    @PutMapping
    public Mono<ResponseEntity<ServiceResponse>> update(@NotNull @Valid @RequestBody final FeedbackTemplateRequest feedbackTemplateRequest) {
        return feedbackTemplateService.update(feedbackTemplateRequest)
                .map(feedbackResponse -> ResponseEntity.ok().body(ServiceResponse.builder().payload(feedbackResponse).build()))
                .onErrorResume(exception -> {
                    return exceptionHandler.processException(exception);
                });
    }

    @Override
    @GetMapping(value = "/list/{feedbackType}")
    public Mono<ResponseEntity<ServiceResponse>> list(@NotNull @PathVariable("feedbackType") final String feedbackType,
                                                      @RequestParam(name = "userTeamId", required = false) final Long userTeamId) {
        // feedbackType comes from the path and userTeamId is optional, reaching the service as
        // null when absent. An empty Flux still collects to an empty list and yields a 200
        // response.
        return feedbackTemplateService.list(feedbackType, userTeamId).collectList()
                .map(feedbackResponses -> ResponseEntity.ok().body(ServiceResponse.builder().payload(feedbackResponses).build()))
                .onErrorResume(exception -> {
                    return exceptionHandler.processException(exception);
                });
    }

    @Override
    @GetMapping(value = "/{feedbackTemplateId}")
    public Mono<ResponseEntity<ServiceResponse>> getFeedbackTemplateId(@NotNull @PathVariable("feedbackTemplateId") final Long feedbackTemplateId) {
        // The order of steps matters. switchIfEmpty sits after map, so it fires only when the
        // service emits nothing. It also sits before onErrorResume, so the resulting
        // NotFoundException is still converted by processException. Placed after onErrorResume,
        // that error would bypass the handler.
        return feedbackTemplateService.getFeedbackTemplateById(feedbackTemplateId)
                .map(feedbackTemplateResponse -> ResponseEntity.ok()
                        .body(ServiceResponse.builder().payload(feedbackTemplateResponse).build()))
                .switchIfEmpty(Mono.error(new NotFoundException(BaseException.ErrorCode.NOT_FOUND)))
                .onErrorResume(exception -> {
                    return exceptionHandler.processException(exception);
                });
    }

    @Override
    @DeleteMapping(value = "/{feedbackTemplateId}")
    public Mono<ResponseEntity<ServiceResponse>> remove(@NotNull @PathVariable("feedbackTemplateId") final Long feedbackTemplateId) {
        // The service's removal result, such as a general status object, becomes the payload as it
        // is.
        return feedbackTemplateService.remove(feedbackTemplateId)
                .map(generalResponse -> ResponseEntity.ok().body(ServiceResponse.builder().payload(generalResponse).build()))
                .onErrorResume(exception -> {
                    return exceptionHandler.processException(exception);
                });
    }

    @Override
    @PutMapping(value = "/{feedbackTemplateId}/{isActive}")
    public Mono<ResponseEntity<ServiceResponse>> activate(@NotNull @PathVariable("feedbackTemplateId") final Long feedbackTemplateId,
                                                          @NotNull @PathVariable("isActive") final Boolean isActive) {
        return feedbackTemplateService.activate(feedbackTemplateId, isActive)
                .map(generalResponse -> ResponseEntity.ok().body(ServiceResponse.builder().payload(generalResponse).build()))
                .onErrorResume(exception -> {
                    return exceptionHandler.processException(exception);
                });
    }

    @Override
    @PutMapping(value = "/status/{feedbackTemplateId}/{status}")
    public Mono<ResponseEntity<ServiceResponse>> updateStatus(@NotNull @PathVariable("feedbackTemplateId") final Long feedbackTemplateId,
                                                              @NotNull @PathVariable("status") final String status) {
        return feedbackTemplateService.updateStatus(feedbackTemplateId, status)
                .map(feedbackTemplateResponse -> ResponseEntity.ok().body(ServiceResponse.builder().payload(feedbackTemplateResponse).build()))
                .onErrorResume(exception -> {
                    return exceptionHandler.processException(exception);
                });
    }

}
