package com.gitlab.dalvilio.commons.eventbus.core;

import com.google.common.eventbus.AsyncEventBus;
import com.google.common.eventbus.EventBus;

import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's commons library: one synchronous and one asynchronous event bus,
 * handed on to Guava's EventBus and AsyncEventBus.
 */
public class EventBusControllerFactory {

	private final EventBusController syncController = new EventBusController(new EventBus("sync"));

	private final EventBusController asyncController = new EventBusController(
			new AsyncEventBus("async", Executors.newCachedThreadPool()));

	public EventBusController getAsyncController() {
		return asyncController;
	}

	public EventBusController getSyncController() {
		return syncController;
	}

	public static class EventBusController {

		private final EventBus eventBus;

		EventBusController(EventBus eventBus) {
			this.eventBus = eventBus;
		}

		public void post(Object event) {
			eventBus.post(event);
		}
	}
}
