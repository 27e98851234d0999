package com.gitlab.dalvilio.commons.exception;

/**
 * Stand-in for the maker's commons library: the checked exception its utilities throw.
 */
public class CommonException extends Exception {

	private static final long serialVersionUID = 1L;

	public CommonException(String message) {
		super(message);
	}

	public CommonException(String message, Throwable cause) {
		super(message, cause);
	}
}
