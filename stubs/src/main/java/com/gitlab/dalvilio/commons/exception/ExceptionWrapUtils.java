package com.gitlab.dalvilio.commons.exception;

/**
 * Stand-in for the maker's commons library: wraps any throwable as a checked or an unchecked
 * exception of the library, keeping an exception that already has that kind.
 */
public class ExceptionWrapUtils {

	public static CommonException wrap(Throwable e) {
		return e instanceof CommonException ? (CommonException) e : new CommonException(e.getMessage(), e);
	}

	public static CommonRuntimeException wrapRuntime(Throwable e) {
		return e instanceof CommonRuntimeException ? (CommonRuntimeException) e : new CommonRuntimeException(e.getMessage(), e);
	}
}
