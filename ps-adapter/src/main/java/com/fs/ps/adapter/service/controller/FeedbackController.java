/*
 * Maps the /api/v1/feedback routes for feedback items and feedback requests onto IFeedbackService.
 * Every handler forwards its path, query, header or body values unchanged, so this class holds no
 * state and applies no rules beyond binding and @Valid. Each handler wraps the service's single
 * result in a ServiceResponse payload with status 200; list first collects its Flux into one list.
 * Any error signal is passed to ExceptionHandler.processException, which supplies the response
 * instead. Two endpoints also forward the optional "tk" request header as a key.
 */
package com.fs.ps.adapter.service.controller;

import com.fs.ps.adapter.service.exception.handler.ExceptionHandler;
import com.fs.ps.adapter.service.port.IFeedbackController;
import com.fs.ps.app.application.services.port.IFeedbackService;
import com.fs.ps.app.application.services.request.feedback.FeedbackRequest;
import com.fs.ps.app.application.services.request.feedback.FeedbackRequestRequest;
import com.fs.ps.app.application.services.response.user.ServiceResponse;

import java.time.LocalDateTime;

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
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;

@RestController
@RequestMapping({"/api/v1/feedback"})
class FeedbackController implements IFeedbackController {

    private static final Logger log = LoggerFactory.getLogger(FeedbackController.class);

    // Does all the feedback work. This controller only adapts its Mono and Flux results to HTTP
    // responses.
    @Autowired
    private IFeedbackService feedbackService;

    // Shared converter from exceptions to response Monos, used as the last step of every handler
    // here.
    @Autowired
    private ExceptionHandler exceptionHandler;

    // @Valid runs while the request body is bound, before this method is called. A body that fails
    // validation therefore never reaches the onErrorResume below and is handled by the framework
    // instead.
    @Override
    @PostMapping
    public Mono<ResponseEntity<ServiceResponse>> create(@NotNull @Valid @RequestBody final FeedbackRequest feedbackRequest) {
        return feedbackService.create(feedbackRequest)
                .map(feedbackResponse -> ResponseEntity.ok().body(ServiceResponse.builder().payload(feedbackResponse).build()))
                .onErrorResume(exception -> {
                    return exceptionHandler.processException(exception);
                });
    }

    @Override
    @PutMapping
    public Mono<ResponseEntity<ServiceResponse>> update(@NotNull @Valid @RequestBody final FeedbackRequest feedbackRequest) {
        return feedbackService.update(feedbackRequest)
                .map(feedbackResponse -> ResponseEntity.ok().body(ServiceResponse.builder().payload(feedbackResponse).build()))
                .onErrorResume(exception -> {
                    return exceptionHandler.processException(exception);
                });
    }

    @Override
    @GetMapping(value = "/list/{itemType}")
    public Mono<ResponseEntity<ServiceResponse>> list(@NotNull @PathVariable("itemType") final String itemType,
                                                      @RequestParam(name = "itemId", required = false) final Long itemId) {
        // collectList emits an empty list when no feedback matches, so the response is still 200
        // with an empty payload rather than an empty Mono. itemId is optional and reaches the
        // service as null when it is omitted.
        return feedbackService.list(itemType, itemId).collectList()
                .map(feedbackResponses -> ResponseEntity.ok().body(ServiceResponse.builder().payload(feedbackResponses).build()))
                .onErrorResume(exception -> {
                    return exceptionHandler.processException(exception);
                });
    }

    @Override
    @DeleteMapping(value = "/{feedbackId}")
    public Mono<ResponseEntity<ServiceResponse>> remove(@NotNull @PathVariable("feedbackId") final Long feedbackId) {
        // Only the id is forwarded. Whatever the service emits, such as a general status object,
        // becomes the payload unchanged.
        return feedbackService.remove(feedbackId)
                .map(generalResponse -> ResponseEntity.ok().body(ServiceResponse.builder().payload(generalResponse).build()))
                .onErrorResume(exception -> {
                    return exceptionHandler.processException(exception);
                });
    }

    @Override
    @DeleteMapping(value = "/request/{feedbackRequestId}")
    public Mono<ResponseEntity<ServiceResponse>> removeFeedbackRequest(@NotNull @PathVariable("feedbackRequestId") final Long feedbackRequestId) {
        return feedbackService.removeFeedbackRequest(feedbackRequestId)
                .map(generalResponse -> ResponseEntity.ok().body(ServiceResponse.builder().payload(generalResponse).build()))
                .onErrorResume(exception -> {
                    return exceptionHandler.processException(exception);
                });
    }

