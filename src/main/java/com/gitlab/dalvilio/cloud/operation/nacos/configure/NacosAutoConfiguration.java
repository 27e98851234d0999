/*
 * Registers a NacosOperation bean and, unless the application already defines one, a ConfigService
 * built from environment properties. NacosOperation autowires whichever ConfigService ends up in
 * the context. createNacosProperties builds the client settings in three steps: properties under
 * the spring.cloud.nacos.config prefix, then the nacos.serverAddr, nacos.username and
 * nacos.password keys, then the nacos.extend prefix.
 */
package com.gitlab.dalvilio.cloud.operation.nacos.configure;

import com.alibaba.nacos.api.NacosFactory;
import com.alibaba.nacos.api.config.ConfigService;
import com.alibaba.nacos.api.exception.NacosException;
import com.gitlab.dalvilio.cloud.utils.PropertiesUtils;
import com.gitlab.dalvilio.cloud.operation.nacos.NacosOperation;

import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;

@Configuration(proxyBeanMethods = false)
public class NacosAutoConfiguration {
	@Autowired
	private Environment environment;

	@Bean
	public NacosOperation platformNacosOperation() {
		return new NacosOperation();
	}

	@Bean
	@ConditionalOnMissingBean
	public ConfigService configService() throws NacosException {
		return NacosFactory.createConfigService(createNacosProperties(environment, true));
	}

	private Properties createNacosProperties(Environment environment, boolean enableRemoteSyncConfig) {
		Properties properties = new Properties();
		// Filled first, so the explicit serverAddr, username and password set below replace any
		// values copied here.
		PropertiesUtils.fillProperties(properties, environment, "spring.cloud.nacos.config", true, true);
		String serverAddr = environment.getProperty("nacos.serverAddr");
		// Blank values are skipped, so an empty nacos.* setting leaves the value copied from the
		// prefix in place.
		if (StringUtils.isNotBlank(serverAddr)) {
			properties.put("serverAddr", serverAddr);
		}
		String username = environment.getProperty("nacos.username");
		if (StringUtils.isNotBlank(username)) {
			properties.put("username", username);
		}
		String password = environment.getProperty("nacos.password");
		if (StringUtils.isNotBlank(password)) {
			properties.put("password", password);
		}
		// Always set, from the flag; configService passes true.
		properties.put("enableRemoteSyncConfig", Boolean.toString(enableRemoteSyncConfig));
		PropertiesUtils.fillProperties(properties, environment, "nacos.extend", true, true);
		return properties;
	}
}
