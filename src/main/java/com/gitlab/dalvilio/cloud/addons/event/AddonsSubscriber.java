package com.gitlab.dalvilio.cloud.addons.event;

/**
 * 类名：AddonsSubscriber
 * 描述：Addons监听事件类
 */
public class AddonsSubscriber {

    /**
     * 规则更新事件
     * @param ruleUpdatedEvent 规则更新事件对象
     */
    public void onRuleUpdated(RuleUpdatedEvent ruleUpdatedEvent) {
    }

    /**
     * 规则清除事件
     * @param ruleClearedEvent 规则清除事件对象
     */
    public void onRuleCleared(RuleClearedEvent ruleClearedEvent) {
    }
}
