package com.gitlab.dalvilio.cloud.rule.entity.wrapper;

import com.gitlab.dalvilio.cloud.rule.entity.DiscoveryEntity;
import com.gitlab.dalvilio.cloud.rule.entity.RuleEntity;

/**
 * Joins the dynamic rule of this service and the global dynamic rule into one.
 */
public class RuleEntityWrapper {

    /**
     * The special rule wins part by part; a part it lacks comes from the global rule. Null when
     * both are null.
     */
    public static RuleEntity assemble(RuleEntity specialRuleEntity, RuleEntity globalRuleEntity) {
        if (specialRuleEntity == null || globalRuleEntity == null) {
            return specialRuleEntity != null ? specialRuleEntity : globalRuleEntity;
        }
        RuleEntity ruleEntity = new RuleEntity();
        DiscoveryEntity discoveryEntity = specialRuleEntity.getDiscoveryEntity();
        if (discoveryEntity == null || discoveryEntity.getWeightFilterEntity() == null) {
            discoveryEntity = globalRuleEntity.getDiscoveryEntity();
        }
        ruleEntity.setDiscoveryEntity(discoveryEntity);
        return ruleEntity;
    }
}
