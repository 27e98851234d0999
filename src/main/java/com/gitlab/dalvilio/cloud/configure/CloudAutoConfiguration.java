/*
 * Spring configuration that registers every component in the cache and event packages, which are
 * located through the listed classes, and turns on @EnableEventBus. The adapter and listener
 * packages are not scanned here.
 */
package com.gitlab.dalvilio.cloud.configure;

import com.gitlab.dalvilio.cloud.cache.CloudCache;
import com.gitlab.dalvilio.cloud.cache.RuleCache;
import com.gitlab.dalvilio.cloud.event.CloudEventWrapper;
import com.gitlab.dalvilio.cloud.event.CloudPublisher;
import com.gitlab.dalvilio.cloud.event.CloudSubscriber;
import com.gitlab.dalvilio.commons.eventbus.annotation.EnableEventBus;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration(proxyBeanMethods = false)
@ComponentScan(basePackageClasses = {CloudCache.class, RuleCache.class, CloudPublisher.class,
        CloudSubscriber.class, CloudEventWrapper.class})
@EnableEventBus
public class CloudAutoConfiguration {
}
