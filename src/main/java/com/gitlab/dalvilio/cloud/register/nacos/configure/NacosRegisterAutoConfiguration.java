/*
 * Registers the Nacos adapter as a bean and sets the default load-balancer configuration for every
 * client so that it combines the addons configuration with the Nacos one.
 */
package com.gitlab.dalvilio.cloud.register.nacos.configure;

import com.alibaba.cloud.nacos.loadbalancer.NacosLoadBalancerClientConfiguration;
import com.gitlab.dalvilio.cloud.addons.configure.AddonsLoadBalancerClientConfiguration;
import com.gitlab.dalvilio.cloud.register.nacos.adapter.NacosAdapter;

import org.springframework.cloud.loadbalancer.annotation.LoadBalancerClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * @Description: nacos注册自动配置
 */
@Configuration(proxyBeanMethods = false)
@LoadBalancerClients(defaultConfiguration = {AddonsLoadBalancerClientConfiguration.class, NacosLoadBalancerClientConfiguration.class})
public class NacosRegisterAutoConfiguration {
    // With proxyBeanMethods false, calling this method directly from another bean method would
    // build a second adapter instead of returning the context's bean.
    @Bean
    public NacosAdapter nacosAdapter() {
        return new NacosAdapter();
    }
}
