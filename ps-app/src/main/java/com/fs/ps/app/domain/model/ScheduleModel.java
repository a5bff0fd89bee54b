/*
 * A report schedule (reportType and recipients) or an item schedule (itemId) of one type.
 */
package com.fs.ps.app.domain.model;

import org.springframework.data.annotation.Id;
import org.springframework.data.relational.core.mapping.Table;

import lombok.Data;

@Data
@Table("schedule")
public class ScheduleModel {
	@Id
	private Long id;
	private String scheduleType;
	private String reportType;
	private Long itemId;
	private Long userTeamId;
	private String frequency;
	private String recipients;
	private boolean active;
}
