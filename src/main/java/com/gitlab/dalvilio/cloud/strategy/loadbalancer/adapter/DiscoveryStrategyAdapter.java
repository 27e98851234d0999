/*
 * Hook that receives the instance list before weighted selection.
 */
package com.gitlab.dalvilio.cloud.strategy.loadbalancer.adapter;

import java.util.List;

import org.springframework.cloud.client.ServiceInstance;

public interface DiscoveryStrategyAdapter {
	public void apply(List<ServiceInstance> serviceInstances);
}
