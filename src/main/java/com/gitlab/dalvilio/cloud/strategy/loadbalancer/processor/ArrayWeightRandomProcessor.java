package com.gitlab.dalvilio.cloud.strategy.loadbalancer.processor;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.ToIntFunction;

/**
 * The weight random processor over an array of cumulative weights
 * 
 * @param <T>
 *            the type
 */
public class ArrayWeightRandomProcessor<T> implements WeightRandomProcessor<T> {

	@Override
	public T random(List<T> list, ToIntFunction<T> weight) {
		// Each entry is the sum of the weights up to and including its own.
		int[] cumulativeWeights = new int[list.size()];
		int totalWeight = 0;
		for (int i = 0; i < cumulativeWeights.length; i++) {
			totalWeight += weight.applyAsInt(list.get(i));
			cumulativeWeights[i] = totalWeight;
		}
		if (totalWeight == 0) {
			return null;
		}

		// The first entry above the random number: one of zero weight never is.
		int random = ThreadLocalRandom.current().nextInt(totalWeight);
		int index = 0;
		while (cumulativeWeights[index] <= random) {
			index++;
		}
		return list.get(index);
	}

}
