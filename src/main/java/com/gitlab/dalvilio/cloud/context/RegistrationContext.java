/*
 * Wraps the local service's Registration and reads its ID, host, port and metadata. Metadata
 * lookups pass a fallback to MapUtils.getObject. Region, version, zone and group fall back to
 * "default", and service type falls back to "unknown". Each call reads the registration's metadata
 * again, so no values are cached here.
 */
package com.gitlab.dalvilio.cloud.context;

import com.gitlab.dalvilio.cloud.constants.MetadataConstants;
import com.gitlab.dalvilio.cloud.constants.PlatformConstants;
import com.gitlab.dalvilio.commons.utils.auxiliary.MapUtils;

import org.springframework.cloud.client.serviceregistry.Registration;

public class RegistrationContext {

	private Registration registration;

	public RegistrationContext(Registration registration) {
		this.registration = registration;
	}

	/**
	 * The service ID as registered.
	 */
	public String getServiceId() {
		return registration.getServiceId();
	}

	public String getHost() {
		return registration.getHost();
	}

	public int getPort() {
		return registration.getPort();
	}

	public String getRegion() {
		return (String) MapUtils.getObject(registration.getMetadata(), MetadataConstants.REGION,
				PlatformConstants.DEFAULT);
	}

	public String getVersion() {
		return (String) MapUtils.getObject(registration.getMetadata(), MetadataConstants.VERSION,
				PlatformConstants.DEFAULT);
	}

	public String getZone() {
		return (String) MapUtils.getObject(registration.getMetadata(), MetadataConstants.ZONE,
				PlatformConstants.DEFAULT);
	}

	public String getServiceType() {
		return (String) MapUtils.getObject(registration.getMetadata(), MetadataConstants.SERVICE_TYPE,
				PlatformConstants.UNKNOWN);
	}

	public String getGroup() {
		return (String) MapUtils.getObject(registration.getMetadata(), MetadataConstants.GROUP,
				PlatformConstants.DEFAULT);
	}

	/**
	 * Passes no fallback, unlike the getters above, so an absent key yields whatever the
	 * two-argument MapUtils.getObject returns for it.
	 */
	public String getMetadataValue(String key) {
		return (String) MapUtils.getObject(registration.getMetadata(), key);
	}
}
