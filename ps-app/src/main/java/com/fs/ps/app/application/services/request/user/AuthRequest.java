/*
 * Login with an employee's code or e-mail and password.
 */
package com.fs.ps.app.application.services.request.user;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class AuthRequest {
	@NotBlank
	private String username;
	@NotBlank
	private String password;
}
