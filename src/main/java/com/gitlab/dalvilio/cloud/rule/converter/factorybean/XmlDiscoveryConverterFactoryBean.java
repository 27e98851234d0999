/*
 * Spring factory bean that builds an XML rule converter from an XmlMapper and a rule class, both
 * set as bean properties. Both setters must run before getObject, which builds a new converter
 * from the current values on each call.
 */
package com.gitlab.dalvilio.cloud.rule.converter.factorybean;

import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.gitlab.dalvilio.cloud.rule.converter.XmlDiscoveryConverter;

import org.springframework.beans.factory.FactoryBean;

public class XmlDiscoveryConverterFactoryBean<T> implements FactoryBean<XmlDiscoveryConverter<T>> {

    private XmlMapper objectMapper;

    private Class<T> ruleClass;

    public XmlMapper getObjectMapper() {
        return objectMapper;
    }

    public void setObjectMapper(XmlMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    public Class<T> getRuleClass() {
        return ruleClass;
    }

    public void setRuleClass(Class<T> ruleClass) {
        this.ruleClass = ruleClass;
    }

    @Override
    public XmlDiscoveryConverter<T> getObject() throws Exception {
        return new XmlDiscoveryConverter<T>(objectMapper, ruleClass);
    }

    @Override
    public Class<?> getObjectType() {
        // The raw class is returned because the generic type argument is erased at runtime.
        return XmlDiscoveryConverter.class;
    }

}
