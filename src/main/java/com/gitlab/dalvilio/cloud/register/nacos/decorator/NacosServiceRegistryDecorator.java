/*
 * Wraps an existing Nacos service registry. Register, deregister, status changes and close first
 * notify a RegisterListenerExecutor, but only while register control is enabled in the
 * environment, and then forward to the wrapped registry. getStatus forwards with no notification.
 * The superclass is built with the Nacos service manager and discovery properties, yet each
 * overridden operation goes to the wrapped instance. The executor is fetched from the application
 * context on first use and cached.
 */
package com.gitlab.dalvilio.cloud.register.nacos.decorator;

import com.alibaba.cloud.nacos.NacosDiscoveryProperties;
import com.alibaba.cloud.nacos.NacosServiceManager;
import com.alibaba.cloud.nacos.registry.NacosServiceRegistry;
import com.gitlab.dalvilio.cloud.addons.context.AddonsContextAware;
import com.gitlab.dalvilio.cloud.addons.listener.register.RegisterListenerExecutor;

import org.springframework.cloud.client.serviceregistry.Registration;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.ConfigurableEnvironment;

/**
 * @Description: 代理nacos注册类
 */
public class NacosServiceRegistryDecorator extends NacosServiceRegistry {
    private NacosServiceRegistry nacosServiceRegistry;

    private ConfigurableApplicationContext applicationContext;

    private ConfigurableEnvironment environment;

    private RegisterListenerExecutor registerListenerExecutor;

    public NacosServiceRegistryDecorator(NacosServiceManager nacosServiceManager, NacosDiscoveryProperties nacosDiscoveryProperties,
                                         NacosServiceRegistry nacosServiceRegistry, ConfigurableApplicationContext applicationContext) {
        super(nacosServiceManager, nacosDiscoveryProperties);
        this.nacosServiceRegistry = nacosServiceRegistry;
        this.applicationContext = applicationContext;
        // The environment is captured once, but the control flag is read from it on every call, so
        // each operation checks it anew.
        this.environment = this.applicationContext.getEnvironment();
    }

    @Override
    public void register(Registration registration) {
        if (AddonsContextAware.isRegisterControlEnabled(environment)) {
            // Looked up at the first call, so a RegisterListenerExecutor bean is needed only when
            // register control is enabled.
            getRegisterListenerExecutor().onRegister(registration);
        }
        // The listener runs before the wrapped registry, so an exception thrown by it stops the
        // registration.
        nacosServiceRegistry.register(registration);
    }

    @Override
    public void deregister(Registration registration) {
        if (AddonsContextAware.isRegisterControlEnabled(environment)) {
            getRegisterListenerExecutor().onDeregister(registration);
        }
        nacosServiceRegistry.deregister(registration);
    }

    @Override
    public void setStatus(Registration registration, String status) {
        if (AddonsContextAware.isRegisterControlEnabled(environment)) {
            getRegisterListenerExecutor().onSetStatus(registration, status);
        }
        nacosServiceRegistry.setStatus(registration, status);
    }

    @Override
    public Object getStatus(Registration registration) {
        // Status reads have no listener hook and go straight to the wrapped registry.
        return nacosServiceRegistry.getStatus(registration);
    }

    @Override
    public void close() {
        if (AddonsContextAware.isRegisterControlEnabled(environment)) {
            getRegisterListenerExecutor().onClose();
        }
        nacosServiceRegistry.close();
    }

    /**
     * Kept after the first call: at shutdown the executor may already be destroyed together with
     * the listeners, and a lookup then would fail and skip the deregistration.
     */
    private RegisterListenerExecutor getRegisterListenerExecutor() {
        // No locking is used, so two threads making the first call at once can both do the lookup.
        if (registerListenerExecutor == null) {
            registerListenerExecutor = applicationContext.getBean(RegisterListenerExecutor.class);
        }
        return registerListenerExecutor;
    }
}
