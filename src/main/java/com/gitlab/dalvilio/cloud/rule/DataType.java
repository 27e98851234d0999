package com.gitlab.dalvilio.cloud.rule;

/**
 * 数据类型
 */
public enum DataType {
    /**
     * xml类型
     */
    XML,
    /**
     * json类型
     */
    JSON;
}
