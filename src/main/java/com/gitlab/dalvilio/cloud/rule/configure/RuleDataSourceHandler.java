/*
 * After all singletons exist, builds one data source bean per rule class declared by the
 * RuleAdapter services. It picks the DataSourceAdapter matching the configured type. For each rule
 * adapter it builds a mapper for the configured data type. For each RuleBeanInfo it registers a
 * converter definition and a data source definition referencing it, then creates the data source
 * and hands it back to the rule adapter. One props map is shared by all data sources and is passed
 * to setRuleName before each definition copies it, and a failure for one rule class is logged
 * while the rest continue.
 */
package com.gitlab.dalvilio.cloud.rule.configure;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.dalvilio.cloud.constants.RuleType;
import com.gitlab.dalvilio.cloud.datasource.AbstractDataSource;
import com.gitlab.dalvilio.cloud.datasource.DataSourceAdapter;
import com.gitlab.dalvilio.cloud.datasource.DataSourceType;
import com.gitlab.dalvilio.cloud.datasource.PropertyDelegate;
import com.gitlab.dalvilio.cloud.datasource.configure.DataSourceProperties;
import com.gitlab.dalvilio.cloud.rule.DataType;
import com.gitlab.dalvilio.cloud.rule.RuleAdapter;
import com.gitlab.dalvilio.cloud.rule.RuleBeanInfo;
import com.gitlab.dalvilio.commons.exception.CommonException;
import com.gitlab.dalvilio.commons.exception.CommonRuntimeException;
import com.gitlab.dalvilio.commons.exception.ExceptionWrapUtils;
import com.gitlab.dalvilio.commons.utils.reflect.ClassUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.core.env.Environment;

/**
 * 分布式规则数据源Bean定义处理
 */
public class RuleDataSourceHandler implements SmartInitializingSingleton {

    private static final Logger logger = LoggerFactory.getLogger(RuleDataSourceHandler.class);

    /**
     * Stripped from rule names before hyphen conversion, so "FlowRule" becomes "Flow".
     */
    private static final String RULE_SUFFIX = "Rule";

    /**
     * Needed concretely for registerBeanDefinition and getBean.
     */
    private final DefaultListableBeanFactory beanFactory;

    private final DataSourceProperties dataSourceProperties;

    private final RuleProperties ruleProperties;

    private final Environment env;

    public RuleDataSourceHandler(DefaultListableBeanFactory beanFactory, DataSourceProperties dataSourceProperties,
                                 RuleProperties ruleProperties, Environment env) {
        this.beanFactory = beanFactory;
        this.dataSourceProperties = dataSourceProperties;
        this.ruleProperties = ruleProperties;
        this.env = env;
    }

