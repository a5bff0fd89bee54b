/*
 * Feedback that an employee gives on an item, with the requests it sends to other employees.
 */
package com.fs.ps.app.domain.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.annotation.Transient;

import org.springframework.data.annotation.Id;
import org.springframework.data.relational.core.mapping.Table;

import lombok.Data;

@Data
@Table("feedback")
public class FeedbackModel {
	@Id
	private Long id;
	private String itemType;
	private Long itemId;
	private Long feedbackTemplateId;
	private Long employeeId;
	private String content;
	private boolean active;
	private LocalDateTime createdDate;
	@Transient
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private List<FeedbackRequestModel> feedbackRequests;
}
