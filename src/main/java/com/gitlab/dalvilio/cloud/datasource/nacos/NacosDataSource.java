package com.gitlab.dalvilio.cloud.datasource.nacos;

import com.gitlab.dalvilio.cloud.datasource.AbstractDataSource;
import com.gitlab.dalvilio.cloud.datasource.Converter;
import com.gitlab.dalvilio.cloud.datasource.PropertyDelegate;
import com.gitlab.dalvilio.cloud.operation.nacos.NacosOperation;

/**
 * Subscribes to its data id and group, then reads the current config; each config is converted and
 * handed to the property delegate.
 */
public class NacosDataSource<T> extends AbstractDataSource<T> {

	public NacosDataSource(NacosOperation nacosOperation, String groupId, String dataId, String name, Converter<T> converter,
			PropertyDelegate<T> propertyDelegate) throws Exception {
		super(name, converter, propertyDelegate);
		nacosOperation.subscribeConfig(groupId, dataId, null, this::update);
		update(nacosOperation.getConfig(groupId, dataId));
	}

	private void update(String config) {
		getPropertyDelegate().updateValue(converter.convert(config));
	}
}
