package com.gitlab.dalvilio.cloud.addons.listener.discovery;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.client.ServiceInstance;

/**
 * 类名：DiscoveryListenerExecutor
 * 描述：服务发现的Listener类的执行器
 */
public class DiscoveryListenerExecutor {

    /**
     * Spring injects this list sorted by getOrder, lowest first.
     */
    @Autowired
    private List<DiscoveryListener> discoveryListenerList;

    /**
     * 触发获取实例服务监听处理; the listeners may remove instances from the list.
     * @param serviceId 服务ID
     * @param serviceInstances 服务实例
     */
    public void onGetInstances(String serviceId, List<ServiceInstance> serviceInstances) {
        for (DiscoveryListener discoveryListener : discoveryListenerList) {
            discoveryListener.onGetInstances(serviceId, serviceInstances);
        }
    }

    public void onGetServices(List<String> services) {
        for (DiscoveryListener discoveryListener : discoveryListenerList) {
            discoveryListener.onGetServices(services);
        }
    }
}
