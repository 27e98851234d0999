package com.gitlab.dalvilio.cloud.strategy.loadbalancer.processor;

import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.ToIntFunction;

/**
 * The weight random processor over a sorted map of cumulative weights
 * 
 * @param <T>
 *            the type
 */
public class MapWeightRandomProcessor<T> implements WeightRandomProcessor<T> {

	@Override
	public T random(List<T> list, ToIntFunction<T> weight) {
		// Keyed by the sum of the weights up to and including each one. One of zero weight is left
		// out: it would take the key of the one before it.
		TreeMap<Integer, T> cumulativeWeightMap = new TreeMap<Integer, T>();
		int totalWeight = 0;
		for (T t : list) {
			int w = weight.applyAsInt(t);
			if (w > 0) {
				totalWeight += w;
				cumulativeWeightMap.put(totalWeight, t);
			}
		}
		if (totalWeight == 0) {
			return null;
		}

		int random = ThreadLocalRandom.current().nextInt(totalWeight);
		return cumulativeWeightMap.higherEntry(random).getValue();
	}

}
