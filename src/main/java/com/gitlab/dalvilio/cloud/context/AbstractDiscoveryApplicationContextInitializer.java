/*
 * Spring context initializer that loads discovery adapters through ClassUtils.getService and
 * registers a bean post-processor on the context's bean factory. After each bean initializes, the
 * post-processor replaces any DiscoveryClient with a DiscoveryClientDecorator. For other beans, if
 * an adapter lists the bean's exact class, the post-processor checks that adapter's type against
 * the DiscoveryProperties bean and lets it fill the bean from the configured props. Every bean
 * that is not a DiscoveryClient then goes to the subclass's afterInitialization. putMetadata is a
 * helper for subclasses that builds the standard metadata entries.
 */
package com.gitlab.dalvilio.cloud.context;

import com.gitlab.dalvilio.cloud.adapter.DiscoveryAdapter;
import com.gitlab.dalvilio.cloud.adapter.DiscoveryMetadataAdapter;
import com.gitlab.dalvilio.cloud.constants.DiscoveryYamlConstants;
import com.gitlab.dalvilio.cloud.discovery.configure.DiscoveryProperties;
import com.gitlab.dalvilio.cloud.discovery.decorator.DiscoveryClientDecorator;
import com.gitlab.dalvilio.cloud.utils.MetaDataUtils;
import com.gitlab.dalvilio.commons.exception.CommonException;
import com.gitlab.dalvilio.commons.exception.CommonRuntimeException;
import com.gitlab.dalvilio.commons.exception.ExceptionWrapUtils;
import com.gitlab.dalvilio.commons.utils.reflect.ClassUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.config.InstantiationAwareBeanPostProcessor;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.Ordered;
import org.springframework.core.env.ConfigurableEnvironment;

public abstract class AbstractDiscoveryApplicationContextInitializer implements ApplicationContextInitializer<ConfigurableApplicationContext>, Ordered
{
	/**
	 * Subclass hook run for each non-DiscoveryClient bean after the adapter step; whatever it
	 * returns is what the post-processor hands back to Spring, so return bean to keep it
	 * unchanged.
	 */
	protected abstract Object afterInitialization(ConfigurableApplicationContext applicationContext, Object bean, String beanName) throws BeansException;
	
	@Override
	public void initialize(final ConfigurableApplicationContext applicationContext)
	{
		List<DiscoveryAdapter> discoveryAdapters;
		try
		{
			// Adapters are looked up once here and captured by the post-processor below; a lookup
			// failure is rethrown unchecked and aborts initialization.
			discoveryAdapters = ClassUtils.getService(DiscoveryAdapter.class);
		} catch (CommonException e)
		{
			throw ExceptionWrapUtils.wrapRuntime(e);
		}
		applicationContext.getBeanFactory().addBeanPostProcessor(new InstantiationAwareBeanPostProcessor()
		{
			@Override
			public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException
			{
				// DiscoveryClient beans return the decorator at once, so neither adapters nor
				// afterInitialization ever see them.
				if (bean instanceof DiscoveryClient)
				{
					DiscoveryClient discoveryClient = (DiscoveryClient)bean;
					return new DiscoveryClientDecorator(discoveryClient, applicationContext);
				}
				// Matching uses exact class identity, so a subclass or proxy of a listed class
				// does not match; when several adapters match, only the first in list order is
				// used.
				DiscoveryAdapter discoveryAdapter = discoveryAdapters.stream().filter(adapter -> Arrays.stream(adapter.getPropertiesClasses()).anyMatch(clazz -> clazz == bean.getClass())).findFirst().orElse(null);
				if (discoveryAdapter != null)
				{
					// DiscoveryProperties is fetched from the context at this moment, so it must
					// be obtainable as a bean whenever an adapter-handled bean finishes
					// initializing; a type mismatch throws and fails that bean's creation.
					DiscoveryProperties discoveryProperties = applicationContext.getBean(DiscoveryProperties.class);
					if (discoveryAdapter.getType() != discoveryProperties.getType())
					{
						throw new CommonRuntimeException("服务发现适配器类型与配置的类型不一致");
					}
					// The adapter writes the props into the bean before the subclass hook runs, so
					// the hook sees the filled bean.
					discoveryAdapter.process(bean, discoveryProperties.getProps());
				}
				return afterInitialization(applicationContext, bean, beanName);
			}
		});
	}
	
	/**
	 * Fills metadata in a fixed order: built-in keys, then entries from MetaDataUtils.filter, then
	 * an optional DiscoveryMetadataAdapter bean. Each later step can overwrite keys set by an
	 * earlier one.
	 */
	protected void putMetadata(ConfigurableApplicationContext applicationContext, Map<String, String> metadata)
	{
		ConfigurableEnvironment environment = applicationContext.getEnvironment();
		String springApplicationName = environment.getProperty("spring.application.name");
		// A blank or missing application name becomes "unknown"; for service-type only a missing
		// property falls back to "unknown", while a blank value is stored as it is.
		metadata.put("application-name", StringUtils.isNotBlank(springApplicationName) ? springApplicationName : "unknown");
		metadata.put("service-type", environment.getProperty(DiscoveryYamlConstants.CATTLE_CLOUD_SERVICE_TYPE, String.class, "unknown"));
		String gatewayType = environment.getProperty(DiscoveryYamlConstants.CATTLE_CLOUD_GATEWAY_TYPE, String.class);
		// The gateway key is added only when a non-blank gateway type is configured.
		if (StringUtils.isNotBlank(gatewayType))
		{
			metadata.put("gateway", gatewayType);
		}
		// context-path defaults to "/" when server.servlet.context-path is unset.
		metadata.put("context-path", environment.getProperty(DiscoveryYamlConstants.SERVER_SERVLET_CONTEXT_PATH, String.class, "/"));
		MetaDataUtils.filter(metadata, environment);
		DiscoveryMetadataAdapter discoveryMetadataAdapter = null;
		try
		{
			// A missing bean leaves the adapter null and the step is skipped;
			// NoUniqueBeanDefinitionException extends the caught type, so several candidates are
			// skipped the same way.
			discoveryMetadataAdapter = applicationContext.getBean(DiscoveryMetadataAdapter.class);
		}
		catch (NoSuchBeanDefinitionException e)
		{
			// no metadata adapter registered
		}
		if (discoveryMetadataAdapter != null)
		{
			discoveryMetadataAdapter.putMetadata(applicationContext, metadata);
		}
	}

	@Override
	public int getOrder()
	{
		// One step after HIGHEST_PRECEDENCE, so this runs early among initializers sorted by
		// order.
		return Ordered.HIGHEST_PRECEDENCE + 1;
	}
}
