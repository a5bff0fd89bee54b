/*
 * Body of every API answer: the payload of a call, or the error code and message that the
 * ExceptionHandler fills in when it fails.
 */
package com.fs.ps.app.application.services.response.user;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class ServiceResponse {
	private Object payload;
	private String errorCode;
	private String errorMessage;
}
