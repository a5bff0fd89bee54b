/*
 * An employee of a team. password holds a BCrypt hash and is null until the account is
 * activated; deviceId is the one device registered for logins.
 */
package com.fs.ps.app.domain.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import org.springframework.data.annotation.Id;
import org.springframework.data.relational.core.mapping.Table;

import lombok.Data;

@Data
@Table("employee")
public class EmployeeModel {
	@Id
	private Long id;
	private String code;
	private String email;
	private String name;
	private Long userTeamId;
	@JsonIgnore
	private String password;
	private boolean active;
	@JsonIgnore
	private String activationCode;
	private String deviceId;
}
