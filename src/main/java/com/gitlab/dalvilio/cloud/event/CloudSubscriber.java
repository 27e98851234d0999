/*
 * Receives rule update and clear events that CloudEventWrapper fires synchronously.
 */
package com.gitlab.dalvilio.cloud.event;

import org.springframework.stereotype.Component;

@Component
public class CloudSubscriber {

    public void onRuleUpdated(RuleUpdatedEvent ruleUpdatedEvent) {
    }

    public void onRuleCleared(RuleClearedEvent ruleClearedEvent) {
    }
}
