/*
 * Task that produces a value of type T and may throw any exception.
 */
package com.gitlab.dalvilio.cloud.future;

public interface FutureCallback<T> {
    T callback() throws Exception;
}
