/*
 * The recorded health of each host.
 */
package com.fs.ps.app.domain.repository.reactive.hrms;

import com.fs.ps.app.domain.model.HostHealthStatusModel;

import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface IHostHealthStatusCrudRepository extends ReactiveCrudRepository<HostHealthStatusModel, Long> {
	/**
	 * Finds the stored status row for one host:port text. The Mono is empty when that host has no
	 * row yet.
	 */
	Mono<HostHealthStatusModel> findByHost(String host);
}
