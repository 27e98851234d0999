/*
 * Applies the discovery rule's region filter to a provider's instances before the load balancer
 * picks one.
 */
package com.gitlab.dalvilio.cloud.addons.listener.loadbalance;

import com.gitlab.dalvilio.cloud.context.RegistrationContext;
import com.gitlab.dalvilio.cloud.rule.discovery.DiscoveryRuleManager;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.client.ServiceInstance;

/**
 * 类名：RegionFilterLoadBalanceListener
 * 描述：按发现规则的区域过滤实例，本服务为消费者
 */
public class RegionFilterLoadBalanceListener extends AbstractLoadBalanceListener {

    @Autowired
    private RegistrationContext registrationContext;

    @Override
    public void onGetInstances(String serviceId, List<ServiceInstance> serviceInstances) {
        // This consumer's service id comes from the registration context and its region from the
        // inherited adapter.
        DiscoveryRuleManager.processRegion(registrationContext.getServiceId(), adapter.getRegion(), serviceId, serviceInstances);
    }
}
