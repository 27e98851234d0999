/*
 * Copies a map of discovery properties onto a properties bean by reflection: each key is converted
 * from hyphen form to camel case and, when the bean's class has a field of that name, the value is
 * written into it.
 */
package com.gitlab.dalvilio.cloud.adapter;

import com.gitlab.dalvilio.commons.exception.CommonException;
import com.gitlab.dalvilio.commons.exception.ExceptionWrapUtils;
import com.gitlab.dalvilio.commons.utils.auxiliary.StringUtils;
import com.gitlab.dalvilio.commons.utils.reflect.ReflectUtils;

import java.lang.reflect.Field;
import java.util.Map;

public abstract class AbstractDiscoveryAdapter implements DiscoveryAdapter
{
	@Override
	public void process(Object propertiesBean, Map<String, Object> props)
	{
		Class<?> propertiesBeanClass = propertiesBean.getClass();
		props.forEach((propertyName, propertyValue) ->
		{
			// Keys whose converted name matches no field are skipped silently.
			String fieldName = StringUtils.hyphen2Camel(propertyName);
			try
			{
				Field field = ReflectUtils.getField(propertiesBeanClass, fieldName, false);
				if (field != null)
				{
					ReflectUtils.setFieldValue(propertiesBean, field, propertyValue);
				}
			}
			catch (CommonException e)
			{
				// CommonException is checked, so it is rethrown unchecked to leave the lambda,
				// which stops processing of the remaining keys.
				throw ExceptionWrapUtils.wrapRuntime(e);
			}
		});
	}
}
