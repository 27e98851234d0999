/*
 * Publishes events through controllers fetched from the factory on every call: asyncPublish posts
 * to the asynchronous controller, syncPublish to the synchronous one.
 */
package com.gitlab.dalvilio.cloud.event;

import com.gitlab.dalvilio.commons.eventbus.core.EventBusControllerFactory;

public class PlatformEventWrapper {

	private EventBusControllerFactory eventBusControllerFactory;

	public PlatformEventWrapper(EventBusControllerFactory eventBusControllerFactory) {
		this.eventBusControllerFactory = eventBusControllerFactory;
	}

	public void asyncPublish(Object event) {
		eventBusControllerFactory.getAsyncController().post(event);
	}

	public void syncPublish(Object event) {
		eventBusControllerFactory.getSyncController().post(event);
	}

}
