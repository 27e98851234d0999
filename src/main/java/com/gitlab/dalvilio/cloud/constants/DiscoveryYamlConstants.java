/*
 * Property keys read from the Spring environment; CATTLE_CLOUD_DISCOVERY is the prefix
 * MetaDataUtils passes to PropertiesUtils.fillProperties.
 */
package com.gitlab.dalvilio.cloud.constants;

public class DiscoveryYamlConstants
{
	public static final String SERVER_SERVLET_CONTEXT_PATH = "server.servlet.context-path";
	
	public static final String CATTLE_CLOUD_SERVICE_TYPE = "cattle.cloud.service.type";
	
	public static final String CATTLE_CLOUD_GATEWAY_TYPE = "cattle.cloud.gateway.type";
	
	public static final String CATTLE_CLOUD_DISCOVERY = "cattle.cloud.discovery";
}
