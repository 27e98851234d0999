package com.gitlab.dalvilio.commons.eventbus.annotation;

import com.gitlab.dalvilio.commons.eventbus.core.EventBusControllerFactory;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * Stand-in for the maker's commons library: makes an EventBusControllerFactory bean available.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import(EventBusControllerFactory.class)
public @interface EnableEventBus {
}
