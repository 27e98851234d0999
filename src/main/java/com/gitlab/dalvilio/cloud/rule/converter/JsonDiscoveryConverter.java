/*
 * Same conversion as the base class, under its own type, with the given ObjectMapper.
 */
package com.gitlab.dalvilio.cloud.rule.converter;

import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonDiscoveryConverter<T> extends DiscoveryConverter<T> {

	public JsonDiscoveryConverter(ObjectMapper objectMapper, Class<T> ruleClass) {
		super(objectMapper, ruleClass);
	}

}
