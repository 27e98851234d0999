package com.gitlab.dalvilio.cloud.rule.entity;

/**
 * Version weights that apply to every provider.
 */
public class VersionWeightEntity extends WeightEntity {
    private static final long serialVersionUID = 1L;
}
