package com.gitlab.dalvilio.cloud.rule.entity.constants;

/**
 * Which part of the dynamic rule a config event is about: the global one or the one of this
 * service.
 */
public enum SubscriptionType {
    GLOBAL, PARTIAL
}
