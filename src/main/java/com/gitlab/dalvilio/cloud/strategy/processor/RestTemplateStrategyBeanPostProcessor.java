/*
 * Adds the strategy interceptor to the RestTemplate bean named "cloudRestTemplate" once Spring has
 * initialized it, and hands every bean back unchanged otherwise.
 */
package com.gitlab.dalvilio.cloud.strategy.processor;

import com.gitlab.dalvilio.cloud.strategy.interceptor.RestTemplateStrategyInterceptor;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.web.client.RestTemplate;

/**
 * The strategy interceptor add to the rest template.
 * 
 * @see BeanPostProcessor
 */
public class RestTemplateStrategyBeanPostProcessor implements BeanPostProcessor {
    
    @Autowired
    private RestTemplateStrategyInterceptor restTemplateStrategyInterceptor;
    
    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        // Both the type and the exact bean name must match, so any other RestTemplate bean in the
        // context gets no interceptor.
        if ((bean instanceof RestTemplate) && ("cloudRestTemplate".equals(beanName))) {
            RestTemplate restTemplate = (RestTemplate) bean;
            // Appends to the template's own interceptor list, so the interceptor runs after any
            // interceptors already registered on it.
            restTemplate.getInterceptors().add(restTemplateStrategyInterceptor);
        }
        // The same instance is returned, so the context keeps the original bean.
        return bean;
    }
    
}
