package com.gitlab.dalvilio.commons.utils.auxiliary;

import java.time.Duration;

import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.web.client.RestTemplate;

/**
 * Stand-in for the maker's commons library: a rest template whose connect and read timeouts are
 * the given number of seconds.
 */
public class HttpUtils {

	public static RestTemplate getRestTemplate(RestTemplateBuilder builder, long timeout) {
		return builder.setConnectTimeout(Duration.ofSeconds(timeout)).setReadTimeout(Duration.ofSeconds(timeout)).build();
	}
}
