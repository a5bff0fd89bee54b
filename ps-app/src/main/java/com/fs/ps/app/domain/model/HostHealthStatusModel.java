/*
 * The last recorded health (UP or DOWN) of a host:port from the settings.
 */
package com.fs.ps.app.domain.model;

import java.time.LocalDateTime;

import org.springframework.data.annotation.Id;
import org.springframework.data.relational.core.mapping.Table;

import lombok.Data;

@Data
@Table("host_health_status")
public class HostHealthStatusModel {
	@Id
	private Long id;
	private String host;
	private String status;
	private String message;
	private LocalDateTime checkedDate;
}
