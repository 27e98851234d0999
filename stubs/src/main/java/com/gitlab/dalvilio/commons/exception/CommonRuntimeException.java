package com.gitlab.dalvilio.commons.exception;

/**
 * Stand-in for the maker's commons library: the unchecked exception of the library's code.
 */
public class CommonRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public CommonRuntimeException(String message) {
		super(message);
	}

	public CommonRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
