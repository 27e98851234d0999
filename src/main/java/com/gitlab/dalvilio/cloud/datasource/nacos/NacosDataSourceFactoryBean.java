/*
 * Spring builds one NacosDataSource from the injected Nacos operation and the properties set on
 * this bean definition. Building it subscribes to the config for the group id and data id and then
 * loads the current config at once.
 */
package com.gitlab.dalvilio.cloud.datasource.nacos;

import com.gitlab.dalvilio.cloud.constants.RuleType;
import com.gitlab.dalvilio.cloud.datasource.Converter;
import com.gitlab.dalvilio.cloud.datasource.PropertyDelegate;
import com.gitlab.dalvilio.cloud.operation.nacos.NacosOperation;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Its properties are set from the bean definition RuleDataSourceHandler registers: groupId and
 * dataId from the data source props, and converter, propertyDelegate, name and type.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class NacosDataSourceFactoryBean implements FactoryBean<NacosDataSource> {
	@Autowired
	private NacosOperation nacosOperation;
	private String groupId;
	private String dataId;
	private Converter converter;
	private PropertyDelegate propertyDelegate;
	private String name;
	private RuleType type;

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public void setConverter(Converter converter) {
		this.converter = converter;
	}

	public void setPropertyDelegate(PropertyDelegate propertyDelegate) {
		this.propertyDelegate = propertyDelegate;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(RuleType type) {
		this.type = type;
	}

	@Override
	public NacosDataSource getObject() throws Exception {
		// isSingleton keeps the FactoryBean default of true, so Spring calls this once, caches the
		// data source, and creates one subscription.
		return new NacosDataSource(nacosOperation, groupId, dataId, name, converter, propertyDelegate);
	}

	@Override
	public Class<?> getObjectType() {
		// The type is reported without building the source, so Spring can match the bean by type
		// before any Nacos call is made.
		return NacosDataSource.class;
	}
}
