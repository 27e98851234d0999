/*
 * Base for registration listeners: it adds an injected ServiceRegistry to what the BasicListener
 * parent gives, and every callback stays a no-op unless a subclass overrides it.
 */
package com.gitlab.dalvilio.cloud.addons.listener.register;

import com.gitlab.dalvilio.cloud.listener.BasicListener;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.client.serviceregistry.ServiceRegistry;

/**
 * 类名：AbstractRegisterListener
 * 描述：服务注册的Listener实现抽象类
 */
public abstract class AbstractRegisterListener extends BasicListener implements RegisterListener {

    /**
     * The wildcard lets any ServiceRegistry implementation be injected, whatever registration type
     * it handles.
     */
    @Autowired
    private ServiceRegistry<?> serviceRegistry;

    /**
     * 服务注册
     * @return 服务注册
     */
    public ServiceRegistry<?> getServiceRegistry() {
        return serviceRegistry;
    }
}
