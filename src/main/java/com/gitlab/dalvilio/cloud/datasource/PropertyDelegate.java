/*
 * Receives converted rule values and exposes the current property.
 */
package com.gitlab.dalvilio.cloud.datasource;

/**
 * 属性委托,数据源把转换后的规则交给它
 */
public interface PropertyDelegate<T> {

    Object getProperty();

    void updateValue(T newValue);
}
