package com.gitlab.dalvilio.commons.aop.utils;

import com.gitlab.dalvilio.commons.exception.CommonException;

import org.springframework.beans.BeanInstantiationException;
import org.springframework.beans.BeanUtils;

/**
 * Stand-in for the maker's commons library: creates an instance through the no-argument
 * constructor.
 */
public class ClassUtils {

	public static <T> T instance(Class<T> clazz) throws CommonException {
		try {
			return BeanUtils.instantiateClass(clazz);
		} catch (BeanInstantiationException e) {
			throw new CommonException("Cannot instantiate " + clazz.getName(), e);
		}
	}
}
