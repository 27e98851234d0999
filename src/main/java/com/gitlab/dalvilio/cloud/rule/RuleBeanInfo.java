/*
 * Describes one rule class to be bound to a data source: the rule name, the Java class the rule
 * data maps to, the property delegate handed to the data source, and whether the application name
 * is appended to the rule name. Every constructor chains into the four-argument one, and the
 * fields are only read after that.
 */
package com.gitlab.dalvilio.cloud.rule;

import com.gitlab.dalvilio.cloud.datasource.PropertyDelegate;

import org.apache.commons.lang3.ClassUtils;

/**
 * 分布式规则对应的java类
 */
public class RuleBeanInfo {
    /**
     * 规则名称
     */
    private String name;
    /**
     * 规则对应的java类
     */
    private Class<?> clazz;
    /**
     * 属性委托
     */
    private PropertyDelegate<?> propertyDelegate;
    /**
     * 规则名称是否需要附加应用名称
     */
    private boolean useApplicationName;

    /**
     * The name defaults to the class's simple name, and the application name is appended.
     */
    public RuleBeanInfo(Class<?> clazz, PropertyDelegate<?> propertyDelegate) {
        this(clazz, propertyDelegate, true);
    }

    /**
     * The name is taken from the class's simple name, for example "FlowRule" for a class FlowRule;
     * the suffix is stripped later by the handler.
     */
    public RuleBeanInfo(Class<?> clazz, PropertyDelegate<?> propertyDelegate, boolean useApplicationName) {
        this(ClassUtils.getSimpleName(clazz), clazz, propertyDelegate, useApplicationName);
    }

    /**
     * Explicit rule name, with the application name appended by default.
     */
    public RuleBeanInfo(String name, Class<?> clazz, PropertyDelegate<?> propertyDelegate) {
        this(name, clazz, propertyDelegate, true);
    }

    public RuleBeanInfo(String name, Class<?> clazz, PropertyDelegate<?> propertyDelegate, boolean useApplicationName) {
        this.name = name;
        this.clazz = clazz;
        this.propertyDelegate = propertyDelegate;
        this.useApplicationName = useApplicationName;
    }

    public String getName() {
        return name;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public PropertyDelegate<?> getPropertyDelegate() {
        return propertyDelegate;
    }

    public boolean isUseApplicationName() {
        return useApplicationName;
    }
}
