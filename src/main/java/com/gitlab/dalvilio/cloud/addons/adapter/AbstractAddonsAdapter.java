/*
 * Supplies the shared logic behind AddonsAdapter: host, port, service id and metadata come
 * straight from the injected Registration, and values read from metadata (group, version, region)
 * fall back to "DEFAULT" when blank. Rules live in RuleCache under four keys. The setters for the
 * global and special dynamic rules each store their part and then rebuild the merged "dynamicRule"
 * entry, which getRuleEntity prefers over the local "rule" entry. Version likewise prefers a
 * non-blank "dynamicVersion" from AddonsCache over the local metadata value. Reading another
 * instance's metadata is left to subclasses through getServiceInstanceMetadata.
 */
package com.gitlab.dalvilio.cloud.addons.adapter;

import com.gitlab.dalvilio.cloud.addons.cache.AddonsCache;
import com.gitlab.dalvilio.cloud.addons.cache.RuleCache;
import com.gitlab.dalvilio.cloud.rule.entity.RuleEntity;
import com.gitlab.dalvilio.cloud.rule.entity.wrapper.RuleEntityWrapper;

import java.util.Collections;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.client.serviceregistry.Registration;

/**
 * 附加信息接入协议适配抽象类
 */
public abstract class AbstractAddonsAdapter implements AddonsAdapter {

    /**
     * 缺省数值
     */
    protected Map<String, String> EMPTY_METADATA = Collections.emptyMap();

    /**
     * 服务注册操作服务
     */
    @Autowired
    protected Registration registration;

    /**
     * 规则信息缓存
     */
    @Autowired
    private RuleCache ruleCache;

    /**
     * 附件数据缓存
     */
    @Autowired
    private AddonsCache addonsCache;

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
        // Upper-cased, e.g. "order-service" becomes "ORDER-SERVICE"; getServiceInstanceServiceId
        // does not change case this way.
        return registration.getServiceId().toUpperCase();
    }

    @Override
    public Map<String, String> getMetadata() {
        return registration.getMetadata();
    }

    @Override
    public String getGroup() {
        String group = getMetadata().get("group");
        // A missing key and a blank value such as " " are treated alike and both yield "DEFAULT".
        if (StringUtils.isBlank(group)) {
            group = "DEFAULT";
        }

        return group;
    }

    @Override
    public RuleEntity getRuleEntity() {
        // 首先取动态数据
        RuleEntity dynamicRuleEntity = getDynamicRuleEntity();

        // The merged dynamic rule wins whenever present; the local rule is used only when no
        // dynamic rule is cached.
        if (dynamicRuleEntity != null) {
            return dynamicRuleEntity;
        } else {
            // 从本地缓存中获取
            return getLocalRuleEntity();
        }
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
        ruleCache.put("dynamicGlobalRule", ruleEntity);

        // Rebuilt after every update so "dynamicRule" holds the merge of the latest global and
        // special parts, even when only one of them changed.
        assembleDynamicRuleEntity();
    }

    @Override
    public void setDynamicSpecialRuleEntity(RuleEntity ruleEntity) {
        ruleCache.put("dynamicSpecialRule", ruleEntity);

        assembleDynamicRuleEntity();
    }

    /**
     * 合并动态数据
     */
    private void assembleDynamicRuleEntity() {
        RuleEntity dynamicGlobalRuleEntity = getDynamicGlobalRuleEntity();
        RuleEntity dynamicSpecialRuleEntity = getDynamicSpecialRuleEntity();

        // The special part is passed first and the global part second; either may be null if it
        // was never set, since RuleCache.get returns null for absent keys.
        RuleEntity dynamicRuleEntity = RuleEntityWrapper.assemble(dynamicSpecialRuleEntity, dynamicGlobalRuleEntity);

        ruleCache.put("dynamicRule", dynamicRuleEntity);
    }

    @Override
    public String getVersion() {
        String dynamicVersion = getDynamicVersion();
        // isNotBlank rejects null, empty and whitespace-only values, so a dynamic version of ""
        // falls back to the local version.
        if (StringUtils.isNotBlank(dynamicVersion)) {
            return dynamicVersion;
        } else {
            return getLocalVersion();
        }
    }

    @Override
    public String getDynamicVersion() {
        return addonsCache.get("dynamicVersion");
    }

    @Override
    public String getLocalVersion() {
        String version = getMetadata().get("version");
        // With metadata {version=1.2} this returns "1.2"; with no version key, or a blank one, it
        // returns "DEFAULT".
        if (StringUtils.isBlank(version)) {
            version = "DEFAULT";
        }

        return version;
    }

    @Override
    public String getRegion() {
        String region = getMetadata().get("region");
        if (StringUtils.isBlank(region)) {
            region = "DEFAULT";
        }

        return region;
    }

    @Override
    public String getServiceInstanceRegion(ServiceInstance serviceInstance) {
        // Same fallback as getRegion, but read from the given instance's metadata instead of this
        // service's registration.
        String instanceRegion = getServiceInstanceMetadata(serviceInstance).get("region");
        if (StringUtils.isBlank(instanceRegion)) {
            instanceRegion = "DEFAULT";
        }

        return instanceRegion;
    }

    @Override
    public String getServiceInstanceVersion(ServiceInstance serviceInstance) {
        String instanceVersion = getServiceInstanceMetadata(serviceInstance).get("version");
        if (StringUtils.isBlank(instanceVersion)) {
            instanceVersion = "DEFAULT";
        }

        return instanceVersion;
    }

    @Override
    public String getServiceInstanceServiceId(ServiceInstance serviceInstance) {
        String instanceServiceId = getServiceInstanceMetadata(serviceInstance).get("application");
        if (StringUtils.isBlank(instanceServiceId)) {
            // Falls back to the instance's own service id, with its case unchanged, when its
            // metadata has no non-blank "application" entry.
            instanceServiceId = serviceInstance.getServiceId();
        }

        return instanceServiceId;
    }
}
