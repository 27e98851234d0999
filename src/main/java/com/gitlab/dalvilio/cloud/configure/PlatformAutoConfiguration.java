/*
 * Sets up the platform's shared beans under auto-configuration. It binds PlatformProperties and
 * enables the event bus. It exposes a publisher that forwards events to the bus's controllers and
 * a context that reads the local service registration.
 */
package com.gitlab.dalvilio.cloud.configure;

import com.gitlab.dalvilio.cloud.context.RegistrationContext;
import com.gitlab.dalvilio.cloud.event.PlatformEventWrapper;
import com.gitlab.dalvilio.commons.eventbus.annotation.EnableEventBus;
import com.gitlab.dalvilio.commons.eventbus.core.EventBusControllerFactory;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.client.serviceregistry.Registration;
import org.springframework.context.annotation.Bean;

@AutoConfiguration
@EnableConfigurationProperties(value = PlatformProperties.class)
@EnableEventBus
public class PlatformAutoConfiguration {

	/**
	 * Needs an EventBusControllerFactory bean in the context, or startup fails.
	 */
	@Bean
	public PlatformEventWrapper platformEventWrapper(EventBusControllerFactory eventBusControllerFactory) {
		return new PlatformEventWrapper(eventBusControllerFactory);
	}

	/**
	 * Needs a Registration bean from the service-registry client in use; without one this bean
	 * cannot be created.
	 */
	@Bean
	public RegistrationContext registrationContext(Registration registration) {
		return new RegistrationContext(registration);
	}

}
