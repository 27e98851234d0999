/*
 * Registers the context holder, the strategy and rule weight load balancers, and a weight random
 * processor, each only when no bean of that type already exists. The cattle.cloud.weight property,
 * defaulting to MapWeightRandom, chooses between array-based and map-based implementations. Each
 * weight-related bean method parses the property on its own, so all three follow the same setting
 * without calling one another.
 */
package com.gitlab.dalvilio.cloud.strategy.loadbalancer.configure;

import com.gitlab.dalvilio.cloud.adapter.CloudAdapter;
import com.gitlab.dalvilio.cloud.context.CloudContextHolder;
import com.gitlab.dalvilio.cloud.context.RequestCloudContextHolder;
import com.gitlab.dalvilio.cloud.rule.entity.WeightFilterEntity;
import com.gitlab.dalvilio.cloud.strategy.loadbalancer.constants.WeightRandomType;
import com.gitlab.dalvilio.cloud.strategy.loadbalancer.processor.ArrayWeightRandomProcessor;
import com.gitlab.dalvilio.cloud.strategy.loadbalancer.processor.MapWeightRandomProcessor;
import com.gitlab.dalvilio.cloud.strategy.loadbalancer.processor.WeightRandomProcessor;
import com.gitlab.dalvilio.cloud.strategy.loadbalancer.weight.RuleArrayWeightRandomLoadBalancer;
import com.gitlab.dalvilio.cloud.strategy.loadbalancer.weight.RuleMapWeightRandomLoadBalancer;
import com.gitlab.dalvilio.cloud.strategy.loadbalancer.weight.RuleWeightRandomLoadBalancer;
import com.gitlab.dalvilio.cloud.strategy.loadbalancer.weight.StrategyArrayWeightRandomLoadBalancer;
import com.gitlab.dalvilio.cloud.strategy.loadbalancer.weight.StrategyMapWeightRandomLoadBalancer;
import com.gitlab.dalvilio.cloud.strategy.loadbalancer.weight.StrategyWeightRandomLoadBalancer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Bean methods are not proxied, so they must not call each other to share instances.
 */
@Configuration(proxyBeanMethods = false)
public class LoadBalancerAutoConfiguration {

	/**
	 * Read as a raw string and converted by WeightRandomType.parse inside each bean method.
	 */
	@Value("${cattle.cloud.weight:MapWeightRandom}")
	private String weightRandomType;

	@Bean
	@ConditionalOnMissingBean
	public CloudContextHolder cloudContextHolder() {
		// The default holder; declaring another CloudContextHolder bean replaces it.
		return new RequestCloudContextHolder();
	}

	@Bean
	@ConditionalOnMissingBean
	public RuleWeightRandomLoadBalancer<WeightFilterEntity> ruleWeightRandomLoadBalancer(CloudAdapter adapter) {
		// ARRAY_WEIGHT_RANDOM builds the array variant and MAP_WEIGHT_RANDOM the map variant; the
		// strategy and processor methods below use the same switch.
		WeightRandomType weightRandomType = WeightRandomType.parse(this.weightRandomType);
		switch (weightRandomType) {
		case ARRAY_WEIGHT_RANDOM:
			return new RuleArrayWeightRandomLoadBalancer(adapter);
		case MAP_WEIGHT_RANDOM:
			return new RuleMapWeightRandomLoadBalancer(adapter);
		default:
			return null;
		}
	}

	@Bean
	@ConditionalOnMissingBean
	public StrategyWeightRandomLoadBalancer<WeightFilterEntity> strategyWeightRandomLoadBalancer(CloudAdapter adapter,
			@Autowired(required = false) CloudContextHolder contextHolder) {
		WeightRandomType weightRandomType = WeightRandomType.parse(this.weightRandomType);
		switch (weightRandomType) {
		case ARRAY_WEIGHT_RANDOM:
			return new StrategyArrayWeightRandomLoadBalancer(adapter, contextHolder);
		case MAP_WEIGHT_RANDOM:
			return new StrategyMapWeightRandomLoadBalancer(adapter, contextHolder);
		default:
			return null;
		}
	}

	@Bean
	@ConditionalOnMissingBean
	public WeightRandomProcessor<String> strategyWeightRandomProcessor() {
		WeightRandomType weightRandomType = WeightRandomType.parse(this.weightRandomType);
		switch (weightRandomType) {
		case ARRAY_WEIGHT_RANDOM:
			return new ArrayWeightRandomProcessor<String>();
		case MAP_WEIGHT_RANDOM:
			return new MapWeightRandomProcessor<String>();
		default:
			return null;
		}
	}

}
