package com.gitlab.dalvilio.cloud.addons.listener.discovery;

import com.gitlab.dalvilio.cloud.addons.listener.Listener;

import java.util.List;

import org.springframework.cloud.client.ServiceInstance;

/**
 * 类名：DiscoveryListener
 * 描述：服务发现的Listener接口
 */
public interface DiscoveryListener extends Listener {

    /**
     * 触发获取实例服务监听处理
     * @param serviceId 服务ID
     * @param serviceInstances 服务实例
     */
    void onGetInstances(String serviceId, List<ServiceInstance> serviceInstances);

    /**
     * 触发获取服务监听处理
     * @param services 服务名列表
     */
    void onGetServices(List<String> services);
}
