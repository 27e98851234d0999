/*
 * Turns a text document holding a list of rule objects into a set of typed rules. The supplied
 * mapper first reads the text as a list of generic maps. Each map is then written back out and
 * read again as the rule class, so the same code serves any format the given mapper handles.
 */
package com.gitlab.dalvilio.cloud.rule.converter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.dalvilio.cloud.datasource.Converter;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscoveryConverter<T> implements Converter<Collection<T>> {

	private static final Logger logger = LoggerFactory.getLogger(DiscoveryConverter.class);

	private final ObjectMapper objectMapper;

	private final Class<T> ruleClass;

	public DiscoveryConverter(ObjectMapper objectMapper, Class<T> ruleClass) {
		this.objectMapper = objectMapper;
		this.ruleClass = ruleClass;
	}

	@Override
	public Collection<T> convert(String source) {
		Collection<T> ruleCollection = new HashSet<>();
		// Blank or null input yields an empty set rather than an error.
		if (StringUtils.isBlank(source)) {
			logger.info("converter can not convert rules because source is empty");
			return ruleCollection;
		}
		try {
			List<Map<String, Object>> ruleMaps = objectMapper.readValue(source,
			        new TypeReference<List<Map<String, Object>>>() {
			        });
			ruleMaps.forEach(ruleMap -> {
				try {
					String item = objectMapper.writeValueAsString(ruleMap);
					// Rules equal to one already added collapse into one entry because the result
					// is a HashSet; a null rule is skipped.
					Optional.ofNullable(convertRule(item)).ifPresent(rule -> ruleCollection.add(rule));
				} catch (IOException e) {
					logger.error("sentinel rule convert error: " + e.getMessage(), e);
					throw new IllegalArgumentException("sentinel rule convert error: " + e.getMessage(), e);
				}
			});
			return ruleCollection;
		} catch (Exception e) {
			// Runtime exceptions, including the IllegalArgumentException thrown inside the loop,
			// pass through unchanged; only checked ones are wrapped.
			if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			} else {
				throw new RuntimeException("convert error: " + e.getMessage(), e);
			}
		}
	}

	private T convertRule(String ruleStr) throws JsonMappingException, JsonProcessingException {
		return objectMapper.readValue(ruleStr, this.ruleClass);
	}

}
