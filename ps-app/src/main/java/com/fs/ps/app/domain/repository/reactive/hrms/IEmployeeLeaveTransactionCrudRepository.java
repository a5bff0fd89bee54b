/*
 * Employee leave transactions, found by their leave transaction ids, with their sync flag set
 * in one update.
 */
package com.fs.ps.app.domain.repository.reactive.hrms;

import com.fs.ps.app.domain.model.EmployeeLeaveTransactionModel;

import java.util.Collection;
import java.util.List;

import org.springframework.data.r2dbc.repository.Modifying;
import org.springframework.data.r2dbc.repository.Query;
import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * The finder is derived from its name. The update runs the hand-written SQL below, which uses the
 * column names and not the field names.
 */
public interface IEmployeeLeaveTransactionCrudRepository extends ReactiveCrudRepository<EmployeeLeaveTransactionModel, Long> {
	/**
	 * Matches on the leave transaction id and not on the row id. An id with no row is just absent
	 * from the Flux.
	 */
	Flux<EmployeeLeaveTransactionModel> findAllByLeaveTransactionIdIn(List<Long> leaveTransactionIds);

	@Modifying
	@Query("UPDATE employee_leave_transaction SET sync_status = :syncStatus WHERE leave_transaction_id IN (:leaveTransactionIds)")
	Mono<Integer> updateSyncStatus(boolean syncStatus, Collection<Long> leaveTransactionIds);
}
