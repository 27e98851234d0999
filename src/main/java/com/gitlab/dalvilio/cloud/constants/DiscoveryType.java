/*
 * Discovery backends an adapter can declare; checked against the configured type.
 */
package com.gitlab.dalvilio.cloud.constants;

public enum DiscoveryType
{
	Nacos,
	Eureka
}
