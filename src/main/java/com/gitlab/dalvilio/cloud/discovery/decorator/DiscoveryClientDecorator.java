/*
 * Wraps a DiscoveryClient and, while discovery control is enabled in the application context's
 * environment, passes each instance list or service list it returns to the
 * DiscoveryListenerExecutor bean before returning it. Both the enabled check and the bean lookup
 * happen on every call, not at construction.
 */
package com.gitlab.dalvilio.cloud.discovery.decorator;

import com.gitlab.dalvilio.cloud.addons.context.AddonsContextAware;
import com.gitlab.dalvilio.cloud.addons.listener.discovery.DiscoveryListenerExecutor;

import java.util.ArrayList;
import java.util.List;

import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Hands what the wrapped client finds to the discovery listeners while discovery control is
 * enabled; otherwise passes it through.
 */
public class DiscoveryClientDecorator implements DiscoveryClient
{
	private DiscoveryClient discoveryClient;
	
	/**
	 * Used on every call for the enabled check and to fetch the listener executor, so that bean
	 * need not exist when the decorator is built.
	 */
	private ConfigurableApplicationContext applicationContext;

	public DiscoveryClientDecorator(DiscoveryClient discoveryClient, ConfigurableApplicationContext applicationContext)
	{
		this.discoveryClient = discoveryClient;
		this.applicationContext = applicationContext;
	}

	@Override
	public String description()
	{
		return discoveryClient.description();
	}

	@Override
	public List<ServiceInstance> getInstances(String serviceId)
	{
		List<ServiceInstance> instances = discoveryClient.getInstances(serviceId);
		if (AddonsContextAware.isDiscoveryControlEnabled(applicationContext.getEnvironment()))
		{
			// A copy, so the listeners may remove from it whatever list the client returned.
			instances = new ArrayList<>(instances);
			applicationContext.getBean(DiscoveryListenerExecutor.class).onGetInstances(serviceId, instances);
		}
		// This is either the wrapped client's own list or, after the listeners ran, the copy they
		// were given.
		return instances;
	}

	@Override
	public List<String> getServices()
	{
		List<String> services = discoveryClient.getServices();
		if (AddonsContextAware.isDiscoveryControlEnabled(applicationContext.getEnvironment()))
		{
			// As with the instances, the listeners get a copy and never the wrapped client's list.
			services = new ArrayList<>(services);
			applicationContext.getBean(DiscoveryListenerExecutor.class).onGetServices(services);
		}
		return services;
	}
}
