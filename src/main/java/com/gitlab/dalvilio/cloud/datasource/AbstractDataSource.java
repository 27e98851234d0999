/*
 * Holds a rule data source's name, the converter that turns fetched text into a T, and the
 * property delegate that receives the result.
 */
package com.gitlab.dalvilio.cloud.datasource;

/**
 * 规则数据源:读到的文本经转换器转换后交给属性委托
 */
public abstract class AbstractDataSource<T> {

    private final String name;

    /**
     * It is protected so that subclasses can convert each fetched text themselves before handing
     * it to the delegate.
     */
    protected final Converter<T> converter;

    private final PropertyDelegate<T> propertyDelegate;

    public AbstractDataSource(String name, Converter<T> converter, PropertyDelegate<T> propertyDelegate) {
        this.name = name;
        this.converter = converter;
        this.propertyDelegate = propertyDelegate;
    }

    public String getName() {
        return name;
    }

    public PropertyDelegate<T> getPropertyDelegate() {
        return propertyDelegate;
    }
}
