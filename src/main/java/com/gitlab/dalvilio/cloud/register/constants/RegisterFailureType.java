/*
 * Registration failure reasons carried by RegisterFailureEvent; MaxLimited is the only value.
 */
package com.gitlab.dalvilio.cloud.register.constants;

public enum RegisterFailureType
{
	MaxLimited
}
