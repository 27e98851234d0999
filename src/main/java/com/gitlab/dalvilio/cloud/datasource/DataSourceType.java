/*
 * Lists the kinds of rule data source; Nacos is the only one.
 */
package com.gitlab.dalvilio.cloud.datasource;

/**
 * 数据源类型
 */
public enum DataSourceType {
    Nacos;
}
