/*
 * Answer of a login: the token and the employee's details.
 */
package com.fs.ps.app.application.services.response.user;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class AuthResponse {
	private String token;
	private Long employeeId;
	private String code;
	private String name;
	private String email;
	private Long userTeamId;
}
