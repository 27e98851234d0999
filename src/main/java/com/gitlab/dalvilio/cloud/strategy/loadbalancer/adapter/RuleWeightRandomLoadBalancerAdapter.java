/*
 * Supplies weights taken from the rule configuration held by the cloud adapter. getEntity walks
 * from the rule entity to its discovery entity to its weight filter. It returns null if either
 * step is missing, and the load balancer then skips rule weights. getWeight rates each instance by
 * its service id, version and region.
 */
package com.gitlab.dalvilio.cloud.strategy.loadbalancer.adapter;

import com.gitlab.dalvilio.cloud.adapter.CloudAdapter;
import com.gitlab.dalvilio.cloud.rule.entity.DiscoveryEntity;
import com.gitlab.dalvilio.cloud.rule.entity.RuleEntity;
import com.gitlab.dalvilio.cloud.rule.entity.WeightFilterEntity;
import com.gitlab.dalvilio.cloud.rule.entity.wrapper.WeightEntityWrapper;

import org.springframework.cloud.client.ServiceInstance;

/**
 * The rule weight random load balancer adapter
 * 
 */
public class RuleWeightRandomLoadBalancerAdapter extends AbstractWeightRandomLoadBalancerAdapter<WeightFilterEntity> {

	public RuleWeightRandomLoadBalancerAdapter(CloudAdapter adapter) {
		super(adapter);
	}

	@Override
	public WeightFilterEntity getEntity() {

		RuleEntity ruleEntity = adapter.getRuleEntity();
		if (ruleEntity == null) {
			return null;
		}

		DiscoveryEntity discoveryEntity = ruleEntity.getDiscoveryEntity();
		if (discoveryEntity == null) {
			return null;
		}

		return discoveryEntity.getWeightFilterEntity();
	}

	@Override
	public int getWeight(ServiceInstance serviceInstance, WeightFilterEntity weightFilterEntity) {
		String providerServiceId = adapter.getInstanceServiceId(serviceInstance);
		String providerVersion = adapter.getInstanceVersion(serviceInstance);
		String providerRegion = adapter.getInstanceRegion(serviceInstance);
		String serviceId = adapter.getServiceId();
		// Unlike the strategy adapter, this passes the adapter's own service id as the last
		// argument, so the weight lookup can depend on it.
		return WeightEntityWrapper.getWeight(weightFilterEntity, providerServiceId, providerVersion, providerRegion,
				serviceId);
	}

}
