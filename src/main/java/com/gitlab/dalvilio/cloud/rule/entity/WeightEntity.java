/*
 * Holds one weight setting: the consumer and provider it applies to, and the weight of each
 * version or region. WeightEntityWrapper fills it from text and reads it when it weighs an
 * instance.
 */
package com.gitlab.dalvilio.cloud.rule.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Weights of a provider's versions or regions, e.g. 1.0=90;1.1=10. A blank consumer service id
 * applies to every consumer.
 */
public class WeightEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * WeightEntityWrapper.find matches this case-insensitively, and a blank value matches any
     * consumer.
     */
    private String consumerServiceId;

    private String providerServiceId;

    /**
     * Insertion ordered, so the weights keep the order they were read in. It starts empty rather
     * than null, so a lookup on an unset map returns the default instead of failing.
     */
    private Map<String, Integer> weightMap = new LinkedHashMap<>();

    public String getConsumerServiceId() {
        return consumerServiceId;
    }

    public void setConsumerServiceId(String consumerServiceId) {
        this.consumerServiceId = consumerServiceId;
    }

    public String getProviderServiceId() {
        return providerServiceId;
    }

    public void setProviderServiceId(String providerServiceId) {
        this.providerServiceId = providerServiceId;
    }

    public Map<String, Integer> getWeightMap() {
        return weightMap;
    }

    public void setWeightMap(Map<String, Integer> weightMap) {
        this.weightMap = weightMap;
    }
}
