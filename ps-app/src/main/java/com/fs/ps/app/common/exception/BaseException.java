/*
 * Base of the application's own errors. Each carries an ErrorCode, which names the HTTP status
 * that the web adapter's ExceptionHandler answers with and the message it shows.
 */
package com.fs.ps.app.common.exception;

public class BaseException extends RuntimeException {

	public enum ErrorCode {
		BAD_REQUEST(400, "Bad request"),
		INVALID_CREDENTIALS(401, "Invalid credentials"),
		INVALID_ACTIVATION_CODE(400, "Invalid activation code"),
		INVALID_KEY(403, "Invalid key"),
		EXPIRED(410, "Expired"),
		NOT_FOUND(404, "Not found"),
		UNKNOWN_REPORT_TYPE(400, "Unknown report type");

		private final int status;
		private final String message;

		ErrorCode(int status, String message) {
			this.status = status;
			this.message = message;
		}

		public int getStatus() {
			return status;
		}

		public String getMessage() {
			return message;
		}
	}

	private final ErrorCode errorCode;

	public BaseException(ErrorCode errorCode) {
		super(errorCode.getMessage());
		this.errorCode = errorCode;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}
}
