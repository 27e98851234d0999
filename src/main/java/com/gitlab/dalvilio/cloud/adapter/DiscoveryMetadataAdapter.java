/*
 * Hook that lets a context bean add or change discovery metadata entries, given the application
 * context.
 */
package com.gitlab.dalvilio.cloud.adapter;

import java.util.Map;

import org.springframework.context.ConfigurableApplicationContext;

public interface DiscoveryMetadataAdapter
{
	void putMetadata(ConfigurableApplicationContext applicationContext, Map<String, String> metadata);
}
