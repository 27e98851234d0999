package com.gitlab.dalvilio.cloud.strategy.loadbalancer.weight;

import com.gitlab.dalvilio.cloud.strategy.loadbalancer.WeightRandomLoadBalancer;

/**
 * The rule weight random load balancer
 * 
 * @param <T>
 *            the type
 */
public interface RuleWeightRandomLoadBalancer<T> extends WeightRandomLoadBalancer<T> {

}
