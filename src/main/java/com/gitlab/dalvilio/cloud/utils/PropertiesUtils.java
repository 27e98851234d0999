package com.gitlab.dalvilio.cloud.utils;

import java.util.Properties;

import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.EnumerablePropertySource;
import org.springframework.core.env.Environment;

import com.gitlab.dalvilio.commons.utils.auxiliary.StringUtils;

public class PropertiesUtils
{
	/**
	 * Copies every setting under the prefix into the properties, e.g. with the prefix a.b the
	 * setting a.b.server-addr becomes server-addr, or a.b.server-addr when the prefix is kept,
	 * and serverAddr when hyphenated names are turned into camel case.
	 */
	public static void fillProperties(Properties properties, Environment environment, String prefix, boolean hyphen2Camel, boolean removePrefix)
	{
		if (!(environment instanceof ConfigurableEnvironment))
		{
			return;
		}
		String propertyNamePrefix = prefix + ".";
		((ConfigurableEnvironment)environment).getPropertySources().forEach(propertySource ->
		{
			if (propertySource instanceof EnumerablePropertySource)
			{
				for (String propertyName : ((EnumerablePropertySource<?>)propertySource).getPropertyNames())
				{
					if (propertyName.startsWith(propertyNamePrefix))
					{
						String key = removePrefix ? propertyName.substring(propertyNamePrefix.length()) : propertyName;
						properties.put(hyphen2Camel ? StringUtils.hyphen2Camel(key) : key, environment.getProperty(propertyName));
					}
				}
			}
		});
	}
}
