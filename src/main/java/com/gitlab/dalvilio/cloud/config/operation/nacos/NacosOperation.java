/*
 * Wraps a Nacos ConfigService so callers pass only a data id, while the group and timeout always
 * come from NacosConfigProperties. getConfig reads a value once. subscribeConfig registers a
 * listener that forwards each pushed config text to a callback. The listener it returns is the
 * handle that unsubscribeConfig needs to remove it. When the Spring bean is disposed, destroy
 * shuts the ConfigService down.
 */
package com.gitlab.dalvilio.cloud.config.operation.nacos;

import com.alibaba.cloud.nacos.NacosConfigProperties;
import com.alibaba.nacos.api.config.ConfigService;
import com.alibaba.nacos.api.config.listener.Listener;
import com.alibaba.nacos.api.exception.NacosException;
import com.gitlab.dalvilio.cloud.config.operation.callback.ConfigSubscribeCallback;
import com.gitlab.dalvilio.commons.exception.CommonException;
import com.gitlab.dalvilio.commons.exception.ExceptionWrapUtils;

import java.util.concurrent.Executor;

import org.springframework.beans.factory.DisposableBean;

/**
 * Nacos配置操作
 */
public class NacosOperation implements DisposableBean {

	private ConfigService configService;
	private NacosConfigProperties nacosConfigProperties;

	public NacosOperation(ConfigService configService, NacosConfigProperties nacosConfigProperties) {
		this.configService = configService;
		this.nacosConfigProperties = nacosConfigProperties;
	}

	/**
	 * 获取配置
	 */
	public String getConfig(String dataId) throws CommonException {
		try {
			// Group and timeout are read from the properties on every call, so changes to those
			// properties apply to later reads.
			return configService.getConfig(dataId, nacosConfigProperties.getGroup(), nacosConfigProperties.getTimeout());
		} catch (NacosException e) {
			// Callers see only CommonException, never the checked NacosException.
			throw ExceptionWrapUtils.wrap(e);
		}
	}

	/**
	 * 订阅配置
	 */
	public Listener subscribeConfig(String serviceId, Executor executor, ConfigSubscribeCallback configSubscribeCallback)
			throws NacosException {
		Listener listener = new Listener() {

			public void receiveConfigInfo(String configInfo) {
				configSubscribeCallback.receive(configInfo);
			}

			public Executor getExecutor() {
				// Nacos calls receiveConfigInfo through this executor, so the callback runs on the
				// caller's chosen threads.
				return executor;
			}
		};
		// The serviceId parameter serves as the Nacos data id here.
		configService.addListener(serviceId, nacosConfigProperties.getGroup(), listener);
		// Keep this exact instance, since unsubscribeConfig removes the listener by this
		// reference.
		return listener;
	}

	/**
	 * 取消订阅配置
	 */
	public void unsubscribeConfig(String serviceId, Listener listener) {
		configService.removeListener(serviceId, nacosConfigProperties.getGroup(), listener);
	}

	@Override
	public void destroy() throws Exception {
		// After shutdown, no method of this instance can reach the server through this
		// ConfigService.
		configService.shutDown();
	}

}
