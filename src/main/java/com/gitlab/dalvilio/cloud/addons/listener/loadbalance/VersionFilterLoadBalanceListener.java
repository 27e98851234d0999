/*
 * Applies the discovery rule's version check to a provider's instances before the load balancer
 * picks one.
 */
package com.gitlab.dalvilio.cloud.addons.listener.loadbalance;

import com.gitlab.dalvilio.cloud.context.RegistrationContext;
import com.gitlab.dalvilio.cloud.rule.discovery.DiscoveryRuleManager;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.client.ServiceInstance;

/**
 * 类名：VersionFilterLoadBalanceListener
 * 描述：按发现规则的版本过滤实例，本服务为消费者
 */
public class VersionFilterLoadBalanceListener extends AbstractLoadBalanceListener {

    @Autowired
    private RegistrationContext registrationContext;

    @Override
    public void onGetInstances(String serviceId, List<ServiceInstance> serviceInstances) {
        // This consumer's service id comes from the registration context and its version from the
        // inherited adapter.
        DiscoveryRuleManager.checkVersion(registrationContext.getServiceId(), adapter.getVersion(), serviceId, serviceInstances);
    }
}
