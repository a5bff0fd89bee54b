/*
 * A feedback template of one feedback type, for one team or for all (userTeamId null).
 */
package com.fs.ps.app.application.services.request.feedback;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class FeedbackTemplateRequest {
	private Long id;
	@NotBlank
	private String name;
	@NotBlank
	private String feedbackType;
	private Long userTeamId;
	private String content;
	private String status;
}
