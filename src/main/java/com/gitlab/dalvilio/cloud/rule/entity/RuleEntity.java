/*
 * Carries a rule's discovery part. RuleEntityWrapper.assemble builds a new instance when it joins
 * a service rule with the global rule.
 */
package com.gitlab.dalvilio.cloud.rule.entity;

import java.io.Serializable;

/**
 * One rule as read from a rule document.
 */
public class RuleEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * May be null, in which case assemble takes the global rule's part.
     */
    private DiscoveryEntity discoveryEntity;

    public DiscoveryEntity getDiscoveryEntity() {
        return discoveryEntity;
    }

    public void setDiscoveryEntity(DiscoveryEntity discoveryEntity) {
        this.discoveryEntity = discoveryEntity;
    }
}
