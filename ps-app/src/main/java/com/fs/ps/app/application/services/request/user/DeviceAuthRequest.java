/*
 * Login from a device registered for an employee.
 */
package com.fs.ps.app.application.services.request.user;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class DeviceAuthRequest {
	@NotBlank
	private String deviceId;
}
