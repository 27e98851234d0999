package com.gitlab.dalvilio.commons.utils.spring;

import org.springframework.web.client.RestTemplate;

/**
 * Stand-in for the maker's commons library: helper bound to one rest template.
 */
public class RestTemplateUtils {

	private final RestTemplate restTemplate;

	public RestTemplateUtils(RestTemplate restTemplate) {
		this.restTemplate = restTemplate;
	}
}
