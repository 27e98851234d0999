package com.gitlab.dalvilio.commons.utils.reflect;

import com.gitlab.dalvilio.commons.exception.CommonException;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

/**
 * Stand-in for the maker's commons library: the implementations listed in META-INF/services.
 */
public class ClassUtils {

	public static <T> List<T> getService(Class<T> serviceClass) throws CommonException {
		List<T> services = new ArrayList<>();
		try {
			ServiceLoader.load(serviceClass).forEach(services::add);
		} catch (ServiceConfigurationError e) {
			throw new CommonException("Cannot load services of " + serviceClass.getName(), e);
		}
		return services;
	}
}
