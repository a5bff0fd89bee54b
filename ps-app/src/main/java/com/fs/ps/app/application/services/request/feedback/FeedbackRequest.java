/*
 * Feedback on an item, given by an employee; on create, requestedEmployeeIds names the
 * employees asked to answer it, each getting a feedback request that ends at expiryDate.
 */
package com.fs.ps.app.application.services.request.feedback;

import java.time.LocalDateTime;
import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class FeedbackRequest {
	private Long id;
	@NotBlank
	private String itemType;
	private Long itemId;
	private Long feedbackTemplateId;
	@NotNull
	private Long employeeId;
	private String content;
	private List<Long> requestedEmployeeIds;
	private LocalDateTime expiryDate;
}
