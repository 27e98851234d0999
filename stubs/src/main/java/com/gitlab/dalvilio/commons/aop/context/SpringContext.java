package com.gitlab.dalvilio.commons.aop.context;

import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Stand-in for the maker's commons library: the running application context. Listed as an
 * initializer in META-INF/spring.factories, it records each application context as it starts.
 */
public class SpringContext implements ApplicationContextInitializer<ConfigurableApplicationContext> {

	private static volatile ConfigurableApplicationContext context;

	public static ConfigurableApplicationContext get() {
		return context;
	}

	@Override
	public void initialize(ConfigurableApplicationContext applicationContext) {
		context = applicationContext;
	}
}
