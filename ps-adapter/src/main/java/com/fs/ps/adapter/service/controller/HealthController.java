/*
 * Exposes health information under /api/v1/health by delegating to HealthStatusService. Two
 * endpoints collect a Flux of host health entries into one list: one through the "live" service
 * call and one through the plain call. The third returns a single system health value. All three
 * wrap the result in a 200 ServiceResponse and route errors through ExceptionHandler.
 */
package com.fs.ps.adapter.service.controller;

import com.fs.ps.adapter.service.exception.handler.ExceptionHandler;
import com.fs.ps.app.application.services.impl.HealthStatusService;
import com.fs.ps.app.application.services.response.user.ServiceResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;

@RestController
@RequestMapping("/api/v1/health")
public class HealthController {

    private static final Logger log = LoggerFactory.getLogger(HealthController.class);

    @Autowired
    private HealthStatusService healthStatusService;

    @Autowired
    private ExceptionHandler exceptionHandler;

    @GetMapping("/status/live")
    public Mono<ResponseEntity<ServiceResponse>> getAllHealthStatusLive() {
        // collectList waits for the whole Flux, so the response is sent only after the service has
        // emitted every host entry. No hosts gives an empty list.
        return healthStatusService.getAndUpdateAllHostHealthStatusLive().collectList()
                .map(healthStatusResponses -> ResponseEntity.ok()
                        .body(ServiceResponse.builder().payload(healthStatusResponses).build()))
                .onErrorResume(exception -> {
                    return exceptionHandler.processException(exception);
                });
    }

    @GetMapping("/status")
    public Mono<ResponseEntity<ServiceResponse>> getAllHealthStatus() {
        return healthStatusService.getAndUpdateAllHostHealthStatus().collectList()
                .map(healthStatusResponses -> ResponseEntity.ok()
                        .body(ServiceResponse.builder().payload(healthStatusResponses).build()))
                .onErrorResume(exception -> {
                    return exceptionHandler.processException(exception);
                });
    }

    @GetMapping("/status/system")
    public Mono<ResponseEntity<ServiceResponse>> getSystemHealthStatus() {
        // This is a single value with no collectList, so an empty service result produces no
        // ResponseEntity rather than an empty list.
        return healthStatusService.getSystemHealthStatus()
                .map(healthStatusResponses -> ResponseEntity.ok()
                        .body(ServiceResponse.builder().payload(healthStatusResponses).build()))
                .onErrorResume(exception -> {
                    return exceptionHandler.processException(exception);
                });
    }

}
