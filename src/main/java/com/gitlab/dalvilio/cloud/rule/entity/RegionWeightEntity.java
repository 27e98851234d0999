package com.gitlab.dalvilio.cloud.rule.entity;

/**
 * Region weights that apply to every provider.
 */
public class RegionWeightEntity extends WeightEntity {
    private static final long serialVersionUID = 1L;
}
