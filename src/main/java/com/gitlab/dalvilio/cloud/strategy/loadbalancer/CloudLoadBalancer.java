/*
 * Picks one service instance per load-balancing request. choose takes the first instance list the
 * supplier emits and hands it to getInstanceResponse. That method notifies the listener executor
 * and returns an empty response for an empty list. Otherwise it runs the optional discovery
 * strategy adapter, then tries a strategy-weighted pick, then a rule-weighted pick, and finally a
 * uniform random pick.
 */
package com.gitlab.dalvilio.cloud.strategy.loadbalancer;

import com.gitlab.dalvilio.cloud.addons.listener.loadbalance.LoadBalanceListenerExecutor;
import com.gitlab.dalvilio.cloud.rule.entity.WeightFilterEntity;
import com.gitlab.dalvilio.cloud.strategy.loadbalancer.adapter.DiscoveryStrategyAdapter;
import com.gitlab.dalvilio.cloud.strategy.loadbalancer.weight.RuleWeightRandomLoadBalancer;
import com.gitlab.dalvilio.cloud.strategy.loadbalancer.weight.StrategyWeightRandomLoadBalancer;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.client.loadbalancer.DefaultResponse;
import org.springframework.cloud.client.loadbalancer.EmptyResponse;
import org.springframework.cloud.client.loadbalancer.Request;
import org.springframework.cloud.client.loadbalancer.Response;
import org.springframework.cloud.loadbalancer.core.NoopServiceInstanceListSupplier;
import org.springframework.cloud.loadbalancer.core.ReactorServiceInstanceLoadBalancer;
import org.springframework.cloud.loadbalancer.core.ServiceInstanceListSupplier;

import reactor.core.publisher.Mono;

/**
 * The cloud load balancer
 * 
 */
public class CloudLoadBalancer implements ReactorServiceInstanceLoadBalancer {

	private static final Logger logger = LoggerFactory.getLogger(CloudLoadBalancer.class);

	private final String serviceId;

	/**
	 * Resolved on every choose call rather than once, so a supplier bean that appears later is
	 * still picked up.
	 */
	private ObjectProvider<ServiceInstanceListSupplier> serviceInstanceListSupplierProvider;

	@Autowired
	private StrategyWeightRandomLoadBalancer<WeightFilterEntity> strategyWeightRandomLoadBalancer;

	@Autowired
	private RuleWeightRandomLoadBalancer<WeightFilterEntity> ruleWeightRandomLoadBalancer;

	@Autowired
	private LoadBalanceListenerExecutor loadBalancerListenerExecutor;

	/**
	 * Optional; when no such bean exists the discovery strategy step is skipped.
	 */
	@Autowired(required = false)
	private DiscoveryStrategyAdapter discoveryStrategyAdapter;

	/**
	 * The constructor
	 * 
	 * @param serviceInstanceListSupplierProvider
	 *            the service instance list supplier provider
	 * @param serviceId
	 *            the service id
	 */
	public CloudLoadBalancer(ObjectProvider<ServiceInstanceListSupplier> serviceInstanceListSupplierProvider,
			String serviceId) {
		this.serviceId = serviceId;
		this.serviceInstanceListSupplierProvider = serviceInstanceListSupplierProvider;
	}

	@Override
	public Mono<Response<ServiceInstance>> choose(Request request) {
		// Falls back to a no-op supplier when no supplier bean is available, so choose still
		// returns a Mono instead of failing.
		ServiceInstanceListSupplier supplier = serviceInstanceListSupplierProvider
				.getIfAvailable(NoopServiceInstanceListSupplier::new);
		// next() uses only the first list the supplier emits; if nothing is emitted the Mono
		// completes empty and getInstanceResponse never runs.
		return supplier.get().next().map(this::getInstanceResponse);
	}

	/**
	 * Get instance response
	 * 
	 * @param serviceInstances
	 *            the service instances
	 * @return the instance response
	 */
	private Response<ServiceInstance> getInstanceResponse(List<ServiceInstance> serviceInstances) {

		// listener process
		loadBalancerListenerExecutor.onGetInstances(serviceId, serviceInstances);

		// The listener is called before this check, so listeners also see empty lists.
		if (serviceInstances.isEmpty()) {
			logger.warn("No servers available for service: " + this.serviceId);
			return new EmptyResponse();
		}

		// discovery strategy process
		if (discoveryStrategyAdapter != null) {
			// Runs after the empty check and on the same list object that the weight balancers
			// receive next.
			discoveryStrategyAdapter.apply(serviceInstances);
		}

		// Stays null until a stage picks an instance; each later stage runs only while it is still
		// null.
		ServiceInstance instance = null;

		// check strategy weight value
		WeightFilterEntity strategyWeightFilterEntity = strategyWeightRandomLoadBalancer.getEntity();
		// A strategy entity without weights, or one that checkWeight rejects for this list, moves
		// on to the rule weights instead of failing.
		if (strategyWeightFilterEntity != null && strategyWeightFilterEntity.hasWeight()) {
			boolean checkWeight = strategyWeightRandomLoadBalancer.checkWeight(serviceInstances,
					strategyWeightFilterEntity);
			if (checkWeight) {
				instance = strategyWeightRandomLoadBalancer.choose(serviceInstances, strategyWeightFilterEntity);
			}
		}

		// check rule weight value
		if (instance == null) {
			// Reached when the strategy stage set nothing, including when its choose returned
			// null.
			WeightFilterEntity ruleWeightFilterEntity = ruleWeightRandomLoadBalancer.getEntity();
			if (ruleWeightFilterEntity != null && ruleWeightFilterEntity.hasWeight()) {
				boolean checkWeight = ruleWeightRandomLoadBalancer.checkWeight(serviceInstances,
						ruleWeightFilterEntity);
				if (checkWeight) {
					instance = ruleWeightRandomLoadBalancer.choose(serviceInstances, ruleWeightFilterEntity);
				}
			}
		}

		// random pick up
		if (instance == null) {
			// The empty check above guarantees size is at least 1; with 3 instances, index is 0, 1
			// or 2 with equal chance.
			int index = ThreadLocalRandom.current().nextInt(serviceInstances.size());
			logger.debug("service index:{}", index);
			instance = serviceInstances.get(index);
		}

		// Wraps whichever stage produced the instance, so callers cannot tell weighted picks from
		// random ones.
		return new DefaultResponse(instance);
	}

}
