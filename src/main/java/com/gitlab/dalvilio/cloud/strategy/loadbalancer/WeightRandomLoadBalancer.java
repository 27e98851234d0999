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
	 * @param entity
	 *            the entity from getEntity
	 * @return the weight
	 */
	public int getWeight(ServiceInstance serviceInstance, T entity);

	/**
	 * Check weight
	 * 
	 * @param serviceInstances
	 *            the service instances
	 * @param entity
	 *            the entity from getEntity
	 * @return true:valid; false: invalid
	 */
	public boolean checkWeight(List<ServiceInstance> serviceInstances, T entity);

	/**
	 * Choose the service instance
	 * 
	 * @param serviceInstances
	 *            the service instances
	 * @param entity
	 *            the entity from getEntity
	 * @return the service instance
	 */
	public ServiceInstance choose(List<ServiceInstance> serviceInstances, T entity);

}
