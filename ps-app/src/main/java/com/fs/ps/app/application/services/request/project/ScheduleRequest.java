/*
 * A schedule of one type for a team: a report schedule names a report type and its recipients,
 * an item schedule is set on one item. frequency says when it repeats (for example a cron
 * expression).
 */
package com.fs.ps.app.application.services.request.project;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ScheduleRequest {
	private Long id;
	@NotBlank
	private String scheduleType;
	private Long userTeamId;
	@NotBlank
	private String frequency;

	@Getter
	@Setter
	public static class ScheduleReportRequest extends ScheduleRequest {
		@NotBlank
		private String reportType;
		private String recipients;
	}

	@Getter
	@Setter
	public static class ScheduleItemRequest extends ScheduleRequest {
		@NotNull
		private Long itemId;
	}
}
