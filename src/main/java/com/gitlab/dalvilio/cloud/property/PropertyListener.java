/*
 * Callback pair receiving a typed property value, one method for loading and one for updating.
 */
package com.gitlab.dalvilio.cloud.property;

public interface PropertyListener<T> {

	void configUpdate(T t);

	void configLoad(T t);

}
