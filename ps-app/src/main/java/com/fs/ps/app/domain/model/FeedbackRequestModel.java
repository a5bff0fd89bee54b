/*
 * A request to one employee to answer a feedback before expiryDate; requestKey is mailed to
 * that employee and must come with the answer.
 */
package com.fs.ps.app.domain.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.time.LocalDateTime;

import org.springframework.data.annotation.Id;
import org.springframework.data.relational.core.mapping.Table;

import lombok.Data;

@Data
@Table("feedback_request")
public class FeedbackRequestModel {
	@Id
	private Long id;
	private Long feedbackId;
	private Long employeeId;
	private String status;
	private LocalDateTime expiryDate;
	@JsonIgnore
	private String requestKey;
	private String answer;
	private LocalDateTime updatedDate;
}
