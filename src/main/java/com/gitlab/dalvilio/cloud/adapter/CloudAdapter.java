/*
 * Contract for reading the local service's identity, version, region, environment and metadata,
 * for reading and replacing its local and dynamic rules, and for reading the same attributes from
 * a remote ServiceInstance. AbstractCloudAdapter implements all of it except getInstanceMetadata.
 */
package com.gitlab.dalvilio.cloud.adapter;

import com.gitlab.dalvilio.cloud.rule.entity.RuleEntity;

import java.util.Map;

import org.springframework.cloud.client.ServiceInstance;

public interface CloudAdapter {
    String getHost();

    int getPort();

    String getServiceId();

    String getVersion();

    String getRegion();

    String getEnvironment();

    /**
     * Returns the rule that applies now. In AbstractCloudAdapter the dynamic rule wins over the
     * local one.
     */
    RuleEntity getRuleEntity();

    RuleEntity getDynamicRuleEntity();

    RuleEntity getLocalRuleEntity();

    RuleEntity getDynamicGlobalRuleEntity();

    RuleEntity getDynamicSpecialRuleEntity();

    void setDynamicSpecialRuleEntity(RuleEntity ruleEntity);

    void setDynamicGlobalRuleEntity(RuleEntity ruleEntity);

    void setLocalRuleEntity(RuleEntity ruleEntity);

    Map<String, String> getMetadata();

    Map<String, String> getInstanceMetadata(ServiceInstance serviceInstance);

    String getInstanceServiceType(ServiceInstance serviceInstance);

    String getDynamicVersion();

    String getLocalVersion();

    String getServiceType();

    String getInstanceEnvironment(ServiceInstance serviceInstance);

    String getInstanceRegion(ServiceInstance serviceInstance);

    String getInstanceVersion(ServiceInstance serviceInstance);

    String getInstanceServiceId(ServiceInstance serviceInstance);
}
