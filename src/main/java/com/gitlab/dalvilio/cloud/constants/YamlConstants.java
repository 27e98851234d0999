/*
 * Property keys: the platform prefix and Spring's application-name key.
 */
package com.gitlab.dalvilio.cloud.constants;

public class YamlConstants {
	public static final String CATTLE_CLOUD = "cattle.cloud";
	public static final String SPRING_APPLICATION_NAME = "spring.application.name";

}
