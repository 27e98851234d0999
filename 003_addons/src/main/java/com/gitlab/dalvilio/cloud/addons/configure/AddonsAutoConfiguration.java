package com.gitlab.dalvilio.cloud.addons.configure;

import com.gitlab.dalvilio.cloud.addons.adapter.AddonsAdapter;
import com.gitlab.dalvilio.cloud.addons.cache.AddonsCache;
import com.gitlab.dalvilio.cloud.addons.cache.RuleCache;
import com.gitlab.dalvilio.cloud.addons.common.constants.WeightRandomType;
import com.gitlab.dalvilio.cloud.addons.context.AddonsContextAware;
import com.gitlab.dalvilio.cloud.addons.context.AddonsContextHolder;
import com.gitlab.dalvilio.cloud.addons.event.AddonsEventWrapper;
import com.gitlab.dalvilio.cloud.addons.event.AddonsPublisher;
import com.gitlab.dalvilio.cloud.addons.event.AddonsSubscriber;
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
import com.gitlab.dalvilio.cloud.addons.loadbalance.weight.RuleArrayWeightRandomLoadBalance;
import com.gitlab.dalvilio.cloud.addons.loadbalance.weight.RuleMapWeightRandomLoadBalance;
import com.gitlab.dalvilio.cloud.addons.loadbalance.weight.RuleWeightRandomLoadBalance;
import com.gitlab.dalvilio.cloud.addons.loadbalance.weight.StrategyArrayWeightRandomLoadBalance;
import com.gitlab.dalvilio.cloud.addons.loadbalance.weight.StrategyMapWeightRandomLoadBalance;
import com.gitlab.dalvilio.cloud.addons.loadbalance.weight.StrategyWeightRandomLoadBalance;
import com.gitlab.dalvilio.cloud.rule.entity.WeightFilterEntity;
import com.gitlab.dalvilio.commons.eventbus.annotation.EnableEventBus;
import com.gitlab.dalvilio.commons.utils.auxiliary.HttpUtils;
import com.gitlab.dalvilio.commons.utils.spring.RestTemplateUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.cloud.client.loadbalancer.LoadBalanced;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

/**
 * Addons自动配置类
 */
@Configuration(proxyBeanMethods = false)
@EnableEventBus
public class AddonsAutoConfiguration {

    /**
     * The default is 30 when the property is unset. The value is passed unchanged to
     * HttpUtils.getRestTemplate.
     */
    @Value("${cattle.cloud.restTemplate.timeout:30}")
    private long cattleCloudRestTemplateTimeout;

    /**
     * Parsed by WeightRandomType.parse in both weight beans. One setting therefore decides the
     * kind of both the rule balancer and the strategy balancer.
     */
    @Value("${cattle.cloud.weight:MapWeightRandom}")
    private String weightRandomType;

    /**
     * The template arrives as a parameter rather than through a call to restTemplate(). With
     * proxyBeanMethods = false, such a call would build a second instance outside the container. A
     * bean named "cloudRestTemplate" must exist for this to resolve.
     */
    @Bean("cloudRestTemplateUtils")
    public RestTemplateUtils restTemplateUtils(@Qualifier("cloudRestTemplate") RestTemplate restTemplate) {
        return new RestTemplateUtils(restTemplate);
    }

    @Bean("cloudRestTemplate")
    @LoadBalanced
    @ConditionalOnMissingBean
    public RestTemplate restTemplate() {
        return HttpUtils.getRestTemplate(cattleCloudRestTemplateTimeout);
    }

    /**
     * Executors are always registered. Each listener below is conditional, so an application can
     * replace one by declaring its own bean of that type.
     */
    @Bean
    public RegisterListenerExecutor registerListenerExecutor() {
        return new RegisterListenerExecutor();
    }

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

    @Bean
    public AddonsContextAware addonsContextAware() {
        return new AddonsContextAware();
    }

    @Bean
    public AddonsPublisher addonsPublisher() {
        return new AddonsPublisher();
    }

    @Bean
    public AddonsSubscriber addonsSubscriber() {
        return new AddonsSubscriber();
    }

    @Bean
    public AddonsEventWrapper addonsEventWrapper() {
        return new AddonsEventWrapper();
    }

    @Bean
    public RuleCache ruleCache() {
        return new RuleCache();
    }

    @Bean
    public AddonsCache addonsCache() {
        return new AddonsCache();
    }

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

    /**
     * The conditional matches on the generic return type, so a user-defined
     * RuleWeightRandomLoadBalance suppresses this method.
     */
    @Bean
    @ConditionalOnMissingBean
    public RuleWeightRandomLoadBalance<WeightFilterEntity> ruleWeightRandomLoadBalance(AddonsAdapter addonsAddapter) {

        WeightRandomType weightRandomType = WeightRandomType.parse(this.weightRandomType);

        // Only the array and map kinds produce an instance. Any other parsed type returns null,
        // and Spring then treats the bean as absent when it is injected.
        switch (weightRandomType) {
            case ARRAY_WEIGHT_RANDOM:
                return new RuleArrayWeightRandomLoadBalance(addonsAddapter);
            case MAP_WEIGHT_RANDOM:
                return new RuleMapWeightRandomLoadBalance(addonsAddapter);
            default:
                return null;
        }
    }

    /**
     * AddonsContextHolder is optional and is passed on as null when no such bean exists.
     */
    @Bean
    @ConditionalOnMissingBean
    public StrategyWeightRandomLoadBalance<WeightFilterEntity> strategyWeightRandomLoadBalance(AddonsAdapter addonsAdapter,
        @Autowired(required = false) AddonsContextHolder addonsContextHolder) {

        WeightRandomType weightRandomType = WeightRandomType.parse(this.weightRandomType);

        switch (weightRandomType) {
            case ARRAY_WEIGHT_RANDOM:
                return new StrategyArrayWeightRandomLoadBalance(addonsAdapter, addonsContextHolder);
            case MAP_WEIGHT_RANDOM:
                return new StrategyMapWeightRandomLoadBalance(addonsAdapter, addonsContextHolder);
            default:
                return null;
        }
    }
}
