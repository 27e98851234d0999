package com.gitlab.dalvilio.cloud.strategy.loadbalancer;

import java.util.List;

import org.springframework.cloud.client.ServiceInstance;

/**
 * The weight random load balancer
 * 
 * @param <T>
 *            the type
 */
public interface WeightRandomLoadBalancer<T> {

	/**
	 * Get entity
	 * 
	 * @return the entity
	 */
	public T getEntity();

	/**
	 * Get weight
	 * 
	 * @param serviceInstance
	 *            the service instance
	 * @param t
	 *            the type
	 * @return the weight
	 */
	public int getWeight(ServiceInstance serviceInstance, T t);

	/**
	 * Check weight
	 * 
	 * @param serviceInstances
	 *            the service instances
	 * @param t
	 *            the type
	 * @return true:valid; false: invalid
	 */
	public boolean checkWeight(List<ServiceInstance> serviceInstances, T t);

	/**
	 * Choose the service instance
	 * 
	 * @param serviceInstances
	 *            the service instances
	 * @param t
	 *            the type
	 * @return the service instance
	 */
	public ServiceInstance choose(List<ServiceInstance> serviceInstances, T t);

}
