/*
 * Builds a JsonDiscoveryConverter for Spring from the ObjectMapper and rule class given through
 * its setters, so both must be set before getObject runs; since isSingleton is not overridden,
 * Spring keeps the first converter built.
 */
package com.gitlab.dalvilio.cloud.rule.converter.factorybean;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.dalvilio.cloud.rule.converter.JsonDiscoveryConverter;

import org.springframework.beans.factory.FactoryBean;

public class JsonDiscoveryConverterFactoryBean<T> implements FactoryBean<JsonDiscoveryConverter<T>> {

    private ObjectMapper objectMapper;

    private Class<T> ruleClass;

    public ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    public void setObjectMapper(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    public Class<T> getRuleClass() {
        return ruleClass;
    }

    public void setRuleClass(Class<T> ruleClass) {
        this.ruleClass = ruleClass;
    }

    @Override
    public JsonDiscoveryConverter<T> getObject() throws Exception {
        return new JsonDiscoveryConverter<T>(objectMapper, ruleClass);
    }

    @Override
    public Class<?> getObjectType() {
        // The raw class is reported because the rule type T is erased at runtime.
        return JsonDiscoveryConverter.class;
    }

}
