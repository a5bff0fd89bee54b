/*
 * A feedback template of one feedback type, for one team or for all (userTeamId null).
 */
package com.fs.ps.app.domain.model;

import org.springframework.data.annotation.Id;
import org.springframework.data.relational.core.mapping.Table;

import lombok.Data;

@Data
@Table("feedback_template")
public class FeedbackTemplateModel {
	@Id
	private Long id;
	private String name;
	private String feedbackType;
	private Long userTeamId;
	private String content;
	private String status;
	private boolean active;
}
