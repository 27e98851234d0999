/*
 * Base for registration listeners that holds the ServiceRegistry and PlatformEventWrapper given at
 * construction and hands them to subclasses through getters. Each RegisterListener callback keeps
 * its no-op default unless a subclass overrides it.
 */
package com.gitlab.dalvilio.cloud.register.listener;

import com.gitlab.dalvilio.cloud.event.PlatformEventWrapper;
import com.gitlab.dalvilio.cloud.listener.Listener;

import org.springframework.cloud.client.serviceregistry.ServiceRegistry;

public abstract class AbstractRegisterListener implements Listener, RegisterListener
{
	private ServiceRegistry<?> serviceRegistry;
	
	private PlatformEventWrapper eventWrapper;

	public AbstractRegisterListener(ServiceRegistry<?> serviceRegistry, PlatformEventWrapper eventWrapper)
	{
		super();
		this.serviceRegistry = serviceRegistry;
		this.eventWrapper = eventWrapper;
	}

	public ServiceRegistry<?> getServiceRegistry()
	{
		return serviceRegistry;
	}

	public PlatformEventWrapper getEventWrapper()
	{
		return eventWrapper;
	}
}
