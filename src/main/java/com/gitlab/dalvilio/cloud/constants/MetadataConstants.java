/*
 * Keys read from registration and service-instance metadata maps by the context classes: region,
 * version, zone, group, service type and the active flag, among others.
 */
package com.gitlab.dalvilio.cloud.constants;

public class MetadataConstants {
	public static final String APPLICATION_NAME = "application-name";
	public static final String SERVICE_TYPE = "service-type";
	public static final String CONTEXT_PATH = "context-path";
	public static final String GATEWAY = "gateway";
	public static final String VERSION = "version";
	public static final String REGION = "region";
	public static final String ZONE = "zone";
	public static final String ACTIVE = "active";
	public static final String GROUP = "group";

}
