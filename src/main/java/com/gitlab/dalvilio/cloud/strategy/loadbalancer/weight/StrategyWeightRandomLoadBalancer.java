package com.gitlab.dalvilio.cloud.strategy.loadbalancer.weight;

import com.gitlab.dalvilio.cloud.strategy.loadbalancer.WeightRandomLoadBalancer;

/**
 * The strategy weight random load balancer
 * 
 * @param <T>
 *            the type
 */
public interface StrategyWeightRandomLoadBalancer<T> extends WeightRandomLoadBalancer<T> {

}
