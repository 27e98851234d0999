package com.gitlab.dalvilio.commons.utils.auxiliary;

import java.util.Map;

/**
 * Stand-in for the maker's commons library: null-safe map reads.
 */
public class MapUtils {

	public static Object getObject(Map<?, ?> map, Object key) {
		return map != null ? map.get(key) : null;
	}

	public static Object getObject(Map<?, ?> map, Object key, Object defaultValue) {
		Object value = getObject(map, key);
		return value != null ? value : defaultValue;
	}
}
