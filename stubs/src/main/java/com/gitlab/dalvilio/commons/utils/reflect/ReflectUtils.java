package com.gitlab.dalvilio.commons.utils.reflect;

import com.gitlab.dalvilio.commons.exception.CommonException;

import java.lang.reflect.Field;

import org.springframework.core.convert.support.DefaultConversionService;
import org.springframework.util.ReflectionUtils;

/**
 * Stand-in for the maker's commons library: field lookup and field writes, converting the value
 * (settings arrive as strings) to the field's type.
 */
public class ReflectUtils {

	/**
	 * Finds the field in the class or its superclasses; an absent field gives null, or an
	 * exception when required.
	 */
	public static Field getField(Class<?> clazz, String fieldName, boolean required) throws CommonException {
		Field field = ReflectionUtils.findField(clazz, fieldName);
		if (field == null && required) {
			throw new CommonException("No field '" + fieldName + "' in " + clazz.getName());
		}
		return field;
	}

	public static void setFieldValue(Object target, Field field, Object value) throws CommonException {
		try {
			Object converted = DefaultConversionService.getSharedInstance().convert(value, field.getType());
			ReflectionUtils.makeAccessible(field);
			field.set(target, converted);
		} catch (RuntimeException | IllegalAccessException e) {
			throw new CommonException("Cannot set field '" + field.getName() + "': " + e.getMessage(), e);
		}
	}
}