    // The path /request/remind/7 also fits the /request/{feedbackRequestId}/{status} pattern of
    // updateStatus. Spring prefers the pattern with fewer variables, so the request comes here
    // with id 7 instead of reaching updateStatus with id "remind".
    @Override
    @PutMapping(value = "/request/remind/{feedbackRequestId}")
    public Mono<ResponseEntity<ServiceResponse>> remindFeedbackRequest(@NotNull @PathVariable("feedbackRequestId") final Long feedbackRequestId) {
        return feedbackService.remindFeedbackRequest(feedbackRequestId)
                .map(generalResponse -> ResponseEntity.ok().body(ServiceResponse.builder().payload(generalResponse).build()))
                .onErrorResume(exception -> {
                    return exceptionHandler.processException(exception);
                });
    }

    @Override
    @GetMapping(value = "/{feedbackId}")
    public Mono<ResponseEntity<ServiceResponse>> getFeedback(@NotNull @PathVariable("feedbackId") final Long feedbackId) {

        // If getFeedbackById completes empty, map has nothing to wrap and the handler emits no
        // ResponseEntity. The template lookup differs: it turns an empty result into
        // NotFoundException.
        return feedbackService.getFeedbackById(feedbackId)
                .map(feedbackResponse -> ResponseEntity.ok().body(ServiceResponse.builder().payload(feedbackResponse).build()))
                .onErrorResume(exception -> {
                    return exceptionHandler.processException(exception);
                });
    }

    @Override
    @GetMapping(value = "/request/{feedbackRequestId}")
    public Mono<ResponseEntity<ServiceResponse>> getFeedbackRequest(@NotNull @PathVariable("feedbackRequestId") Long feedbackRequestId,
                                                                    @RequestHeader(name = "tk", required = false) String key) {
        // key is the value of the optional "tk" header and is null when the header is missing. The
        // service receives it next to the request id and decides how to use it.
        return feedbackService.getFeedbackByRequestId(feedbackRequestId, key)
                .map(feedbackRequestResponse -> ResponseEntity.ok().body(ServiceResponse.builder().payload(feedbackRequestResponse).build()))
                .onErrorResume(exception -> {
                    return exceptionHandler.processException(exception);
                });
    }

    @Override
    @PutMapping(value = "/{feedbackId}/{isActive}")
    public Mono<ResponseEntity<ServiceResponse>> activate(@NotNull @PathVariable("feedbackId") final Long feedbackId,
                                                          @NotNull @PathVariable("isActive") final Boolean isActive) {
        // isActive binds from the last path segment, so "true" or "false" becomes a Boolean. Any
        // other text fails conversion before this method runs.
        return feedbackService.activateFeedback(feedbackId, isActive)
                .map(generalResponse -> ResponseEntity.ok().body(ServiceResponse.builder().payload(generalResponse).build()))
                .onErrorResume(exception -> {
                    return exceptionHandler.processException(exception);
                });
    }

    // This overload of update is told apart from the template-body update by its route, PUT
    // /request rather than PUT at the base path, and by its FeedbackRequestRequest body. Like
    // getFeedbackRequest, it forwards the optional "tk" header.
    @Override
    @PutMapping(value = "/request")
    public Mono<ResponseEntity<ServiceResponse>> update(@NotNull @Valid @RequestBody final FeedbackRequestRequest feedbackRequestRequest,
                                                        @RequestHeader(name = "tk", required = false) String key) {
        return feedbackService.updateFeedbackRequest(feedbackRequestRequest, key)
                .map(feedbackRequestResponse -> ResponseEntity.ok().body(ServiceResponse.builder().payload(feedbackRequestResponse).build()))
                .onErrorResume(exception -> {
                    return exceptionHandler.processException(exception);
                });
    }

    // status is free text taken from the path and passed on unchecked. employeeId is a required
    // query parameter. expiryDate may be omitted and then reaches the service as null.
    @Override
    @PutMapping(value = "/request/{feedbackRequestId}/{status}")
    public Mono<ResponseEntity<ServiceResponse>> updateStatus(@NotNull @PathVariable("feedbackRequestId") final Long feedbackRequestId,
                                                              @PathVariable(value = "status") final String status,
                                                              @RequestParam("employeeId") final Long employeeId,
                                                              @RequestParam(name = "expiryDate", required = false) final LocalDateTime expiryDate) {
        return feedbackService.updateFeedbackByRequestStatus(feedbackRequestId, status, employeeId, expiryDate)
                .map(feedbackRequestResponse -> ResponseEntity.ok().body(ServiceResponse.builder().payload(feedbackRequestResponse).build()))
                .onErrorResume(exception -> {
                    return exceptionHandler.processException(exception);
                });
    }

}