    /**
     * Runs once, after non-lazy singletons are instantiated, so the definitions registered here
     * are created by the explicit getBean below and not by the normal pre-instantiation pass.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void afterSingletonsInstantiated() {
        String springApplicationName = this.env.getProperty("spring.application.name");
        // This check precedes the type/props check, so a blank application name aborts startup
        // even when no data source is configured.
        if (StringUtils.isBlank(springApplicationName)) {
            throw new CommonRuntimeException("没有设置应用服务名");
        }
        try {
            DataSourceType type = this.dataSourceProperties.getType();
            Map<String, Object> props = this.dataSourceProperties.getProps();
            // Without both a data source type and props, nothing is registered and the method
            // returns quietly.
            if (type == null || props == null) {
                return;
            }
            List<DataSourceAdapter> dataSourceAdapters = ClassUtils.getService(DataSourceAdapter.class);
            // The first adapter reporting the configured type is used; if none matches, startup
            // fails with an exception.
            DataSourceAdapter dataSourceAdapter = dataSourceAdapters.stream().filter(p -> p.getType() == type).findFirst()
                    .orElseThrow(() -> new CommonRuntimeException("数据源类型'" + type + "'没有相应适配器"));
            // 环境检查
            dataSourceAdapter.check(this.env, props);
            // The same factory class name is used for every rule data source definition.
            String factoryBeanName = dataSourceAdapter.getFactoryBeanName();
            List<RuleAdapter> ruleAdapters = ClassUtils.getService(RuleAdapter.class);
            ruleAdapters.forEach(ruleAdapter -> {
                RuleType ruleType = ruleAdapter.getType();
                // Read per adapter but from the same properties, so all rule adapters share one
                // data type.
                DataType dataType = this.ruleProperties.getType();
                String mapperClassName = null;
                if (dataType == DataType.JSON) {
                    mapperClassName = "com.fasterxml.jackson.databind.ObjectMapper";
                }
                else if (dataType == DataType.XML) {
                    // XmlMapper extends ObjectMapper, so either choice can be cast to ObjectMapper
                    // below.
                    mapperClassName = "com.fasterxml.jackson.dataformat.xml.XmlMapper";
                }
                Class<?> mapperClass;
                try {
                    // Loading by name keeps the XML mapper dependency optional; a missing class
                    // surfaces as an exception naming the data type.
                    mapperClass = Class.forName(mapperClassName);
                } catch (ClassNotFoundException e1) {
                    throw new CommonRuntimeException("数据类型'" + dataType.toString() + "'没有相应序列化工具类", e1);
                }
                if (StringUtils.isBlank(mapperClassName)) {
                    throw new CommonRuntimeException("数据类型'" + dataType.toString() + "'没有相应规则转换器工厂Bean名称");
                }
                ObjectMapper objectMapper;
                try {
                    // A fresh mapper per rule adapter, shared by the converters of all its bean
                    // infos, so one adapter's customizations reach only its own rules.
                    objectMapper = (ObjectMapper) com.gitlab.dalvilio.commons.aop.utils.ClassUtils.instance(mapperClass);
                } catch (CommonException e1) {
                    throw new CommonRuntimeException("数据类型'" + dataType.toString() + "'相应序列化工具类,初始化失败", e1);
                }
                // Rule data with fields the rule class lacks still deserializes instead of
                // failing.
                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

                // 由规则适配器对ObjectMapper进行扩展配置
                ruleAdapter.initializeObjectMapper(objectMapper);
                RuleBeanInfo[] beanInfos = ruleAdapter.getBeanInfos();
                Arrays.stream(beanInfos).forEach(beanInfo -> {
                    // Declared outside the try so the log can name it; it is still null if the
                    // failure happens before it is assigned.
                    String dataSourceName = null;
                    try {
                        // Example: "FlowRule" loses the suffix to become "Flow" and then goes
                        // through camel2Hyphen; a name without the suffix is converted as is.
                        String name = com.gitlab.dalvilio.commons.utils.auxiliary.StringUtils.camel2Hyphen(beanInfo.getName().endsWith(RULE_SUFFIX)
                                ? beanInfo.getName().substring(0, beanInfo.getName().length() - RULE_SUFFIX.length())
                                : beanInfo.getName());
                        // With JSON the converter bean is "<type
                        // lowercased>-<name>-json-converter", the data source bean is
                        // "<type>-<name>-datasource", and dataSourceName is "<type>-<name>".
                        String converterBeanName = ruleType.toString().toLowerCase() + "-" + name + "-"
                                + dataType.toString().toLowerCase() + "-converter";
                        String beanName = ruleType.toString().toLowerCase() + "-" + name + "-datasource";
                        dataSourceName = ruleType.toString().toLowerCase() + "-" + name;
                        // The converter definition must exist before the data source is created,
                        // because the data source definition references it by name.
                        registerConverterBean(objectMapper, beanInfo.getClazz(), ruleAdapter.getConverterFactoryBeanName(dataType),
                                converterBeanName);
                        // The rule name is the uppercased dataSourceName, plus "-" and the
                        // uppercased application name when requested, for example
                        // "<TYPE>-<NAME>-<APP>". It runs before registerBean, so anything written
                        // into props reaches this definition.
                        dataSourceAdapter.setRuleName(props,
                                dataSourceName.toUpperCase() + (beanInfo.isUseApplicationName()
                                        ? "-" + springApplicationName.toUpperCase()
                                        : ""));
                        registerBean(name, ruleType, factoryBeanName, props, beanName, beanInfo.getPropertyDelegate(),
                                converterBeanName);
                        // Creating the bean here resolves the converter reference, and it gives
                        // the rule adapter a live instance to register properties on.
                        AbstractDataSource<?> dataSource = (AbstractDataSource<?>) this.beanFactory.getBean(beanName);
                        ruleAdapter.registerProperty(dataSource);
                    } catch (Throwable e2) {
                        logger.error("规则数据源'" + dataSourceName + "'构建异常:" + e2.getMessage(), e2);
                    }
                });
            });
        } catch (CommonException e) {
            // A CommonException from the outer block is rethrown unchecked, which aborts startup.
            throw ExceptionWrapUtils.wrapRuntime(e);
        }
    }

    /**
     * 注册Bean
     *
     * @param name              规则名称
     * @param type              规则类型
     * @param factoryBeanName   工厂Bean名称
     * @param props             规则属性
     * @param beanName          bean名称
     * @param propertyDelegate  属性委托
     * @param converterBeanName 规则转换器
     */
    private void registerBean(String name, RuleType type, String factoryBeanName, Map<String, Object> props, String beanName,
                              PropertyDelegate<?> propertyDelegate, String converterBeanName) {
        // Builds a generic definition whose bean class is named by factoryBeanName.
        BeanDefinitionBuilder builder = BeanDefinitionBuilder.genericBeanDefinition(factoryBeanName);
        // Every configured prop becomes a bean property, with hyphenated keys turned into
        // camel-case property names.
        props.forEach((propName, propValue) -> builder.addPropertyValue(com.gitlab.dalvilio.commons.utils.auxiliary.StringUtils.hyphen2Camel(propName), propValue));
        // 注入规则转换器
        builder.addPropertyReference("converter", converterBeanName);
        builder.addPropertyValue("propertyDelegate", propertyDelegate);
        builder.addPropertyValue("name", name);
        builder.addPropertyValue("type", type);
        beanFactory.registerBeanDefinition(beanName, builder.getBeanDefinition());
    }

    /**
     * 注册规则转换器Bean
     *
     * @param objectMapper    序列化工具类
     * @param ruleClass       规则对应的java类
     * @param converterFactoryBeanName 规则转换器工厂Bean名称
     * @param beanName        bean名称
     */
    private void registerConverterBean(ObjectMapper objectMapper, Class<?> ruleClass, String converterFactoryBeanName,
                                       String beanName) {
        // The factory receives the adapter's shared mapper instance and the target rule class as
        // property values.
        BeanDefinitionBuilder builder = BeanDefinitionBuilder.genericBeanDefinition(converterFactoryBeanName);
        builder.addPropertyValue("objectMapper", objectMapper);
        builder.addPropertyValue("ruleClass", ruleClass);
        beanFactory.registerBeanDefinition(beanName, builder.getBeanDefinition());
    }
}
