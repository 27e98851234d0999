/*
 * Chooses one provider instance from a candidate list by handing the list and a per-instance
 * weight function to a MapWeightRandomProcessor, which makes the pick. Each weight comes from the
 * inherited getWeight, read against the weight filter passed to choose. The constructor only
 * passes the cloud adapter to the base class that getWeight belongs to.
 */
package com.gitlab.dalvilio.cloud.strategy.loadbalancer.weight;

import com.gitlab.dalvilio.cloud.adapter.CloudAdapter;
import com.gitlab.dalvilio.cloud.rule.entity.WeightFilterEntity;
import com.gitlab.dalvilio.cloud.strategy.loadbalancer.adapter.RuleWeightRandomLoadBalancerAdapter;
import com.gitlab.dalvilio.cloud.strategy.loadbalancer.processor.MapWeightRandomProcessor;
import com.gitlab.dalvilio.cloud.strategy.loadbalancer.processor.WeightRandomProcessor;

import java.util.List;

import org.springframework.cloud.client.ServiceInstance;

/**
 * The rule weight random load balancer over a sorted map of cumulative weights
 * 
 */
public class RuleMapWeightRandomLoadBalancer extends RuleWeightRandomLoadBalancerAdapter
		implements RuleWeightRandomLoadBalancer<WeightFilterEntity> {

	/**
	 * Created once per balancer and reused for every choose call.
	 */
	private WeightRandomProcessor<ServiceInstance> weightRandomProcessor = new MapWeightRandomProcessor<ServiceInstance>();

	/**
	 * The constructor
	 * 
	 * @param adapter
	 *            the adapter
	 */
	public RuleMapWeightRandomLoadBalancer(CloudAdapter adapter) {
		super(adapter);
	}

	@Override
	public ServiceInstance choose(List<ServiceInstance> serviceInstances, WeightFilterEntity weightFilterEntity) {
		// The lambda captures this call's weight filter, and each instance's weight is computed
		// when the processor applies it.
		return weightRandomProcessor.random(serviceInstances,
				serviceInstance -> getWeight(serviceInstance, weightFilterEntity));
	}

}
