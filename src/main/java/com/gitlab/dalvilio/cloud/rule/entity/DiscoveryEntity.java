/*
 * Wraps a rule's weight filter. When that filter is missing, RuleEntityWrapper treats this part as
 * absent and takes the global rule's part instead.
 */
package com.gitlab.dalvilio.cloud.rule.entity;

import java.io.Serializable;

/**
 * The discovery part of a rule.
 */
public class DiscoveryEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null means this rule carries no weights of its own.
     */
    private WeightFilterEntity weightFilterEntity;

    public WeightFilterEntity getWeightFilterEntity() {
        return weightFilterEntity;
    }

    public void setWeightFilterEntity(WeightFilterEntity weightFilterEntity) {
        this.weightFilterEntity = weightFilterEntity;
    }
}
