package com.gitlab.dalvilio.cloud.strategy.loadbalancer.constants;

/**
 * The weight random type, the value of cattle.cloud.weight
 * 
 */
public enum WeightRandomType {

	ARRAY_WEIGHT_RANDOM("ArrayWeightRandom"),

	MAP_WEIGHT_RANDOM("MapWeightRandom");

	private final String value;

	private WeightRandomType(String value) {
		this.value = value;
	}

	/**
	 * Parse the weight random type
	 * 
	 * @param value
	 *            the value
	 * @return the weight random type
	 */
	public static WeightRandomType parse(String value) {
		for (WeightRandomType weightRandomType : values()) {
			if (weightRandomType.value.equals(value)) {
				return weightRandomType;
			}
		}
		throw new IllegalArgumentException("No matched weight random type with value=" + value);
	}

}
