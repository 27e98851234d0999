/*
 * Chooses one provider instance from a candidate list by handing the list and a per-instance
 * weight function to a MapWeightRandomProcessor, which makes the pick. Weights come from getWeight
 * in the strategy adapter base class. The constructor sets up that base class with the cloud
 * adapter and the context holder, and choose only supplies the weight filter for that call.
 */
package com.gitlab.dalvilio.cloud.strategy.loadbalancer.weight;

import com.gitlab.dalvilio.cloud.adapter.CloudAdapter;
import com.gitlab.dalvilio.cloud.context.CloudContextHolder;
import com.gitlab.dalvilio.cloud.rule.entity.WeightFilterEntity;
import com.gitlab.dalvilio.cloud.strategy.loadbalancer.adapter.StrategyWeightRandomLoadBalancerAdapter;
import com.gitlab.dalvilio.cloud.strategy.loadbalancer.processor.MapWeightRandomProcessor;
import com.gitlab.dalvilio.cloud.strategy.loadbalancer.processor.WeightRandomProcessor;

import java.util.List;

import org.springframework.cloud.client.ServiceInstance;

/**
 * The strategy weight random load balancer over a sorted map of cumulative weights
 * 
 */
public class StrategyMapWeightRandomLoadBalancer extends StrategyWeightRandomLoadBalancerAdapter
		implements StrategyWeightRandomLoadBalancer<WeightFilterEntity> {

	/**
	 * One processor per balancer, reused for every choose call.
	 */
	private WeightRandomProcessor<ServiceInstance> weightRandomProcessor = new MapWeightRandomProcessor<ServiceInstance>();

	/**
	 * The constructor
	 * 
	 * @param adapter
	 *            the adapter
	 * @param contextHolder
	 *            the context holder
	 */
	public StrategyMapWeightRandomLoadBalancer(CloudAdapter adapter, CloudContextHolder contextHolder) {
		super(adapter, contextHolder);
	}

	@Override
	public ServiceInstance choose(List<ServiceInstance> serviceInstances, WeightFilterEntity weightFilterEntity) {
		// The lambda captures this call's weight filter, and each weight is computed when the
		// processor applies it.
		return weightRandomProcessor.random(serviceInstances,
				serviceInstance -> getWeight(serviceInstance, weightFilterEntity));
	}

}
