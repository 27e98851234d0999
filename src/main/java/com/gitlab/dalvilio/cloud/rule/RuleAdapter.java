package com.gitlab.dalvilio.cloud.rule;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.dalvilio.cloud.constants.RuleType;
import com.gitlab.dalvilio.cloud.datasource.AbstractDataSource;

/**
 * 分布式规则配置接口,以服务方式加载实现类
 */
public interface RuleAdapter {

    /**
     * 获取规则类型
     *
     * @return 规则类型
     */
    RuleType getType();

    /**
     * 分布式规则对应的java类列表
     *
     * @return 列表
     */
    RuleBeanInfo[] getBeanInfos();

    /**
     * 获取规则转换器工厂Bean名称
     *
     * @param type 数据类型
     * @return 规则转换器工厂Bean名称
     */
    String getConverterFactoryBeanName(DataType type);

    /**
     * 注册数据源属性
     *
     * @param dataSource 数据源
     */
    void registerProperty(AbstractDataSource<?> dataSource);

    /**
     * 可以配置ObjectMapper
     */
    default void initializeObjectMapper(ObjectMapper mapper) {

    }
}
