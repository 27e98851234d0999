/*
 * Static helpers that read the same metadata keys from a discovered ServiceInstance instead of the
 * local registration. Region, version, zone and group fall back to "default". getServiceType
 * passes no fallback, unlike RegistrationContext's version.
 */
package com.gitlab.dalvilio.cloud.context;

import com.gitlab.dalvilio.cloud.constants.MetadataConstants;
import com.gitlab.dalvilio.cloud.constants.PlatformConstants;
import com.gitlab.dalvilio.commons.utils.auxiliary.MapUtils;

import org.apache.commons.lang3.BooleanUtils;
import org.springframework.cloud.client.ServiceInstance;

public class ServiceInstanceContext {

	public static String getRegion(ServiceInstance serviceInstance) {
		return (String) MapUtils.getObject(serviceInstance.getMetadata(), MetadataConstants.REGION,
				PlatformConstants.DEFAULT);
	}

	public static String getVersion(ServiceInstance serviceInstance) {
		return (String) MapUtils.getObject(serviceInstance.getMetadata(), MetadataConstants.VERSION,
				PlatformConstants.DEFAULT);
	}

	public static String getZone(ServiceInstance serviceInstance) {
		return (String) MapUtils.getObject(serviceInstance.getMetadata(), MetadataConstants.ZONE,
				PlatformConstants.DEFAULT);
	}

	/**
	 * A missing key falls back to "false". BooleanUtils.toBoolean accepts "true", "yes", "on" and
	 * similar case-insensitively, so "YES" gives true while "1" gives false.
	 */
	public static boolean isActive(ServiceInstance serviceInstance) {
		return BooleanUtils.toBoolean((String) MapUtils.getObject(serviceInstance.getMetadata(),
				MetadataConstants.ACTIVE, Boolean.FALSE.toString()));
	}

	public static String getGroup(ServiceInstance serviceInstance) {
		return (String) MapUtils.getObject(serviceInstance.getMetadata(), MetadataConstants.GROUP,
				PlatformConstants.DEFAULT);
	}

	public static String getServiceType(ServiceInstance serviceInstance) {
		return (String) MapUtils.getObject(serviceInstance.getMetadata(), MetadataConstants.SERVICE_TYPE);
	}
}
