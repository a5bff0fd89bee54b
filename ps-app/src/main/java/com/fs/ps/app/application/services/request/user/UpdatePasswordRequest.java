/*
 * Sets a new password for the employee whose login token is given.
 */
package com.fs.ps.app.application.services.request.user;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class UpdatePasswordRequest {
	@NotBlank
	private String token;
	@NotBlank
	private String password;
}
