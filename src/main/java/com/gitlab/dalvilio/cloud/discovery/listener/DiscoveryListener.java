/*
 * Callbacks given a service id with its instances, or a list of services; only the instances
 * callback must be implemented, and the services one defaults to a no-op.
 */
package com.gitlab.dalvilio.cloud.discovery.listener;

import com.gitlab.dalvilio.cloud.listener.Listener;

import java.util.List;

import org.springframework.cloud.client.ServiceInstance;

public interface DiscoveryListener extends Listener
{
	void onGetInstances(String serviceId, List<ServiceInstance> instances);
	
	default void onGetServices(List<String> services)
	{
		
	}
}
