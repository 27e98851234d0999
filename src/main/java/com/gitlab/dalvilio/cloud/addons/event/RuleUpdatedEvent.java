package com.gitlab.dalvilio.cloud.addons.event;

import com.gitlab.dalvilio.cloud.rule.entity.constants.SubscriptionType;

/**
 * 类名：RuleUpdatedEvent
 * 描述：规则更新事件类
 */
public class RuleUpdatedEvent {

    /**
     *
     * @param subscriptionType 参数
     * @param config 参数
     */
    public RuleUpdatedEvent(SubscriptionType subscriptionType, String config) {
    }
}
