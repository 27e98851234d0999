/*
 * Posts any event object to the asynchronous controller obtained from the injected
 * EventBusControllerFactory, and looks that controller up again on each call.
 */
package com.gitlab.dalvilio.cloud.event;

import com.gitlab.dalvilio.commons.eventbus.core.EventBusControllerFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CloudPublisher {
    @Autowired
    private EventBusControllerFactory eventBusControllerFactory;

    public void asyncPublish(Object event) {
        eventBusControllerFactory.getAsyncController().post(event);
    }
}
