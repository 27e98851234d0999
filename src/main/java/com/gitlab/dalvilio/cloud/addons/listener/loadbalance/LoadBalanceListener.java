package com.gitlab.dalvilio.cloud.addons.listener.loadbalance;

import com.gitlab.dalvilio.cloud.addons.listener.Listener;

import java.util.List;

import org.springframework.cloud.client.ServiceInstance;

/**
 * 类名：LoadBalanceListener
 * 描述：负载均衡的Listener接口
 */
public interface LoadBalanceListener extends Listener {

    /**
     * 触发获取实例服务监听处理
     * @param serviceId 服务ID
     * @param serviceInstances 服务实例
     */
    void onGetInstances(String serviceId, List<ServiceInstance> serviceInstances);
}
