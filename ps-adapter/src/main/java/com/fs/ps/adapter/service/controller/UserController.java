/*
 * Handles login, device registration and removal, logout, account activation and password changes
 * as reactive endpoints under /api/v1/users. All but one handler follow one path: the body is
 * validated and passed to the employee service, and the result is wrapped as the payload of a
 * ServiceResponse in a 200 OK. Any error goes to the shared exception handler. Logout does not
 * call the service: it clears the security context, invalidates the session and always answers
 * with a success payload.
 */
package com.fs.ps.adapter.service.controller;

import com.fs.ps.adapter.service.exception.handler.ExceptionHandler;
import com.fs.ps.adapter.service.port.IUserController;
import com.fs.ps.app.application.services.port.IEmployeeService;
import com.fs.ps.app.application.services.request.user.AccountActivationRequest;
import com.fs.ps.app.application.services.request.user.AuthRequest;
import com.fs.ps.app.application.services.request.user.ChangePasswordRequest;
import com.fs.ps.app.application.services.request.user.DeviceAuthRequest;
import com.fs.ps.app.application.services.request.user.DeviceRegistrationRequest;
import com.fs.ps.app.application.services.request.user.UpdatePasswordRequest;
import com.fs.ps.app.application.services.response.GeneralResponse;
import com.fs.ps.app.application.services.response.user.ServiceResponse;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.WebSession;

import reactor.core.publisher.Mono;

@RestController
@RequestMapping(value = "/api/v1/users")
public class UserController implements IUserController {

    /**
     * Backs every endpoint here except logout.
     */
    @Autowired
    private IEmployeeService employeeService;

    /**
     * Turns any error from a service chain into the response Mono returned to the client.
     */
    @Autowired
    private ExceptionHandler exceptionHandler;

    /**
     * Logs in with an AuthRequest body at /authenticate; an overload with the same name serves
     * device logins at /device/authenticate, and the two are told apart by path.
     */
    @Override
    @PostMapping(value = "/authenticate")
    public Mono<ResponseEntity<ServiceResponse>> authenticateUser(@NotNull @Valid @RequestBody AuthRequest authRequest) {

        // flatMap with Mono.just gives the same result as map here; if the service Mono is empty,
        // no response body is built and the returned Mono is empty.
        return employeeService.login(authRequest)
                .flatMap(authResponse -> Mono.just(ResponseEntity.ok()
                        .body(ServiceResponse.builder().payload(authResponse).build())))
                .onErrorResume(exception -> exceptionHandler.processException(exception));
    }

    /**
     * Registers a device from the validated body; the payload is whatever the service returns for
     * the registration.
     */
    @Override
    @PostMapping(value = "/device/registration")
    public Mono<ResponseEntity<ServiceResponse>> deviceRegistration(@NotNull @Valid @RequestBody DeviceRegistrationRequest deviceRegistrationRequest) {

        return employeeService.registration(deviceRegistrationRequest)
                .flatMap(registrationResponse -> Mono.just(ResponseEntity.ok()
                        .body(ServiceResponse.builder().payload(registrationResponse).build())))
                .onErrorResume(exception -> exceptionHandler.processException(exception));
    }

    /**
     * Passes employeeId to the service's deviceDelete and returns its general result as the
     * payload.
     */
    @Override
    @PostMapping(value = "/device/{employeeId}/delete")
    public Mono<ResponseEntity<ServiceResponse>> deviceDelete(@PathVariable("employeeId") Long employeeId) {

        return employeeService.deviceDelete(employeeId)
                .flatMap(generalResponse -> Mono.just(ResponseEntity.ok()
                        .body(ServiceResponse.builder().payload(generalResponse).build())))
                .onErrorResume(exception -> exceptionHandler.processException(exception));
    }

    /**
     * Device login takes a DeviceAuthRequest body and is sent to the matching login overload of
     * the service.
     */
    @Override
    @PostMapping(value = "/device/authenticate")
    public Mono<ResponseEntity<ServiceResponse>> authenticateUser(@NotNull @Valid @RequestBody DeviceAuthRequest authRequest) {

        return employeeService.login(authRequest)
                .flatMap(authResponse -> Mono.just(ResponseEntity.ok()
                        .body(ServiceResponse.builder().payload(authResponse).build())))
                .onErrorResume(exception -> exceptionHandler.processException(exception));
    }

    /**
     * Takes no body; WebFlux supplies the ServerHttpRequest and the WebSession of the current
     * exchange.
     */
    @Override
    @PostMapping(value = "/logout")
    public Mono<ResponseEntity<ServiceResponse>> logOut(ServerHttpRequest request, WebSession session) {

        // Clear the security context
        SecurityContextHolder.getContext().setAuthentication(null);

        // Invalidate the session
        session.invalidate();

        // success is fixed to true and this chain has no error branch, so the endpoint answers 200
        // whatever the session state.
        return Mono.just(ResponseEntity.ok()
                .body(ServiceResponse.builder().payload(GeneralResponse.builder().success(true).build()).build()));
    }

    /**
     * Starts activation for the account described in the body; the service decides what is sent or
     * stored.
     */
    @Override
    @PostMapping(value = "/activation/request") @ResponseStatus
    public Mono<ResponseEntity<ServiceResponse>> initiateAccountActivation(@NotNull @Valid @RequestBody AccountActivationRequest accountActivationRequest) {
        return employeeService.initiateAccountActivation(accountActivationRequest)
                .flatMap(generalResponse -> Mono.just(ResponseEntity.ok()
                        .body(ServiceResponse.builder().payload(generalResponse).build())))
                .onErrorResume(exception -> exceptionHandler.processException(exception));
    }

    /**
     * Checks an activation with the same AccountActivationRequest body type that starts one; the
     * service decides which fields must be present at each step.
     */
    @Override
    @PostMapping(value = "/validate/activation")
    public Mono<ResponseEntity<ServiceResponse>> validateAccountActivation(@NotNull @Valid @RequestBody AccountActivationRequest accountActivationRequest) {
        return employeeService.validateAccountActivation(accountActivationRequest)
                .flatMap(generalResponse -> Mono.just(ResponseEntity.ok()
                        .body(ServiceResponse.builder().payload(generalResponse).build())))
                .onErrorResume(exception -> exceptionHandler.processException(exception));
    }

    /**
     * Change and update password use different request types, ChangePasswordRequest and
     * UpdatePasswordRequest, and each goes to its own service method.
     */
    @Override
    @PostMapping(value = "/change/password")
    public Mono<ResponseEntity<ServiceResponse>> changePassword(@NotNull @Valid @RequestBody ChangePasswordRequest changePasswordRequest) {
        return employeeService.changePassword(changePasswordRequest)
                .flatMap(changePasswordResponse ->Mono.just(ResponseEntity.ok().body(ServiceResponse.builder().payload(changePasswordResponse).build())))
                .onErrorResume(exception -> exceptionHandler.processException(exception));
    }

    /**
     * Its result is wrapped exactly as the change-password result is.
     */
    @Override
    @PostMapping(value = "/update/password")
    public Mono<ResponseEntity<ServiceResponse>> updatePassword( @NotNull @Valid @RequestBody UpdatePasswordRequest updatePasswordRequest) {
        return employeeService.updatePassword(updatePasswordRequest)
                .flatMap(changePasswordResponse -> Mono.just(ResponseEntity.ok().body(ServiceResponse.builder().payload(changePasswordResponse).build())))
                .onErrorResume(exception -> exceptionHandler.processException(exception));
    }
}
