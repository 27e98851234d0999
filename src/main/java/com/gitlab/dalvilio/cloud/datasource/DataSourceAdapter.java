package com.gitlab.dalvilio.cloud.datasource;

import java.util.Map;

import org.springframework.core.env.Environment;

/**
 * 数据源适配接口,以服务方式加载实现类
 */
public interface DataSourceAdapter {

    /**
     * 获取数据源类型
     */
    DataSourceType getType();

    /**
     * 环境检查
     */
    void check(Environment env, Map<String, Object> props);

    /**
     * 获取数据源工厂Bean名称
     */
    String getFactoryBeanName();

    /**
     * 把规则名称放入数据源属性
     */
    void setRuleName(Map<String, Object> props, String ruleName);
}
