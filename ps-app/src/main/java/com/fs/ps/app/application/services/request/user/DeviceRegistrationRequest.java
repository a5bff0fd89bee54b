/*
 * Registers a device for an employee.
 */
package com.fs.ps.app.application.services.request.user;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class DeviceRegistrationRequest {
	/**
	 * Checked for null only, not for blank, since the id is a number and not text.
	 */
	@NotNull
	private Long employeeId;
	@NotBlank
	private String deviceId;
}
