package com.gitlab.dalvilio.cloud.discovery.configure;

import com.gitlab.dalvilio.cloud.constants.DiscoveryType;
import com.gitlab.dalvilio.cloud.constants.DiscoveryYamlConstants;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * The discovery type the initializer checks the discovery adapters against, and the props it
 * copies onto the matching properties bean. Nacos is the only type with an adapter, so it is the
 * default.
 */
@ConfigurationProperties(prefix = DiscoveryYamlConstants.CATTLE_CLOUD_DISCOVERY)
public class DiscoveryProperties
{
	private DiscoveryType type = DiscoveryType.Nacos;
	
	private Map<String, Object> props = new HashMap<>();

	public DiscoveryType getType()
	{
		return type;
	}

	public void setType(DiscoveryType type)
	{
		this.type = type;
	}

	public Map<String, Object> getProps()
	{
		return props;
	}

	public void setProps(Map<String, Object> props)
	{
		this.props = props;
	}
}
