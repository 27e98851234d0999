/*
 * Base listener that gives subclasses the injected CloudAdapter and CloudEventWrapper, with a
 * default order of 0.
 */
package com.gitlab.dalvilio.cloud.listener;

import com.gitlab.dalvilio.cloud.adapter.CloudAdapter;
import com.gitlab.dalvilio.cloud.event.CloudEventWrapper;

import org.springframework.beans.factory.annotation.Autowired;

public class BasicListener implements Listener {
    @Autowired
    protected CloudAdapter adapter;

    @Autowired
    protected CloudEventWrapper eventWrapper;

    public int getOrder() {
        return 0;
    }
}
