/*
 * Event built with the subscription type when a rule is cleared.
 */
package com.gitlab.dalvilio.cloud.event;

import com.gitlab.dalvilio.cloud.rule.entity.constants.SubscriptionType;

public class RuleClearedEvent {
    public RuleClearedEvent(SubscriptionType subscriptionType) {
    }
}
