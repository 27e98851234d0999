/*
 * Registers a NacosOperation bean, built from the ConfigService and properties held by the
 * injected NacosConfigManager.
 */
package com.gitlab.dalvilio.cloud.config.operation.nacos.configure;

import com.alibaba.cloud.nacos.NacosConfigManager;
import com.gitlab.dalvilio.cloud.config.operation.nacos.NacosOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * With proxyBeanMethods off, a direct call to nacosOperation() creates a fresh instance instead of
 * returning the bean.
 */
@Configuration(proxyBeanMethods = false)
public class NacosAutoConfiguration {
	
	@Autowired
	private NacosConfigManager nacosConfigManager;
	
	@Bean
	public NacosOperation nacosOperation() {
		// The bean's destroy will shut down whatever ConfigService the manager returns here.
		return new NacosOperation(nacosConfigManager.getConfigService(), nacosConfigManager.getNacosConfigProperties());
	}

}
