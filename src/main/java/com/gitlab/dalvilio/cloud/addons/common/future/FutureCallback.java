/*
 * Generic value-returning task whose callback may throw any checked exception.
 */
package com.gitlab.dalvilio.cloud.addons.common.future;

public interface FutureCallback<T> {

	public T callback() throws Exception;
}
