/*
 * Health of the hosts listed in the settings (health.hosts, host:port pairs) and of this program.
 * A host is UP when a TCP connection to its port opens within health.timeout. Each check is
 * recorded, one row a host. The live call checks every host now; the plain one checks only the
 * hosts whose record is missing or older than health.max-age and answers the others from their
 * record.
 */
package com.fs.ps.app.application.services.impl;

import com.fs.ps.app.domain.model.HostHealthStatusModel;
import com.fs.ps.app.domain.repository.reactive.hrms.IHostHealthStatusCrudRepository;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.r2dbc.core.DatabaseClient;
import org.springframework.stereotype.Service;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

@Service
public class HealthStatusService {

	@Autowired
	private IHostHealthStatusCrudRepository hostHealthStatusCrudRepository;

	@Autowired
	private DatabaseClient databaseClient;

	@Value("${health.hosts}")
	private List<String> hosts;

	@Value("${health.timeout}")
	private Duration timeout;

	@Value("${health.max-age}")
	private Duration maxAge;

	public Flux<HostHealthStatusModel> getAndUpdateAllHostHealthStatusLive() {
		return getAndUpdate(true);
	}

	public Flux<HostHealthStatusModel> getAndUpdateAllHostHealthStatus() {
		return getAndUpdate(false);
	}

	public Mono<Map<String, Object>> getSystemHealthStatus() {
		Runtime runtime = Runtime.getRuntime();
		File disk = new File(".").getAbsoluteFile();
		return databaseClient.sql("SELECT 1").fetch().first()
				.map(row -> "UP")
				.onErrorReturn("DOWN")
				.map(database -> {
					Map<String, Object> health = new LinkedHashMap<>();
					health.put("database", database);
					health.put("freeMemory", runtime.freeMemory());
					health.put("totalMemory", runtime.totalMemory());
					health.put("maxMemory", runtime.maxMemory());
					health.put("freeDiskSpace", disk.getUsableSpace());
					health.put("totalDiskSpace", disk.getTotalSpace());
					return health;
				});
	}

	private Flux<HostHealthStatusModel> getAndUpdate(boolean live) {
		return Flux.fromIterable(hosts).concatMap(host -> hostHealthStatusCrudRepository.findByHost(host)
				.defaultIfEmpty(new HostHealthStatusModel())
				.flatMap(status -> !live && status.getCheckedDate() != null
						&& status.getCheckedDate().isAfter(LocalDateTime.now().minus(maxAge))
						? Mono.just(status) : record(host, status)));
	}

	/**
	 * Checks the host now and saves the result into the given record, the host's own when it has
	 * one, so that each host keeps one row.
	 */
	private Mono<HostHealthStatusModel> record(String host, HostHealthStatusModel status) {
		return Mono.fromCallable(() -> {
					int colon = host.lastIndexOf(':');
					try (Socket socket = new Socket()) {
						socket.connect(new InetSocketAddress(host.substring(0, colon), Integer.parseInt(host.substring(colon + 1))), (int) timeout.toMillis());
					}
					return "reachable";
				})
				.subscribeOn(Schedulers.boundedElastic())
				.map(message -> fill(status, host, "UP", message))
				.onErrorResume(exception -> Mono.just(fill(status, host, "DOWN", exception.toString())))
				.flatMap(hostHealthStatusCrudRepository::save);
	}

	private static HostHealthStatusModel fill(HostHealthStatusModel status, String host, String state, String message) {
		status.setHost(host);
		status.setStatus(state);
		status.setMessage(message);
		status.setCheckedDate(LocalDateTime.now());
		return status;
	}
}
