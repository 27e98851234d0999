/*
 * Auto-configuration that binds the rule and data source properties and supplies the handler that
 * registers rule data source beans once the context's singletons exist.
 */
package com.gitlab.dalvilio.cloud.rule.configure;

import com.gitlab.dalvilio.cloud.datasource.configure.DataSourceProperties;

import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.core.env.Environment;

/**
 * 规则自动配置类
 */
@AutoConfiguration
@EnableConfigurationProperties({ RuleProperties.class, DataSourceProperties.class })
public class RuleAutoConfiguration {

    /**
     * 规则数据源处理
     *
     * @param beanFactory        bean工厂
     * @param dataSourceProperties 数据源属性
     * @param ruleProperties       规则属性
     * @param env              spring环境,用获取spring.application.name属性
     * @return 规则数据源处理Bean
     */
    @Bean
    @ConditionalOnMissingBean
    public RuleDataSourceHandler dataSourceHandler(DefaultListableBeanFactory beanFactory, DataSourceProperties dataSourceProperties,
                                                   RuleProperties ruleProperties, Environment env) {
        // Because of @ConditionalOnMissingBean, an application-defined handler replaces this one.
        // The concrete DefaultListableBeanFactory is passed because the handler registers bean
        // definitions at runtime.
        return new RuleDataSourceHandler(beanFactory, dataSourceProperties, ruleProperties, env);
    }
}
