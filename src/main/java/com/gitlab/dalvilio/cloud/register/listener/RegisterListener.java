/*
 * Callbacks for register, deregister, status change and close; each has an empty default body, so
 * an implementation overrides only the events it needs.
 */
package com.gitlab.dalvilio.cloud.register.listener;

import com.gitlab.dalvilio.cloud.listener.Listener;

import org.springframework.cloud.client.serviceregistry.Registration;

public interface RegisterListener extends Listener
{
	default void onRegister(Registration registration)
	{
		
	}
	
	default void onDeregister(Registration registration)
	{
		
	}
	
	default void onSetStatus(Registration registration, String status)
	{
		
	}
	
	default void onClose()
	{
		
	}
}
