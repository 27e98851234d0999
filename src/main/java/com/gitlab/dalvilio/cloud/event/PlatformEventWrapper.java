package com.gitlab.dalvilio.cloud.event;

import com.gitlab.dalvilio.commons.eventbus.core.EventBusControllerFactory;

/**
 * Posts events through either the asynchronous or the synchronous controller from the factory.
 */
public class PlatformEventWrapper {

	private EventBusControllerFactory eventBusControllerFactory;

	public PlatformEventWrapper(EventBusControllerFactory eventBusControllerFactory) {
		this.eventBusControllerFactory = eventBusControllerFactory;
	}

	public void asyncPublish(Object object) {
		eventBusControllerFactory.getAsyncController().post(object);
	}

	public void syncPublish(Object object) {
		eventBusControllerFactory.getSyncController().post(object);
	}

}
