/*
 * Turns an error of a service chain into the response: a BaseException answers the HTTP status of
 * its ErrorCode, anything else 500. The ServiceResponse body carries the error code and message.
 */
package com.fs.ps.adapter.service.exception.handler;

import com.fs.ps.app.application.services.response.user.ServiceResponse;
import com.fs.ps.app.common.exception.BaseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Mono;

@Component
public class ExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(ExceptionHandler.class);

    public Mono<ResponseEntity<ServiceResponse>> processException(Throwable exception) {
        if (exception instanceof BaseException) {
            BaseException.ErrorCode errorCode = ((BaseException) exception).getErrorCode();
            log.warn("Request failed: {}", errorCode);
            return Mono.just(ResponseEntity.status(errorCode.getStatus())
                    .body(ServiceResponse.builder().errorCode(errorCode.name()).errorMessage(errorCode.getMessage()).build()));
        }
        log.error("Request failed", exception);
        return Mono.just(ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                .body(ServiceResponse.builder().errorCode("INTERNAL_ERROR").errorMessage(exception.getMessage()).build()));
    }
}
