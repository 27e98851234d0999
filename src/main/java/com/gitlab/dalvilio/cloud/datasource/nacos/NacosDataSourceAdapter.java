package com.gitlab.dalvilio.cloud.datasource.nacos;

import com.gitlab.dalvilio.cloud.datasource.DataSourceAdapter;
import com.gitlab.dalvilio.cloud.datasource.DataSourceType;

import java.util.Map;

import org.springframework.core.env.Environment;

/**
 * The rule name is the Nacos data id; the group comes from the data source props (group-id).
 */
public class NacosDataSourceAdapter implements DataSourceAdapter {
	private static final String DATA_ID = "data-id";

	@Override
	public DataSourceType getType() {
		return DataSourceType.Nacos;
	}

	/**
	 * The Nacos server settings are read by the Nacos auto-configuration; nothing else is needed.
	 */
	@Override
	public void check(Environment env, Map<String, Object> props) {
	}

	@Override
	public String getFactoryBeanName() {
		return NacosDataSourceFactoryBean.class.getName();
	}

	@Override
	public void setRuleName(Map<String, Object> props, String ruleName) {
		props.put(DATA_ID, ruleName);
	}
}
