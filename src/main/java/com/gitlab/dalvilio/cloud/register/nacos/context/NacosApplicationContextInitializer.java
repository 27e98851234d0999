/*
 * Changes two Nacos beans as they finish initialization and passes every other bean through
 * unchanged. The service registry bean is swapped for a decorator that wraps the original and is
 * built with the Nacos service manager and discovery properties looked up from the context. The
 * discovery properties bean has its metadata map filled with defaults and environment values,
 * filtered, and then handed to the base class through putMetadata.
 */
package com.gitlab.dalvilio.cloud.register.nacos.context;

import com.alibaba.cloud.nacos.NacosDiscoveryProperties;
import com.alibaba.cloud.nacos.NacosServiceManager;
import com.alibaba.cloud.nacos.registry.NacosServiceRegistry;
import com.gitlab.dalvilio.cloud.addons.common.utils.MetaDataUtils;
import com.gitlab.dalvilio.cloud.addons.context.AddonsContextAware;
import com.gitlab.dalvilio.cloud.context.AbstractDiscoveryApplicationContextInitializer;
import com.gitlab.dalvilio.cloud.register.nacos.decorator.NacosServiceRegistryDecorator;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.ConfigurableEnvironment;

/**
 * @Description: nacos代理
 */
public class NacosApplicationContextInitializer extends AbstractDiscoveryApplicationContextInitializer {
    // Spring Boot creates initializers itself, so these are looked up when the registry passes.
    private NacosServiceManager nacosServiceManager;

    private NacosDiscoveryProperties nacosDiscoveryProperties;

    @Override
    protected Object afterInitialization(ConfigurableApplicationContext applicationContext, Object bean, String beanName) throws BeansException {
        // The decorator is returned in place of the original registry, which it keeps and
        // delegates to.
        if (bean instanceof NacosServiceRegistry) {
            NacosServiceRegistry nacosServiceRegistry = (NacosServiceRegistry)bean;
            nacosServiceManager = applicationContext.getBean(NacosServiceManager.class);
            nacosDiscoveryProperties = applicationContext.getBean(NacosDiscoveryProperties.class);
            return new NacosServiceRegistryDecorator(nacosServiceManager, nacosDiscoveryProperties, nacosServiceRegistry, applicationContext);
        } else if (bean instanceof NacosDiscoveryProperties) {
            // This local shadows the field of the same name, so the field is not touched in this
            // branch.
            NacosDiscoveryProperties nacosDiscoveryProperties = (NacosDiscoveryProperties)bean;
            Map<String, String> metadata = nacosDiscoveryProperties.getMetadata();
            ConfigurableEnvironment environment = applicationContext.getEnvironment();
            // Group, version and region fall back to the literal DEFAULT only when absent, so
            // configured values win; application, the control flags and context path below are
            // always overwritten.
            if (!metadata.containsKey("group")) {
                metadata.put("group", "DEFAULT");
            }
            if (!metadata.containsKey("version")) {
                metadata.put("version", "DEFAULT");
            }
            if (!metadata.containsKey("region")) {
                metadata.put("region", "DEFAULT");
            }
            metadata.put("application", AddonsContextAware.getApplicationName(environment));
            String gatewayType = AddonsContextAware.getGatewayType(environment);
            // The gateway entry is written only for a non-blank type; null, empty or
            // whitespace-only values leave it out.
            if (StringUtils.isNotBlank(gatewayType)) {
                metadata.put("gateway", gatewayType);
            }
            // Metadata values are strings, so the flags are stored as true or false text.
            metadata.put("register-control", String.valueOf(AddonsContextAware.isRegisterControlEnabled(environment)));
            metadata.put("discovery-control", String.valueOf(AddonsContextAware.isDiscoveryControlEnabled(environment)));
            metadata.put("context-path", AddonsContextAware.getContextPath(environment));
            // Filtering sees every entry added above; the base class's entries and a
            // DiscoveryMetadataAdapter bean follow.
            MetaDataUtils.filter(metadata, environment);
            putMetadata(applicationContext, metadata);
        }
        return bean;
    }
}
