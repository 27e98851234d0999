/*
 * Answers identity, metadata, version and rule questions for the local service and for remote
 * ServiceInstance objects, reading the Spring Cloud Registration, the RuleCache and the
 * CloudCache. Rules sit in RuleCache under string keys: a local rule, plus dynamic global and
 * special rules that each setter merges into one "dynamicRule" entry, and getRuleEntity prefers
 * that merged entry over the local one. Version lookup likewise prefers a non-blank dynamic
 * version from CloudCache over the registration metadata. Subclasses supply getInstanceMetadata,
 * which every instance lookup except getInstanceServiceId reads, and several lookups turn a
 * missing or blank value into "default".
 */
package com.gitlab.dalvilio.cloud.adapter;

import com.gitlab.dalvilio.cloud.cache.CloudCache;
import com.gitlab.dalvilio.cloud.cache.RuleCache;
import com.gitlab.dalvilio.cloud.rule.entity.RuleEntity;
import com.gitlab.dalvilio.cloud.rule.entity.wrapper.RuleEntityWrapper;

import java.util.Collections;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.client.serviceregistry.Registration;

public abstract class AbstractCloudAdapter implements CloudAdapter {
    protected Map<String, String> EMPTY_METADATA = Collections.emptyMap();

    @Autowired
    protected Registration registration;

    @Autowired
    private RuleCache ruleCache;

    @Autowired
    private CloudCache cache;

    /**
     * Bound from the cattle.cloud.service.type property, and "unknown" when that property is not
     * set.
     */
    @Value("${cattle.cloud.service.type:unknown}")
    private String serviceType;

    @Override
    public String getHost() {
        return registration.getHost();
    }

    @Override
    public int getPort() {
        return registration.getPort();
    }

    @Override
    public String getServiceId() {
        // Lower-cased like getInstanceServiceId, so both give the same id for the same service.
        return registration.getServiceId().toLowerCase();
    }

    @Override
    public Map<String, String> getMetadata() {
        return registration.getMetadata();
    }

    @Override
    public String getServiceType() {
        return serviceType;
    }

    @Override
    public String getEnvironment() {
        // Only a null or empty value falls back to "default". A whitespace-only value such as " "
        // is returned as is, because isEmpty, unlike isBlank, does not trim.
        String environment = getMetadata().get("env");
        if (StringUtils.isEmpty(environment)) {
            environment = "default";
        }
        return environment;
    }

    @Override
    public RuleEntity getRuleEntity() {
        // A dynamic rule, when present, fully replaces the local one rather than being merged with
        // it, so the result is null only when neither key is cached.
        RuleEntity dynamicRuleEntity = getDynamicRuleEntity();
        if (dynamicRuleEntity != null) {
            return dynamicRuleEntity;
        }
        return getLocalRuleEntity();
    }

    @Override
    public RuleEntity getDynamicRuleEntity() {
        return ruleCache.get("dynamicRule");
    }

    @Override
    public RuleEntity getLocalRuleEntity() {
        return ruleCache.get("rule");
    }

    @Override
    public void setLocalRuleEntity(RuleEntity ruleEntity) {
        // Passing null removes the local rule.
        ruleCache.put("rule", ruleEntity);
    }

    @Override
    public RuleEntity getDynamicGlobalRuleEntity() {
        return ruleCache.get("dynamicGlobalRule");
    }

    @Override
    public RuleEntity getDynamicSpecialRuleEntity() {
        return ruleCache.get("dynamicSpecialRule");
    }

    @Override
    public void setDynamicGlobalRuleEntity(RuleEntity ruleEntity) {
        // The entry is stored before reassembling, so "dynamicRule" always reflects the latest
        // global and special pair. A null argument removes the global entry, and the merge then
        // runs with a null global rule.
        ruleCache.put("dynamicGlobalRule", ruleEntity);
        assembleDynamicRuleEntity();
    }

    @Override
    public void setDynamicSpecialRuleEntity(RuleEntity ruleEntity) {
        ruleCache.put("dynamicSpecialRule", ruleEntity);
        assembleDynamicRuleEntity();
    }

    private void assembleDynamicRuleEntity() {
        RuleEntity dynamicGlobalRuleEntity = getDynamicGlobalRuleEntity();
        RuleEntity dynamicSpecialRuleEntity = getDynamicSpecialRuleEntity();
        // The special rule is passed first and the global rule second. If assemble returns null,
        // RuleCache.put drops "dynamicRule", and getRuleEntity then falls back to the local rule.
        RuleEntity dynamicRuleEntity = RuleEntityWrapper.assemble(dynamicSpecialRuleEntity, dynamicGlobalRuleEntity);
        ruleCache.put("dynamicRule", dynamicRuleEntity);
    }

    @Override
    public String getVersion() {
        String dynamicVersion = getDynamicVersion();
        // The test is for blank rather than empty, so a dynamic version of " " is ignored and the
        // metadata version is used.
        if (StringUtils.isNotBlank(dynamicVersion)) {
            return dynamicVersion;
        }
        return getLocalVersion();
    }

    @Override
    public String getDynamicVersion() {
        return cache.get("dynamicVersion");
    }

    @Override
    public String getLocalVersion() {
        String version = getMetadata().get("version");
        // For example, metadata with no "version" key, or with "" or "  ", yields "default".
        if (StringUtils.isBlank(version)) {
            version = "default";
        }
        return version;
    }

    @Override
    public String getRegion() {
        String region = getMetadata().get("region");
        if (StringUtils.isBlank(region)) {
            region = "default";
        }
        return region;
    }

    @Override
    public String getInstanceRegion(ServiceInstance serviceInstance) {
        String instanceRegion = getInstanceMetadata(serviceInstance).get("region");
        if (StringUtils.isBlank(instanceRegion)) {
            instanceRegion = "default";
        }
        return instanceRegion;
    }

    @Override
    public String getInstanceVersion(ServiceInstance serviceInstance) {
        String instanceVersion = getInstanceMetadata(serviceInstance).get("version");
        if (StringUtils.isBlank(instanceVersion)) {
            instanceVersion = "default";
        }
        return instanceVersion;
    }

    @Override
    public String getInstanceServiceId(ServiceInstance serviceInstance) {
        return serviceInstance.getServiceId().toLowerCase();
    }

    @Override
    public String getInstanceServiceType(ServiceInstance serviceInstance) {
        // There is no "default" substitution here, so a missing "service-type" entry yields null
        // from a standard map.
        return getInstanceMetadata(serviceInstance).get("service-type");
    }

    @Override
    public String getInstanceEnvironment(ServiceInstance serviceInstance) {
        String instanceEnvironment = getInstanceMetadata(serviceInstance).get("env");
        if (StringUtils.isBlank(instanceEnvironment)) {
            instanceEnvironment = "default";
        }
        return instanceEnvironment;
    }
}
