/*
 * Applies the discovery rule's host check to the instance list a load balancer chooses from.
 */
package com.gitlab.dalvilio.cloud.addons.listener.loadbalance;

import com.gitlab.dalvilio.cloud.rule.discovery.DiscoveryRuleManager;

import java.util.List;

import org.springframework.cloud.client.ServiceInstance;

/**
 * 类名：HostFilterLoadBalanceListener
 * 描述：按发现规则的主机黑白名单过滤实例
 */
public class HostFilterLoadBalanceListener extends AbstractLoadBalanceListener {

    /**
     * This is the same rule call that the discovery-side host listener makes.
     */
    @Override
    public void onGetInstances(String serviceId, List<ServiceInstance> serviceInstances) {
        DiscoveryRuleManager.processHost(serviceId, serviceInstances);
    }
}
