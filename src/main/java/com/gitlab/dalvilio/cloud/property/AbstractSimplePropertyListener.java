/*
 * Base listener that treats the first load exactly like a later update.
 */
package com.gitlab.dalvilio.cloud.property;

public abstract class AbstractSimplePropertyListener<T> implements PropertyListener<T> {

	@Override
	public void configLoad(T t) {
		configUpdate(t);
	}

}
