/*
 * Adapter contract: a discovery type, the properties bean classes it handles, and how it fills
 * such a bean from a map.
 */
package com.gitlab.dalvilio.cloud.adapter;

import com.gitlab.dalvilio.cloud.constants.DiscoveryType;

import java.util.Map;

public interface DiscoveryAdapter
{
	DiscoveryType getType();
	
	Class<?>[] getPropertiesClasses();
	
	void process(Object propertiesBean, Map<String, Object> props);
}
