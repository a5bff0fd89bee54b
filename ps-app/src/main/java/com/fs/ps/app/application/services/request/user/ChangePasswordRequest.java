/*
 * Changes the password of an employee who gives the old one.
 */
package com.fs.ps.app.application.services.request.user;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class ChangePasswordRequest {
	@NotBlank
	private String username;
	@NotBlank
	private String oldPassword;
	@NotBlank
	private String newPassword;
}
