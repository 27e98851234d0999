/*
 * Wraps one dynamic rule property: getProperty hands out that same property object, and
 * updateValue forwards each new value into it.
 */
package com.gitlab.dalvilio.cloud.rule;

import com.gitlab.dalvilio.cloud.datasource.PropertyDelegate;
import com.gitlab.dalvilio.cloud.property.DynamicRuleProperty;
import com.gitlab.dalvilio.cloud.property.RuleProperty;

public class DiscoveryPropertyDelegate<T> implements PropertyDelegate<T> {

    private final RuleProperty<T> property = new DynamicRuleProperty<>();

    @Override
    public Object getProperty() {
        return property;
    }

    public void updateValue(T newValue) {
        property.updateValue(newValue);
    }
}
