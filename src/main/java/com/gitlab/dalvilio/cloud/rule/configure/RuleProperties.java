/*
 * Binds the settings found under YamlConstants.CATTLE_CLOUD plus ".rule", and holds only the rule
 * data type.
 */
package com.gitlab.dalvilio.cloud.rule.configure;

import com.gitlab.dalvilio.cloud.constants.YamlConstants;
import com.gitlab.dalvilio.cloud.rule.DataType;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 规则属性
 */
@ConfigurationProperties(prefix = YamlConstants.CATTLE_CLOUD + ".rule")
public class RuleProperties {

    /**
     * Stays null until bound, because nothing here sets a default.
     */
    private DataType type;

    public DataType getType() {
        return type;
    }

    public void setType(DataType type) {
        this.type = type;
    }
}
