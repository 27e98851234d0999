/*
 * Adds metadata entries taken from JVM system properties once PropertiesUtils.fillProperties has
 * run on them with the cattle.cloud.discovery prefix. Each property named "metadata.<key>" is put
 * into the map under <key>, overwriting any entry already there.
 */
package com.gitlab.dalvilio.cloud.utils;

import com.gitlab.dalvilio.cloud.constants.DiscoveryConstants;
import com.gitlab.dalvilio.cloud.constants.DiscoveryYamlConstants;

import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.springframework.core.env.Environment;

public class MetaDataUtils
{
	public static void filter(Map<String, String> metadata, Environment environment)
	{
		// System.getProperties returns the JVM's own properties object, so any change
		// fillProperties makes to it is visible process-wide.
		Properties properties = System.getProperties();
		PropertiesUtils.fillProperties(properties, environment, DiscoveryYamlConstants.CATTLE_CLOUD_DISCOVERY, false, true);
		Set<String> propertyNames = properties.stringPropertyNames();
		propertyNames.forEach(propertyName ->
		{
			String propertyNamePrefix = DiscoveryConstants.METADATA + ".";
			if (propertyName.startsWith(propertyNamePrefix))
			{
				// For example "metadata.zone" with value "a" becomes the entry zone=a, with the
				// prefix stripped by its length.
				String key = propertyName.substring(propertyNamePrefix.length());
				String value = properties.get(propertyName).toString();
				metadata.put(key, value);
			}
		});
	}
}
