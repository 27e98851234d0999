/*
 * Copies system properties whose names start with metadata. into the given map, keyed without that
 * prefix, after handing the system properties and environment to PropertiesUtils.fillProperties.
 */
package com.gitlab.dalvilio.cloud.addons.common.utils;

import com.gitlab.dalvilio.cloud.utils.PropertiesUtils;

import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.springframework.core.env.Environment;

public class MetaDataUtils {

	public static void filter(Map<String, String> metadata, Environment environment) {
		Properties properties = System.getProperties();
		PropertiesUtils.fillProperties(properties, environment, "cattle.cloud.discovery", false, true);

		Set<String> propertyNames = properties.stringPropertyNames();
		for (String propertyName : propertyNames) {
			if (propertyName.startsWith("metadata.")) {
				// For example metadata.zone=eu is stored as zone=eu, overwriting any existing
				// entry.
				String key = propertyName.substring("metadata.".length());
				String value = properties.get(propertyName).toString();
				metadata.put(key, value);
			}
		}
	}

}
