/*
 * Declares the reactive account and device operations a user controller offers, each returning one
 * ServiceResponse in an HTTP response entity wrapped in a Mono. Account calls cover login,
 * activation and password change, and device calls cover registration, deletion, device login and
 * logout.
 */
package com.fs.ps.adapter.service.port;

import com.fs.ps.app.application.services.request.user.AccountActivationRequest;
import com.fs.ps.app.application.services.request.user.AuthRequest;
import com.fs.ps.app.application.services.request.user.ChangePasswordRequest;
import com.fs.ps.app.application.services.request.user.DeviceAuthRequest;
import com.fs.ps.app.application.services.request.user.DeviceRegistrationRequest;
import com.fs.ps.app.application.services.request.user.UpdatePasswordRequest;
import com.fs.ps.app.application.services.response.user.ServiceResponse;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.http.ResponseEntity;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.server.WebSession;

import reactor.core.publisher.Mono;

public interface IUserController {

    Mono<ResponseEntity<ServiceResponse>> authenticateUser(AuthRequest authRequest);

    Mono<ResponseEntity<ServiceResponse>> initiateAccountActivation(AccountActivationRequest accountActivationRequest);

    /**
     * Shares the AccountActivationRequest type with the initiating step.
     */
    Mono<ResponseEntity<ServiceResponse>> validateAccountActivation(AccountActivationRequest accountActivationRequest);

    Mono<ResponseEntity<ServiceResponse>> changePassword(ChangePasswordRequest changePasswordRequest);

    //-------------------------Device Capability-------------------//

    Mono<ResponseEntity<ServiceResponse>> deviceRegistration(@NotNull @Valid @RequestBody DeviceRegistrationRequest deviceRegistrationRequest);

    /**
     * Maps a POST whose path carries the employeeId template variable.
     */
    @PostMapping(value = "device/{employeeId}/delete")
    Mono<ResponseEntity<ServiceResponse>> deviceDelete(Long employeeId);

    /**
     * Overloads authenticateUser, and the compiler picks this one when the argument's static type
     * is DeviceAuthRequest. The body is marked as required and subject to bean validation.
     */
    Mono<ResponseEntity<ServiceResponse>> authenticateUser(@NotNull @Valid @RequestBody DeviceAuthRequest authRequest);

    /**
     * Takes no request body, only the raw request and the current WebSession.
     */
    Mono<ResponseEntity<ServiceResponse>> logOut(ServerHttpRequest request, WebSession session);

    /**
     * This mapped path starts with a slash, unlike the device delete path.
     */
    @PostMapping("/update/password")
    Mono<ResponseEntity<ServiceResponse>> updatePassword(@NotNull @Valid @RequestBody UpdatePasswordRequest updatePasswordRequest);

}
