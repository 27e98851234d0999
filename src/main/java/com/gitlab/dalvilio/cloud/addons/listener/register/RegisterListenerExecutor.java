package com.gitlab.dalvilio.cloud.addons.listener.register;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.client.serviceregistry.Registration;

/**
 * 类名：RegisterListenerExecutor
 * 描述：服务注册的Listener类的执行器
 */
public class RegisterListenerExecutor {

    /**
     * Spring injects this list sorted by getOrder, lowest first.
     */
    @Autowired
    private List<RegisterListener> registerListenerList;

    /**
     * 触发服务注册监听处理; an exception from a listener reaches the caller and stops the
     * registration.
     * @param registration 服务注册对象
     */
    public void onRegister(Registration registration) {
        for (RegisterListener registerListener : registerListenerList) {
            registerListener.onRegister(registration);
        }
    }

    public void onDeregister(Registration registration) {
        for (RegisterListener registerListener : registerListenerList) {
            registerListener.onDeregister(registration);
        }
    }

    public void onSetStatus(Registration registration, String status) {
        for (RegisterListener registerListener : registerListenerList) {
            registerListener.onSetStatus(registration, status);
        }
    }

    public void onClose() {
        for (RegisterListener registerListener : registerListenerList) {
            registerListener.onClose();
        }
    }
}
