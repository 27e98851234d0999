package com.gitlab.dalvilio.cloud.strategy.loadbalancer.adapter;

import com.gitlab.dalvilio.cloud.adapter.CloudAdapter;
import com.gitlab.dalvilio.cloud.context.CloudContextHolder;

import java.util.List;

import org.springframework.cloud.client.ServiceInstance;

/**
 * The abstract weight random load balancer adapter
 * 
 * @param <T>
 *            the type
 */
public abstract class AbstractWeightRandomLoadBalancerAdapter<T> {

	/**
	 * The cloud adapter
	 */
	protected CloudAdapter adapter;

	/**
	 * The cloud context holder
	 */
	protected CloudContextHolder contextHolder;

	/**
	 * Get entity
	 * 
	 * @return the entity
	 */
	public abstract T getEntity();

	/**
	 * Get weight
	 * 
	 * @param serviceInstance
	 *            the service instance
	 * @param entity
	 *            the entity from getEntity
	 * @return the weight
	 */
	public abstract int getWeight(ServiceInstance serviceInstance, T entity);

	/**
	 * The constructor
	 * 
	 * @param adapter
	 *            the adapter
	 */
	public AbstractWeightRandomLoadBalancerAdapter(CloudAdapter adapter) {
		// The single-argument form leaves contextHolder null. Subclasses that need context values
		// must use the two-argument constructor.
		this(adapter, null);
	}

	/**
	 * The constructor
	 * 
	 * @param adapter
	 *            the adapter
	 * @param contextHolder
	 *            the context holder
	 */
	public AbstractWeightRandomLoadBalancerAdapter(CloudAdapter adapter, CloudContextHolder contextHolder) {
		this.adapter = adapter;
		this.contextHolder = contextHolder;
	}

	/**
	 * Check weight
	 * 
	 * @param serviceInstances
	 *            the service instances
	 * @param entity
	 *            the entity from getEntity
	 * @return true:valid; false: invalid
	 */
	public boolean checkWeight(List<ServiceInstance> serviceInstances, T entity) {

		// One negative weight makes the whole list invalid, and the loop stops at the first one. A
		// weight of zero still counts as valid. An empty list returns true.
		for (ServiceInstance serviceInstance : serviceInstances) {
			int weight = getWeight(serviceInstance, entity);
			if (weight < 0) {
				return false;
			}
		}

		return true;
	}

}
