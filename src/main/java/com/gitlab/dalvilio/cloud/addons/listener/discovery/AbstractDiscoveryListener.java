/*
 * Base for discovery listeners: it adds an injected DiscoveryClient to what the BasicListener
 * parent gives and leaves onGetInstances and onGetServices to subclasses.
 */
package com.gitlab.dalvilio.cloud.addons.listener.discovery;

import com.gitlab.dalvilio.cloud.listener.BasicListener;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.client.discovery.DiscoveryClient;

/**
 * 类名：AbstractDiscoveryListener
 * 描述：服务发现的Listener实现抽象类
 */
public abstract class AbstractDiscoveryListener extends BasicListener implements DiscoveryListener {

    /**
     * Field injection leaves this null until Spring populates the bean, so it can't be used from a
     * constructor.
     */
    @Autowired
    private DiscoveryClient discoveryClient;

    /**
     * 服务发现客户端
     * @return 服务发现客户端
     */
    public DiscoveryClient getDiscoveryClient() {
        return discoveryClient;
    }
}
