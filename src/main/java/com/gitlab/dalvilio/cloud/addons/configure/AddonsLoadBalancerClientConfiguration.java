/*
 * Registers a ReactorLoadBalancer bean that is created once in each load balancer client's own
 * context, so each client name gets its own CloudLoadBalancer instance.
 */
package com.gitlab.dalvilio.cloud.addons.configure;

import com.gitlab.dalvilio.cloud.strategy.loadbalancer.CloudLoadBalancer;

import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.loadbalancer.core.ReactorLoadBalancer;
import org.springframework.cloud.loadbalancer.core.ServiceInstanceListSupplier;
import org.springframework.cloud.loadbalancer.support.LoadBalancerClientFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;

/**
 * 类名：AddonsLoadBalancerClientConfiguration
 * 描述：负载均衡客户端配置类，在每个客户端的上下文中创建CloudLoadBalancer
 */
@Configuration(proxyBeanMethods = false)
public class AddonsLoadBalancerClientConfiguration {

    /**
     * 创建客户端的负载均衡
     * @param environment 客户端上下文的Environment，其中有客户端名
     * @param loadBalancerClientFactory 负载均衡客户端工厂
     * @return 负载均衡
     */
    @Bean
    public ReactorLoadBalancer<ServiceInstance> cloudLoadBalancer(Environment environment,
        LoadBalancerClientFactory loadBalancerClientFactory) {
        // The client factory places the client name in each child context's environment under
        // PROPERTY_NAME, so this reads the name of the client being configured.
        String name = environment.getProperty(LoadBalancerClientFactory.PROPERTY_NAME);
        // The lazy provider looks up that client's instance list supplier only when it is first
        // used, not while this bean is being built.
        return new CloudLoadBalancer(loadBalancerClientFactory.getLazyProvider(name, ServiceInstanceListSupplier.class), name);
    }
}
