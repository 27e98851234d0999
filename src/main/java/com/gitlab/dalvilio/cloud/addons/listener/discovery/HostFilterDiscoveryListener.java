/*
 * Hands each service's discovered instance list to the discovery rule manager's host check.
 */
package com.gitlab.dalvilio.cloud.addons.listener.discovery;

import com.gitlab.dalvilio.cloud.rule.discovery.DiscoveryRuleManager;

import java.util.List;

import org.springframework.cloud.client.ServiceInstance;

/**
 * 类名：HostFilterDiscoveryListener
 * 描述：按发现规则的主机黑白名单过滤实例
 */
public class HostFilterDiscoveryListener extends AbstractDiscoveryListener {

    @Override
    public void onGetInstances(String serviceId, List<ServiceInstance> serviceInstances) {
        DiscoveryRuleManager.processHost(serviceId, serviceInstances);
    }

    /**
     * Service name lists are left unchanged by this listener.
     */
    @Override
    public void onGetServices(List<String> services) {
    }
}
