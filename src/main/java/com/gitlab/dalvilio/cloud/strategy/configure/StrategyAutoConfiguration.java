/*
 * Registers the post processor and the interceptor that goes on the cloudRestTemplate. The
 * interceptor receives the registration through an ObjectProvider, so it reads the registration
 * lazily.
 */
package com.gitlab.dalvilio.cloud.strategy.configure;

import com.gitlab.dalvilio.cloud.context.RegistrationContext;
import com.gitlab.dalvilio.cloud.strategy.interceptor.RestTemplateStrategyInterceptor;
import com.gitlab.dalvilio.cloud.strategy.processor.RestTemplateStrategyBeanPostProcessor;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.context.annotation.Bean;

/**
 * Adds the strategy interceptor to the cloudRestTemplate.
 */
@AutoConfiguration
public class StrategyAutoConfiguration {
    
    /**
     * Static, so that the post processor is created without this configuration.
     */
    @Bean
    public static RestTemplateStrategyBeanPostProcessor restTemplateStrategyBeanPostProcessor() {
        // Takes no arguments, so creating it this early pulls in no other beans.
        return new RestTemplateStrategyBeanPostProcessor();
    }
    
    /**
     * Takes an ObjectProvider rather than the RegistrationContext itself, so the context is looked
     * up when a request is sent, not when this bean is made.
     */
    @Bean
    public RestTemplateStrategyInterceptor restTemplateStrategyInterceptor(
            ObjectProvider<RegistrationContext> registrationContextProvider) {
        return new RestTemplateStrategyInterceptor(registrationContextProvider);
    }
    
}
