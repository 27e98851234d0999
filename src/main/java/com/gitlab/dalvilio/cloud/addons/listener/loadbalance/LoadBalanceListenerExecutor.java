/*
 * Passes each instance-list callback to every LoadBalanceListener bean that Spring injects, so the
 * balancer needs only one dependency.
 */
package com.gitlab.dalvilio.cloud.addons.listener.loadbalance;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.client.ServiceInstance;

/**
 * 类名：LoadBalanceListenerExecutor
 * 描述：负载均衡的Listener类的执行器
 */
public class LoadBalanceListenerExecutor {

    @Autowired
    private List<LoadBalanceListener> loadBalanceListenerList;

    /**
     * 触发获取实例服务监听处理
     * @param serviceId 服务ID
     * @param serviceInstances 服务实例
     */
    public void onGetInstances(String serviceId, List<ServiceInstance> serviceInstances) {
        // Listeners run one after another on the caller's thread, and all of them get the same
        // list object. An exception from one listener stops the ones after it and goes to the
        // caller.
        for (LoadBalanceListener loadBalanceListener : loadBalanceListenerList) {
            loadBalanceListener.onGetInstances(serviceId, serviceInstances);
        }
    }
}
