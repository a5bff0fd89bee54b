/*
 * Result of a call that answers only whether it worked, with an optional message.
 */
package com.fs.ps.app.application.services.response;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class GeneralResponse {
	private boolean success;
	private String message;

	public static GeneralResponse success(String message) {
		return GeneralResponse.builder().success(true).message(message).build();
	}
}
