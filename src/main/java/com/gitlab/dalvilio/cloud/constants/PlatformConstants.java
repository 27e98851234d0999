/*
 * Shared literals: the bean names for the platform RestTemplate and its utils, and the fallbacks
 * used when metadata keys are absent.
 */
package com.gitlab.dalvilio.cloud.constants;

public class PlatformConstants {
	public static final String UNKNOWN = "unknown";
	public static final String REST_TEMPLATE_NAME = "cloudRestTemplate";
	public static final String REST_TEMPLATE_UTILS_NAME = "cloudRestTemplateUtils";
	public static final String DEFAULT = "default";

}
