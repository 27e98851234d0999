/*
 * Checks the array-based and the map-based weighted-random processors against the same rules: over
 * many draws each element is picked in proportion to its weight, an element of weight zero is
 * never picked, and an all-zero weight function gives null. It also checks that
 * WeightRandomType.parse maps a known name to its constant and refuses an unknown one with
 * IllegalArgumentException.
 */
package com.gitlab.dalvilio.cloud.strategy.loadbalancer;

import static org.junit.jupiter.api.Assertions.*;

import com.gitlab.dalvilio.cloud.strategy.loadbalancer.constants.WeightRandomType;
import com.gitlab.dalvilio.cloud.strategy.loadbalancer.processor.ArrayWeightRandomProcessor;
import com.gitlab.dalvilio.cloud.strategy.loadbalancer.processor.MapWeightRandomProcessor;
import com.gitlab.dalvilio.cloud.strategy.loadbalancer.processor.WeightRandomProcessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class WeightRandomProcessorTest {

	@ParameterizedTest
	@ValueSource(booleans = { true, false })
	void picksInProportionToWeightAndNeverAZeroWeight(boolean array) {
		WeightRandomProcessor<String> processor = array ? new ArrayWeightRandomProcessor<>()
				: new MapWeightRandomProcessor<>();
		Map<String, Integer> weights = Map.of("a", 0, "b", 3, "c", 0, "d", 1, "e", 0);
		List<String> list = List.of("a", "b", "c", "d", "e");
		Map<String, Integer> counts = new HashMap<>();
		for (int i = 0; i < 4000; i++) {
			counts.merge(processor.random(list, weights::get), 1, Integer::sum);
		}
		// Only b and d may appear as keys, so a single pick of a zero-weight element fails here.
		assertEquals(List.of("b", "d"), counts.keySet().stream().sorted().toList());
		// Weights b=3 and d=1 give a total of 4, so b should win about 3/4 of 4000 draws, which is
		// 3000, and this check allows 300 either way.
		assertTrue(counts.get("b") > 2700 && counts.get("b") < 3300, counts.toString());
		// all weights zero: no pick, so the balancer goes on to its next step
		assertNull(processor.random(list, s -> 0));
	}

	@Test
	void unknownWeightRandomTypeIsRefused() {
		assertEquals(WeightRandomType.ARRAY_WEIGHT_RANDOM, WeightRandomType.parse("ArrayWeightRandom"));
		assertThrows(IllegalArgumentException.class, () -> WeightRandomType.parse("RoundRobin"));
	}
}
