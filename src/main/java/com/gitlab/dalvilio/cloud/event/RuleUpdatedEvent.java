/*
 * Event built with the subscription type and configuration text when a rule is updated.
 */
package com.gitlab.dalvilio.cloud.event;

import com.gitlab.dalvilio.cloud.rule.entity.constants.SubscriptionType;

public class RuleUpdatedEvent {
    public RuleUpdatedEvent(SubscriptionType subscriptionType, String config) {
    }
}
