/*
 * Registers, while the context is being initialized, a bean post-processor that wraps each
 * DiscoveryClient bean in a DiscoveryClientDecorator bound to the context and passes every other
 * bean to the subclass hook afterInitialization. Subclasses also get putMetadata, which fills a
 * metadata map with defaults and environment values and then hands it to MetaDataUtils.filter.
 */
package com.gitlab.dalvilio.cloud.context;

import com.gitlab.dalvilio.cloud.discovery.decorator.DiscoveryClientDecorator;
import com.gitlab.dalvilio.cloud.utils.MetaDataUtils;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.InstantiationAwareBeanPostProcessor;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.Ordered;
import org.springframework.core.env.ConfigurableEnvironment;

public abstract class DiscoveryApplicationContextInitializer implements ApplicationContextInitializer<ConfigurableApplicationContext>, Ordered {

    /**
     * The value returned replaces the bean, so an implementation returns the bean itself to leave
     * it unchanged.
     */
    protected abstract Object afterInitialization(ConfigurableApplicationContext applicationContext, Object bean, String beanName) throws BeansException;

    @Override
    public void initialize(ConfigurableApplicationContext applicationContext) {
        applicationContext.getBeanFactory().addBeanPostProcessor(new InstantiationAwareBeanPostProcessor() {
            @Override
            public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
                if (bean instanceof DiscoveryClient) {
                    DiscoveryClient discoveryClient = (DiscoveryClient) bean;
                    // DiscoveryClient beans return here and never reach afterInitialization.
                    return new DiscoveryClientDecorator(discoveryClient, applicationContext);
                }
                return afterInitialization(applicationContext, bean, beanName);
            }
        });
    }

    @Override
    public int getOrder() {
        // HIGHEST_PRECEDENCE is Integer.MIN_VALUE, so adding one sorts this initializer just after
        // any at highest precedence.
        return Ordered.HIGHEST_PRECEDENCE + 1;
    }

    protected void putMetadata(ConfigurableEnvironment environment, Map<String, String> metadata) {
        // Version and region are defaulted only when absent, while the keys below are overwritten.
        if (!metadata.containsKey("version")) {
            metadata.put("version", "default");
        }
        if (!metadata.containsKey("region")) {
            metadata.put("region", "default");
        }
        String applicationName = environment.getProperty("spring.application.name");
        metadata.put("application-name", StringUtils.isNotBlank(applicationName) ? applicationName : "unknown");
        metadata.put("service-type", environment.getProperty("cattle.cloud.service.type", String.class, "unknown"));
        // The gateway key is written only for a non-blank value, so an existing entry survives
        // otherwise.
        String gatewayType = environment.getProperty("cattle.cloud.gateway.type", String.class);
        if (StringUtils.isNotBlank(gatewayType)) {
            metadata.put("gateway", gatewayType);
        }
        // A missing property yields the string "true".
        metadata.put("register-control", String.valueOf(environment.getProperty("cattle.cloud.register.control", Boolean.class, Boolean.TRUE)));
        metadata.put("discovery-control", String.valueOf(environment.getProperty("cattle.cloud.discovery.control", Boolean.class, Boolean.TRUE)));
        metadata.put("context-path", environment.getProperty("server.servlet.context-path", String.class, "/"));
        // Filtering runs last so it sees every entry set above.
        MetaDataUtils.filter(metadata, environment);
    }
}
