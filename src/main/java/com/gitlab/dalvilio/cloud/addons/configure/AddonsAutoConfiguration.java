/*
 * Registers the Spring beans for three listener groups (service registration, discovery and load
 * balancing), each made of one executor plus host, count, version or region filter listeners,
 * together with an AddonsContextAware bean. It also turns on the event bus and binds
 * DiscoveryProperties as a configuration properties bean. Bean methods are not proxied, so no
 * method here may call another bean method to share its instance; such a call would build a
 * separate, unmanaged object.
 */
package com.gitlab.dalvilio.cloud.addons.configure;

import com.gitlab.dalvilio.cloud.addons.context.AddonsContextAware;
import com.gitlab.dalvilio.cloud.addons.listener.discovery.DiscoveryListenerExecutor;
import com.gitlab.dalvilio.cloud.addons.listener.discovery.HostFilterDiscoveryListener;
import com.gitlab.dalvilio.cloud.addons.listener.discovery.RegionFilterDiscoveryListener;
import com.gitlab.dalvilio.cloud.addons.listener.discovery.VersionFilterDiscoveryListener;
import com.gitlab.dalvilio.cloud.addons.listener.loadbalance.HostFilterLoadBalanceListener;
import com.gitlab.dalvilio.cloud.addons.listener.loadbalance.LoadBalanceListenerExecutor;
import com.gitlab.dalvilio.cloud.addons.listener.loadbalance.RegionFilterLoadBalanceListener;
import com.gitlab.dalvilio.cloud.addons.listener.loadbalance.VersionFilterLoadBalanceListener;
import com.gitlab.dalvilio.cloud.addons.listener.register.CountFilterRegisterListener;
import com.gitlab.dalvilio.cloud.addons.listener.register.HostFilterRegisterListener;
import com.gitlab.dalvilio.cloud.addons.listener.register.RegisterListenerExecutor;
import com.gitlab.dalvilio.cloud.discovery.configure.DiscoveryProperties;
import com.gitlab.dalvilio.commons.eventbus.annotation.EnableEventBus;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Addons自动配置类
 */
@Configuration(proxyBeanMethods = false)
@EnableEventBus
@EnableConfigurationProperties(DiscoveryProperties.class)
public class AddonsAutoConfiguration {

    /**
     * Executors are always registered. Each listener below is conditional, so an application can
     * replace one by declaring its own bean of that type.
     */
    @Bean
    public RegisterListenerExecutor registerListenerExecutor() {
        return new RegisterListenerExecutor();
    }

    /**
     * With no arguments, the missing-bean check uses the method's return type, so any existing
     * bean assignable to HostFilterRegisterListener, including a subclass, stops this default from
     * being created.
     */
    @Bean
    @ConditionalOnMissingBean
    public HostFilterRegisterListener hostFilterRegisterListener() {
        return new HostFilterRegisterListener();
    }

    @Bean
    @ConditionalOnMissingBean
    public CountFilterRegisterListener countFilterRegisterListener() {
        return new CountFilterRegisterListener();
    }

    /**
     * Unlike the listeners, this bean has no missing-bean condition, so a second bean of this type
     * declared elsewhere would exist alongside it rather than replace it.
     */
    @Bean
    public AddonsContextAware addonsContextAware() {
        return new AddonsContextAware();
    }

    /**
     * The discovery group follows the same rule as the register group: an unconditional executor,
     * with host, version and region filters that each yield to a user bean of their own type.
     */
    @Bean
    public DiscoveryListenerExecutor discoveryListenerExecutor() {
        return new DiscoveryListenerExecutor();
    }

    @Bean
    @ConditionalOnMissingBean
    public HostFilterDiscoveryListener hostFilterDiscoveryListener() {
        return new HostFilterDiscoveryListener();
    }

    @Bean
    @ConditionalOnMissingBean
    public VersionFilterDiscoveryListener versionFilterDiscoveryListener() {
        return new VersionFilterDiscoveryListener();
    }

    @Bean
    @ConditionalOnMissingBean
    public RegionFilterDiscoveryListener regionFilterDiscoveryListener() {
        return new RegionFilterDiscoveryListener();
    }

    /**
     * The load-balance group repeats that layout with its own executor and its own host, version
     * and region filter types.
     */
    @Bean
    public LoadBalanceListenerExecutor loadBalanceListenerExecutor() {
        return new LoadBalanceListenerExecutor();
    }

    @Bean
    @ConditionalOnMissingBean
    public HostFilterLoadBalanceListener hostFilterLoadBalanceListener() {
        return new HostFilterLoadBalanceListener();
    }

    @Bean
    @ConditionalOnMissingBean
    public VersionFilterLoadBalanceListener versionFilterLoadBalanceListener() {
        return new VersionFilterLoadBalanceListener();
    }

    @Bean
    @ConditionalOnMissingBean
    public RegionFilterLoadBalanceListener regionFilterLoadBalanceListener() {
        return new RegionFilterLoadBalanceListener();
    }
}
