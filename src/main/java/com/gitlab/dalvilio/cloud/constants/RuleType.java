/*
 * Names two rule kinds, Platform and Sentinel.
 */
package com.gitlab.dalvilio.cloud.constants;

public enum RuleType {
	Platform, Sentinel;
}
