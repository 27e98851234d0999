/*
 * Describes a failed registration: the failure type, the service id, host and port of the
 * instance, and a free-text description. Fields are set only in the constructor and read through
 * getters, with no setters.
 */
package com.gitlab.dalvilio.cloud.register.event;

import com.gitlab.dalvilio.cloud.register.constants.RegisterFailureType;

public class RegisterFailureEvent
{
	private RegisterFailureType type;
	
	private String serviceId;
	
	private String host;
	
	private int port;
	
	private String description;

	public RegisterFailureEvent(RegisterFailureType type, String serviceId, String host, int port,
			String description)
	{
		super();
		this.type = type;
		this.serviceId = serviceId;
		this.host = host;
		this.port = port;
		this.description = description;
	}

	public RegisterFailureType getType()
	{
		return type;
	}

	public String getServiceId()
	{
		return serviceId;
	}

	public String getHost()
	{
		return host;
	}

	public int getPort()
	{
		return port;
	}

	public String getDescription()
	{
		return description;
	}
}
