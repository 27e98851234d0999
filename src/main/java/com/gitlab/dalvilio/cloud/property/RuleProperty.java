/*
 * Contract for a typed value that adds and removes PropertyListener instances and accepts new
 * values through updateValue, which returns a boolean.
 */
package com.gitlab.dalvilio.cloud.property;

public interface RuleProperty<T> {
	
	void addListener(PropertyListener<T> listener);
	
	void removeListener(PropertyListener<T> listener);
	
	boolean updateValue(T value);

}
