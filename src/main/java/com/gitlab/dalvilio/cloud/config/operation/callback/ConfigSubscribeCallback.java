package com.gitlab.dalvilio.cloud.config.operation.callback;

/**
 * Receives the new content of a subscribed config.
 */
public interface ConfigSubscribeCallback {
	void receive(String config);
}
