/*
 * Holds settings bound from properties under the cattle.cloud prefix; its one value sets the
 * timeout of the platform RestTemplate.
 */
package com.gitlab.dalvilio.cloud.configure;

import com.gitlab.dalvilio.cloud.constants.YamlConstants;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = YamlConstants.CATTLE_CLOUD)
public class PlatformProperties {
	/**
	 * Stays 180 unless cattle.cloud.rest-template-timeout is set; the unit is whatever
	 * HttpUtils.getRestTemplate expects.
	 */
	private long restTemplateTimeout = 180L;

	public long getRestTemplateTimeout() {
		return restTemplateTimeout;
	}

	public void setRestTemplateTimeout(long restTemplateTimeout) {
		this.restTemplateTimeout = restTemplateTimeout;
	}

}
