/*
 * The answer to a feedback request.
 */
package com.fs.ps.app.application.services.request.feedback;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class FeedbackRequestRequest {
	@NotNull
	private Long id;
	@NotBlank
	private String answer;
}
