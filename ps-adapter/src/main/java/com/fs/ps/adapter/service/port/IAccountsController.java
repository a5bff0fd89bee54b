/*
 * Declares the contract for account and invoice endpoints: create, update, listing, sub-account
 * lookup, removal, delete flags, team membership, external sync and invoice handling. Each method
 * returns a Mono of a ResponseEntity carrying a ServiceResponse, so implementations build their
 * responses reactively. Parameters carry their binding annotations here. Only extSync and
 * updateInvoice have a path mapping in this interface.
 */
package com.fs.ps.adapter.service.port;

import com.fs.ps.app.application.services.request.project.AccountsRequest;
import com.fs.ps.app.application.services.request.project.InvoiceRequest;
import com.fs.ps.app.application.services.response.user.ServiceResponse;

import java.time.LocalDateTime;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import reactor.core.publisher.Mono;

public interface IAccountsController  {
	
	Mono<ResponseEntity<ServiceResponse>> create(@NotNull @Valid @RequestBody final AccountsRequest accountsRequest);

	Mono<ResponseEntity<ServiceResponse>> update(@NotNull @Valid @RequestBody final AccountsRequest accountsRequest);

	/**
	 * userTeamIds has no required=false, so under Spring's default a request without it is
	 * rejected wherever this binding applies.
	 */
	Mono<ResponseEntity<ServiceResponse>> list(@RequestParam(name = "userTeamIds") final List<Long> userTeamIds);

	/**
	 * query has no binding annotation in this declaration.
	 */
	Mono<ResponseEntity<ServiceResponse>> listAll(final String query);

	/**
	 * parentId comes from the path, and type and excludeUserTeams come from required query
	 * parameters. active and archived have no binding annotation here, and as primitive booleans
	 * they can never be null.
	 */
	Mono<ResponseEntity<ServiceResponse>> getSubAccounts(@RequestParam(name = "userTeamIds") final List<Long> userTeamIds,
														 @PathVariable(value = "parentId") final Long parentId,
														 @RequestParam(name = "type") final String type,
														 @RequestParam(name = "excludeUserTeams") final boolean excludeUserTeams,
														 final boolean active,
														 final boolean archived);

	Mono<ResponseEntity<ServiceResponse>> remove(@NotNull @PathVariable(value = "accountsId") final Long accountsId);

	/**
	 * since must be an ISO date-time in yyyy-MM-ddTHH:mm:ss form and is required; a value in any
	 * other form fails conversion before the method runs.
	 */
	@GetMapping(value = "/ext/sync")
	Mono<ResponseEntity<ServiceResponse>> extSync(@DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) @NotNull @RequestParam LocalDateTime since);


	/**
	 * Unlike remove, this takes an isDelete flag from the path as well as the accounts id.
	 */
	Mono<ResponseEntity<ServiceResponse>> delete(@NotNull @PathVariable(value = "accountsId") final Long accountsId,
												 @PathVariable(value = "isDelete") final Boolean isDelete);

	/**
	 * itemId and userTeamId come from the path; accountId has no binding annotation here.
	 */
	Mono<ResponseEntity<ServiceResponse>> addToAUserTeam(@NotNull @PathVariable(value = "itemId") final Long itemId,
			final Long accountId,
	 		@PathVariable(value = "userTeamId") final Long userTeamId);
	
	/**
	 * Mirror of addToAUserTeam, with the same three identifiers and the same bindings.
	 */
	Mono<ResponseEntity<ServiceResponse>> removeFromAUserTeam(@NotNull @PathVariable(value = "itemId") final Long itemId,
			final Long accountId,
	 		      @PathVariable(value = "userTeamId") final Long userTeamId);

	Mono<ResponseEntity<ServiceResponse>> createInvoice(@NotNull @Valid @RequestBody final InvoiceRequest invoiceRequest);
	/**
	 * Mapped to PUT /invoice, relative to any class-level prefix of the implementer.
	 */
	@PutMapping(value = "/invoice")
	Mono<ResponseEntity<ServiceResponse>> updateInvoice(@NotNull @Valid @RequestBody final InvoiceRequest invoiceRequest);
	/**
	 * invoiceId and status come from the path, and employeeId is a required query parameter.
	 */
	Mono<ResponseEntity<ServiceResponse>> updateInvoiceStatus(@PathVariable(value = "invoiceId") final Long invoiceId,
															  @PathVariable(value = "status") final String status,
															  @RequestParam(value = "employeeId") Long employeeId);
	Mono<ResponseEntity<ServiceResponse>> getInvoice(@NotNull @PathVariable(value = "invoiceId") final Long invoiceId);
	/**
	 * howmany is bound from the path as an Integer, so non-numeric text fails conversion.
	 */
	Mono<ResponseEntity<ServiceResponse>> listAllInvoices(@NotNull @PathVariable(value = "howmany") final Integer howmany);
	Mono<ResponseEntity<ServiceResponse>> removeInvoice(@NotNull @PathVariable(value = "invoiceId") final Long invoiceId);

}
