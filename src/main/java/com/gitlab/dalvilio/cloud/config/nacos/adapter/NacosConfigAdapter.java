/*
 * Reads configuration from Nacos and keeps two change subscriptions: one under the upper-cased
 * service id from the inherited adapter, one under a shared global id. Both listeners are
 * registered after construction and forward updates to callbackConfig with a global flag, running
 * on a dedicated executor. unsubscribeConfig removes both listeners, then stops that executor.
 */
package com.gitlab.dalvilio.cloud.config.nacos.adapter;

import com.alibaba.nacos.api.config.listener.Listener;
import com.gitlab.dalvilio.cloud.config.adapter.ConfigAdapter;
import com.gitlab.dalvilio.cloud.config.operation.nacos.NacosOperation;
import com.gitlab.dalvilio.cloud.addons.common.thread.AddonsThreadPoolFactory;
import com.gitlab.dalvilio.cloud.constants.ConfigType;
import com.gitlab.dalvilio.commons.exception.CommonException;

import java.util.concurrent.ExecutorService;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NacosConfigAdapter extends ConfigAdapter {

	@Autowired
	private NacosOperation nacosOperation;

	private Listener specialListener;

	private Listener globalListener;

	/**
	 * One pool per instance, shared by the callbacks of both subscriptions.
	 */
	private ExecutorService executorService = AddonsThreadPoolFactory.getExecutorService("nacos-config");

	@Override
	public String getConfig(String dataId) throws CommonException {
		// Fetched on each call rather than served from anything the listeners received.
		return nacosOperation.getConfig(dataId);
	}

	@PostConstruct
	public void subscribeConfig() {
		// A failed subscription leaves its field null, and the matching unsubscribe then skips it.
		this.specialListener = this.subscribeConfig(false);
		this.globalListener = this.subscribeConfig(true);
	}

	private Listener subscribeConfig(boolean global) {
		// Global subscriptions use the fixed id "GLOBAL"; both ids are upper-cased, and
		// unsubscribing must build the same id.
		String serviceId = (global ? "GLOBAL" : this.adapter.getServiceId()).toUpperCase();

		this.logSubscribeConfigStarted(global, serviceId);

		try {
			// The flag travels with each update so callbackConfig can tell global changes from
			// service-specific ones.
			return this.nacosOperation.subscribeConfig(serviceId, this.executorService,
					(config) -> this.callbackConfig(global, config));
		} catch (Throwable e) {
			this.logSubscribeConfigFailed(e, global, serviceId);

			return null;
		}
	}

	public void unsubscribeConfig() {
		this.unsubscribeConfig(this.specialListener, false);

		this.unsubscribeConfig(this.globalListener, true);

		// Runs after both listeners are removed; shutdownNow also interrupts running callbacks and
		// drops queued ones.
		this.executorService.shutdownNow();
	}

	private void unsubscribeConfig(Listener listener, boolean global) {
		// Null when subscribing failed or never ran.
		if (listener == null) {
			return;
		}

		// Same upper-cased id the listener was subscribed with
		String serviceId = (global ? "GLOBAL" : this.adapter.getServiceId()).toUpperCase();

		this.logUnsubscribeConfigStarted(global, serviceId);

		try {
			this.nacosOperation.unsubscribeConfig(serviceId, listener);
		} catch (Throwable e) {
			// Logged, not rethrown, so the global listener is still removed and the executor still
			// stopped when the first removal fails.
			this.logUnsubscribeFailed(e, global, serviceId);
		}
	}

	@Override
	public ConfigType getConfigType() {
		return ConfigType.NACOS;
	}

}
