/*
 * Fires cloud events either on the caller's thread or through the asynchronous event bus. With
 * async false, rule events go straight to CloudSubscriber and finish before the method returns.
 * With async true, they are posted via CloudPublisher and handled later. Register failures always
 * take the asynchronous path.
 */
package com.gitlab.dalvilio.cloud.event;

import com.gitlab.dalvilio.cloud.register.event.RegisterFailureEvent;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CloudEventWrapper {
    @Autowired
    private CloudPublisher publisher;

    @Autowired
    private CloudSubscriber subscriber;

    public void fireRuleUpdated(RuleUpdatedEvent ruleUpdatedEvent, boolean async) {
        if (async) {
            publisher.asyncPublish(ruleUpdatedEvent);
        } else {
            subscriber.onRuleUpdated(ruleUpdatedEvent);
        }
    }

    public void fireRuleCleared(RuleClearedEvent ruleClearedEvent, boolean async) {
        if (async) {
            publisher.asyncPublish(ruleClearedEvent);
        } else {
            subscriber.onRuleCleared(ruleClearedEvent);
        }
    }

    public void fireRegisterFailure(RegisterFailureEvent registerFailureEvent) {
        publisher.asyncPublish(registerFailureEvent);
    }
}
