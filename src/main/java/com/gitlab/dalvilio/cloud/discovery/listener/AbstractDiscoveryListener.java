/*
 * Base for discovery listeners that keeps the DiscoveryClient given at construction and exposes it
 * to subclasses; onGetInstances is left for them to implement.
 */
package com.gitlab.dalvilio.cloud.discovery.listener;

import org.springframework.cloud.client.discovery.DiscoveryClient;

public abstract class AbstractDiscoveryListener implements DiscoveryListener
{
	private DiscoveryClient discoveryClient;
	
	public AbstractDiscoveryListener(DiscoveryClient discoveryClient)
	{
		this.discoveryClient = discoveryClient;
	}

	public DiscoveryClient getDiscoveryClient()
	{
		return discoveryClient;
	}
}
