/*
 * Loads rules into the cloud adapter at start, and offers callbackConfig so that later config
 * pushes replace them. At start it first reads the local rule file, if there is one, and then asks
 * the subclass's getConfig for the service's own config and then the global one. callbackConfig
 * parses non-blank text with the rule reader, stores it as the dynamic special or global rule, and
 * fires an updated or cleared event.
 */
package com.gitlab.dalvilio.cloud.config.adapter;

import com.gitlab.dalvilio.cloud.adapter.CloudAdapter;
import com.gitlab.dalvilio.cloud.addons.adapter.AddonsConfigAdapter;
import com.gitlab.dalvilio.cloud.addons.context.AddonsContextAware;
import com.gitlab.dalvilio.cloud.config.rule.parser.RuleReader;
import com.gitlab.dalvilio.cloud.event.CloudEventWrapper;
import com.gitlab.dalvilio.cloud.event.RuleClearedEvent;
import com.gitlab.dalvilio.cloud.event.RuleUpdatedEvent;
import com.gitlab.dalvilio.cloud.rule.entity.RuleEntity;
import com.gitlab.dalvilio.cloud.rule.entity.constants.SubscriptionType;
import com.gitlab.dalvilio.commons.exception.CommonException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.util.StreamUtils;

/**
 * Keeps the adapter's rules in step with a config server: the local rule file at start, then the
 * service's own config (its upper-cased id) and the global one ("GLOBAL").
 */
public abstract class ConfigAdapter implements AddonsConfigAdapter {

	private static final Logger logger = LoggerFactory.getLogger(ConfigAdapter.class);

	@Autowired
	protected CloudAdapter adapter;

	@Autowired
	private RuleReader ruleReader;

	@Autowired
	private CloudEventWrapper eventWrapper;

	@Autowired
	private Environment environment;

	@Autowired
	private ResourceLoader resourceLoader;

	/**
	 * Returns the current text for a data id, for example ORDER-SERVICE or GLOBAL; a blank result
	 * counts as having no config.
	 */
	public abstract String getConfig(String dataId) throws CommonException;

	/**
	 * Runs before the subclass subscribes. Subscriptions tell only of later changes, so the current
	 * configs are read here once.
	 */
	@PostConstruct
	public void initializeConfig() throws IOException {
		// A missing resource leaves the local rule unset, but a read or parse failure propagates
		// and fails bean initialization.
		Resource resource = this.resourceLoader.getResource(AddonsContextAware.getConfigPath(this.environment));
		if (resource.exists()) {
			String config = StreamUtils.copyToString(resource.getInputStream(), StandardCharsets.UTF_8);
			this.adapter.setLocalRuleEntity(this.ruleReader.read(config));
		}

		// Partial comes first and global second; each call catches its own failure, so a broken
		// service config does not block loading the global one.
		this.initializeConfig(false);
		this.initializeConfig(true);
	}

	private void initializeConfig(boolean global) {
		// The data id is upper-cased, so a service id of order-service is looked up as
		// ORDER-SERVICE.
		String serviceId = (global ? "GLOBAL" : this.adapter.getServiceId()).toUpperCase();
		try {
			String config = this.getConfig(serviceId);
			// At start a blank config is skipped, so no cleared event fires.
			if (StringUtils.isNotBlank(config)) {
				this.callbackConfig(global, config);
			}
		} catch (Exception e) {
			// The failure is only logged, so the service still starts with whatever rules were
			// already loaded.
			logger.error("Get " + (global ? "global" : "partial") + " config '" + serviceId + "' failed", e);
		}
	}

	/**
	 * A blank config clears its part of the dynamic rule, so the other part, or else the local
	 * rule, applies again.
	 */
	public void callbackConfig(boolean global, String config) {
		SubscriptionType subscriptionType = global ? SubscriptionType.GLOBAL : SubscriptionType.PARTIAL;
		// A reader failure throws here, before either rule field or any event is touched.
		RuleEntity ruleEntity = StringUtils.isNotBlank(config) ? this.ruleReader.read(config) : null;
		if (global) {
			this.adapter.setDynamicGlobalRuleEntity(ruleEntity);
		} else {
			this.adapter.setDynamicSpecialRuleEntity(ruleEntity);
		}

		// Updated carries the raw text, while cleared carries only the subscription type.
		if (ruleEntity != null) {
			this.eventWrapper.fireRuleUpdated(new RuleUpdatedEvent(subscriptionType, config), true);
		} else {
			this.eventWrapper.fireRuleCleared(new RuleClearedEvent(subscriptionType), true);
		}
	}

	/**
	 * These logging helpers serve subclasses during subscribe and unsubscribe; the config type
	 * named in the message comes from the implemented interface.
	 */
	protected void logSubscribeConfigStarted(boolean global, String serviceId) {
		logger.info("Subscribe " + (global ? "global" : "partial") + " config '" + serviceId + "' from " + this.getConfigType());
	}

	protected void logSubscribeConfigFailed(Throwable e, boolean global, String serviceId) {
		logger.error("Subscribe " + (global ? "global" : "partial") + " config '" + serviceId + "' failed", e);
	}

	protected void logUnsubscribeConfigStarted(boolean global, String serviceId) {
		logger.info("Unsubscribe " + (global ? "global" : "partial") + " config '" + serviceId + "' from " + this.getConfigType());
	}

	protected void logUnsubscribeFailed(Throwable e, boolean global, String serviceId) {
		logger.error("Unsubscribe " + (global ? "global" : "partial") + " config '" + serviceId + "' failed", e);
	}

}
