package com.gitlab.dalvilio.cloud.constants;

/**
 * The kind of config server a config adapter reads from.
 */
public enum ConfigType {
	NACOS
}
