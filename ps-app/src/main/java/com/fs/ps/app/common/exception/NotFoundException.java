/*
 * Raised when a requested record does not exist.
 */
package com.fs.ps.app.common.exception;

public class NotFoundException extends BaseException {

	public NotFoundException(ErrorCode errorCode) {
		super(errorCode);
	}
}
