/*
 * Sends events to the async controller of an injected event-bus factory, so callers can post any
 * object without handling the bus themselves.
 */
package com.gitlab.dalvilio.cloud.addons.event;

import com.gitlab.dalvilio.commons.eventbus.core.EventBusControllerFactory;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 类名：AddonsPublisher
 * 描述：Addons发布事件类
 */
public class AddonsPublisher {

    @Autowired
    private EventBusControllerFactory eventBusControllerFactory;

    /**
     * 异步发布事件
     * @param event 事件类
     */
    public void asyncPublish(Object event) {
        // The controller is fetched from the factory on every call and not cached here.
        eventBusControllerFactory.getAsyncController().post(event);
    }
}
