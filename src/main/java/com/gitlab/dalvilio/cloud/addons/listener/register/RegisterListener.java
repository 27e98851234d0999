package com.gitlab.dalvilio.cloud.addons.listener.register;

import com.gitlab.dalvilio.cloud.addons.listener.Listener;

import org.springframework.cloud.client.serviceregistry.Registration;

/**
 * 类名：RegisterListener
 * 描述：服务注册的Listener接口
 */
public interface RegisterListener extends Listener {

    /**
     * 触发服务注册监听处理
     *
     * @param registration 服务注册对象
     */
    default void onRegister(Registration registration) {
    }

    /**
     * 触发服务注销监听处理
     *
     * @param registration 服务注册对象
     */
    default void onDeregister(Registration registration) {
    }

    /**
     * 触发设置服务状态监听处理
     *
     * @param registration 服务注册对象
     * @param status       服务状态
     */
    default void onSetStatus(Registration registration, String status) {
    }

    /**
     * 触发服务关闭监听处理
     */
    default void onClose() {
    }
}
