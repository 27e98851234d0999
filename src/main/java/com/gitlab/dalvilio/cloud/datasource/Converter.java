/*
 * Turns raw source text into a rule value of type T.
 */
package com.gitlab.dalvilio.cloud.datasource;

/**
 * 规则转换器,把数据源读到的文本转换成规则
 */
public interface Converter<T> {

    T convert(String source);
}
