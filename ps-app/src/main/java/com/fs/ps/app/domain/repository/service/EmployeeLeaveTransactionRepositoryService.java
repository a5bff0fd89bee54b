/*
 * Gives reactive access to employee leave transaction records through the injected CRUD
 * repository. It saves records inside a transaction, fetches them all or by a list of leave
 * transaction ids, and sets a sync flag on a set of ids. A null or empty id collection makes the
 * lookup and the sync update do nothing.
 */
package com.fs.ps.app.domain.repository.service;

import com.fs.ps.app.domain.model.EmployeeLeaveTransactionModel;
import com.fs.ps.app.domain.repository.reactive.hrms.IEmployeeLeaveTransactionCrudRepository;

import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Component
public class EmployeeLeaveTransactionRepositoryService extends BaseRepositoryService {

	private static final Logger log = LoggerFactory.getLogger(EmployeeLeaveTransactionRepositoryService.class);

	@Autowired
	private IEmployeeLeaveTransactionCrudRepository employeeLeaveTransactionCrudRepository;

	@Transactional
	public Mono<EmployeeLeaveTransactionModel> save(EmployeeLeaveTransactionModel employeeLeaveTransactionModel) {
		log.info("Save or update employee leave details : id {}", employeeLeaveTransactionModel.getId());
		return employeeLeaveTransactionCrudRepository.save(employeeLeaveTransactionModel);
	}

	public Flux<EmployeeLeaveTransactionModel> findAllByLeaveTransactionId(
			List<Long> leaveTransactionIds) {
		// A null or empty list returns an empty Flux at once, so no query with an empty IN list is
		// run.
		if(CollectionUtils.isEmpty(leaveTransactionIds)) return Flux.empty();
		return employeeLeaveTransactionCrudRepository.findAllByLeaveTransactionIdIn(leaveTransactionIds);
	}
	
	public Flux<EmployeeLeaveTransactionModel> findAll() {
		return employeeLeaveTransactionCrudRepository.findAll();
	}

	public Mono<Void> updateSyncStatus(boolean syncStatus, Set<Long> leaveTransactionIds){
		if(!CollectionUtils.isEmpty(leaveTransactionIds)) {
			log.warn("Updating leave sync status : status "+syncStatus+", ids :"+leaveTransactionIds);
			return employeeLeaveTransactionCrudRepository.updateSyncStatus(syncStatus,leaveTransactionIds).then();
		}
		return Mono.empty();
	}

}
