/*
 * Shared string constants; METADATA is the property-name prefix MetaDataUtils selects on.
 */
package com.gitlab.dalvilio.cloud.constants;

public class DiscoveryConstants
{
	public static final String METADATA = "metadata";
	
	public static final String SPRING_CLOUD_GATEWAY = "spring-cloud-gateway";
}
