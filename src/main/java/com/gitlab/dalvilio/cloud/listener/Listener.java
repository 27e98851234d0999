/*
 * Listener type that carries an ordering value through Spring's Ordered.
 */
package com.gitlab.dalvilio.cloud.listener;

import org.springframework.core.Ordered;

public interface Listener extends Ordered{
}
