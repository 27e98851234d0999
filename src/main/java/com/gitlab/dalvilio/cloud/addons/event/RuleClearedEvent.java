package com.gitlab.dalvilio.cloud.addons.event;

import com.gitlab.dalvilio.cloud.rule.entity.constants.SubscriptionType;

/**
 * 类名：RuleClearedEvent
 * 描述：规则清除事件类
 */
public class RuleClearedEvent {

    /**
     *
     * @param subscriptionType 参数
     */
    public RuleClearedEvent(SubscriptionType subscriptionType) {
    }
}
