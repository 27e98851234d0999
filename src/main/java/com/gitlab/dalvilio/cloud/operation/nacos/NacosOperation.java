/*
 * Wraps the Nacos ConfigService injected by Spring for three uses: reading one config with a
 * timeout taken from the environment, subscribing a callback to pushed changes, and removing that
 * subscription. subscribeConfig returns the Listener it registers, and that same instance must be
 * handed to unsubscribeConfig to stop notifications. When Spring destroys the bean, destroy shuts
 * the ConfigService down, so no call here should be made after that.
 */
package com.gitlab.dalvilio.cloud.operation.nacos;

import com.alibaba.nacos.api.config.ConfigService;
import com.alibaba.nacos.api.config.listener.Listener;
import com.alibaba.nacos.api.exception.NacosException;
import com.gitlab.dalvilio.cloud.config.operation.callback.ConfigSubscribeCallback;
import com.gitlab.dalvilio.commons.exception.CommonException;
import com.gitlab.dalvilio.commons.exception.ExceptionWrapUtils;

import java.util.concurrent.Executor;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;

public class NacosOperation implements DisposableBean {
	@Autowired
	private Environment environment;
	@Autowired
	private ConfigService configService;

	/**
	 * Reads "nacos.timeout" first, then "spring.cloud.nacos.config.timeout", and uses 3000 ms only
	 * when both are blank. A non-numeric value becomes 0 through NumberUtils.toLong.
	 */
	public String getConfig(String group, String dataId) throws CommonException {
		String timeout = environment.getProperty("nacos.timeout");
		if (StringUtils.isBlank(timeout)) {
			timeout = environment.getProperty("spring.cloud.nacos.config.timeout");
		}
		try {
			// The Nacos API takes dataId before group, the reverse of this method's parameter
			// order.
			return configService.getConfig(dataId, group, StringUtils.isNotBlank(timeout) ? NumberUtils.toLong(timeout) : 3000L);
		} catch (NacosException e) {
			// The checked NacosException is converted into the CommonException this method
			// declares.
			throw ExceptionWrapUtils.wrap(e);
		}
	}

	public Listener subscribeConfig(String group, String dataId, Executor executor, ConfigSubscribeCallback configSubscribeCallback)
			throws NacosException {
		// Nacos calls receiveConfigInfo with the new content of the config, and uses the executor
		// from getExecutor for that call, so the callback runs on the caller-supplied executor.
		Listener listener = new Listener() {
			@Override
			public void receiveConfigInfo(String configInfo) {
				configSubscribeCallback.receive(configInfo);
			}

			@Override
			public Executor getExecutor() {
				return executor;
			}
		};
		configService.addListener(dataId, group, listener);
		// Returned so the caller keeps the exact instance that was registered, which is what
		// removeListener needs.
		return listener;
	}

	public void unsubscribeConfig(String group, String dataId, Listener listener) {
		configService.removeListener(dataId, group, listener);
	}

	@Override
	public void destroy() throws Exception {
		configService.shutDown();
	}
}
