/*
 * Binds a data source type and a free-form props map from the datasource section of the
 * configuration.
 */
package com.gitlab.dalvilio.cloud.datasource.configure;

import com.gitlab.dalvilio.cloud.constants.YamlConstants;
import com.gitlab.dalvilio.cloud.datasource.DataSourceType;

import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 数据源属性,例如cattle.cloud.datasource.props.group-id
 */
@ConfigurationProperties(prefix = YamlConstants.CATTLE_CLOUD + ".datasource")
public class DataSourceProperties {

    /**
     * There is no default, so this is null until it is configured.
     */
    private DataSourceType type;

    /**
     * Holds adapter-specific settings, such as the group id used by the Nacos data source; it is
     * null when the section is absent.
     */
    private Map<String, Object> props;

    public DataSourceType getType() {
        return type;
    }

    public void setType(DataSourceType type) {
        this.type = type;
    }

    public Map<String, Object> getProps() {
        return props;
    }

    public void setProps(Map<String, Object> props) {
        this.props = props;
    }
}
