package com.gitlab.dalvilio.cloud.property;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the last value; a listener gets it when added and gets every new value after.
 */
public class DynamicRuleProperty<T> implements RuleProperty<T> {

	private final Set<PropertyListener<T>> listeners = new CopyOnWriteArraySet<>();

	private volatile T value;

	@Override
	public void addListener(PropertyListener<T> listener) {
		listeners.add(listener);
		listener.configLoad(value);
	}

	@Override
	public void removeListener(PropertyListener<T> listener) {
		listeners.remove(listener);
	}

	@Override
	public boolean updateValue(T newValue) {
		if (Objects.equals(value, newValue)) {
			return false;
		}
		value = newValue;
		listeners.forEach(listener -> listener.configUpdate(newValue));
		return true;
	}

}
