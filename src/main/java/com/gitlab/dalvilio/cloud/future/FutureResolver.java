/*
 * Runs a callback on the given executor and blocks the caller until it finishes. An exception the
 * callback throws surfaces wrapped in ExecutionException.
 */
package com.gitlab.dalvilio.cloud.future;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;

public class FutureResolver {

    public static <T> T call(ExecutorService executorService, FutureCallback<T> futureCallback)
            throws InterruptedException, ExecutionException {
        return executorService.submit(() -> futureCallback.callback()).get();
    }
}
