/*
 * Both steps of account activation: the request names the account (code or e-mail); the
 * validation adds the mailed activation code and the new password.
 */
package com.fs.ps.app.application.services.request.user;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class AccountActivationRequest {
	@NotBlank
	private String username;
	private String activationCode;
	private String password;
}
