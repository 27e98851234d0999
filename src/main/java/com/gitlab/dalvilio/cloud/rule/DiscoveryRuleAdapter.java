/*
 * Plugs the register, discovery and strategy rule sets into the rule-loading framework as a
 * platform rule type. getBeanInfos supplies one delegate per rule class, and
 * getConverterFactoryBeanName picks the JSON or XML converter factory for a data type.
 * registerProperty then hands a data source's property to the static manager whose name matches
 * the source's name.
 */
package com.gitlab.dalvilio.cloud.rule;

import java.util.Set;

import com.gitlab.dalvilio.cloud.constants.RuleType;
import com.gitlab.dalvilio.cloud.datasource.AbstractDataSource;
import com.gitlab.dalvilio.cloud.property.RuleProperty;
import com.gitlab.dalvilio.cloud.rule.converter.factorybean.JsonDiscoveryConverterFactoryBean;
import com.gitlab.dalvilio.cloud.rule.converter.factorybean.XmlDiscoveryConverterFactoryBean;
import com.gitlab.dalvilio.cloud.rule.discovery.DiscoveryRule;
import com.gitlab.dalvilio.cloud.rule.discovery.DiscoveryRuleManager;
import com.gitlab.dalvilio.cloud.rule.register.RegisterRule;
import com.gitlab.dalvilio.cloud.rule.register.RegisterRuleManager;
import com.gitlab.dalvilio.cloud.rule.strategy.StrategyRule;
import com.gitlab.dalvilio.cloud.rule.strategy.StrategyRuleManager;
import com.gitlab.dalvilio.commons.exception.CommonRuntimeException;

public class DiscoveryRuleAdapter implements RuleAdapter {

    private static final String REGISTER_PROPERTY = "register";

    private static final String DISCOVERY_PROPERTY = "discovery";

    private static final String STRATEGY_PROPERTY = "strategy";

    @Override
    public RuleType getType() {
        return RuleType.Platform;
    }

    @Override
    public RuleBeanInfo[] getBeanInfos() {
        // A new array with new delegates is built on each call, so two callers never share a
        // delegate's property.
        return new RuleBeanInfo[] {
                new RuleBeanInfo(RegisterRule.class, new DiscoveryPropertyDelegate<Set<RegisterRule>>(), false),
                new RuleBeanInfo(DiscoveryRule.class, new DiscoveryPropertyDelegate<Set<DiscoveryRule>>(), false),
                new RuleBeanInfo(StrategyRule.class, new DiscoveryPropertyDelegate<Set<StrategyRule>>(), false) };
    }

    @Override
    public String getConverterFactoryBeanName(DataType dataType) {
        if (dataType == DataType.JSON) {
            return JsonDiscoveryConverterFactoryBean.class.getName();
        } else if (dataType == DataType.XML) {
            return XmlDiscoveryConverterFactoryBean.class.getName();
        } else {
            // Any data type other than JSON or XML fails here instead of yielding a name; a null
            // dataType throws NullPointerException from toString.
            throw new CommonRuntimeException("数据类型'" + dataType.toString() + "'没有相应规则转换器工厂Bean名称");
        }
    }

    @Override
    public void registerProperty(AbstractDataSource<?> dataSource) {
        String name = dataSource.getName();
        // The unchecked casts below rely on the source name matching the rule type its data holds,
        // e.g. a source named register must carry RegisterRule sets.
        RuleProperty<?> property = (RuleProperty<?>) dataSource.getPropertyDelegate().getProperty();
        // Names match case-insensitively, so "Discovery" goes to DiscoveryRuleManager; a name
        // matching none of the three is ignored without error.
        if (REGISTER_PROPERTY.equalsIgnoreCase(name)) {
            RegisterRuleManager.register2Property((RuleProperty<Set<RegisterRule>>) property);
        } else if (DISCOVERY_PROPERTY.equalsIgnoreCase(name)) {
            DiscoveryRuleManager.register2Property((RuleProperty<Set<DiscoveryRule>>) property);
        } else if (STRATEGY_PROPERTY.equalsIgnoreCase(name)) {
            StrategyRuleManager.register2Property((RuleProperty<Set<StrategyRule>>) property);
        }
    }

}
