package com.gitlab.dalvilio.cloud.strategy.loadbalancer.processor;

import java.util.List;
import java.util.function.ToIntFunction;

/**
 * The weight random processor
 * 
 * @param <T>
 *            the type
 */
public interface WeightRandomProcessor<T> {

	/**
	 * Pick one at random, each with a chance in proportion to its weight
	 * 
	 * @param list
	 *            the list
	 * @param weight
	 *            the weight of each one, not negative
	 * @return the one picked; null when the weights add up to zero
	 */
	public T random(List<T> list, ToIntFunction<T> weight);

}
