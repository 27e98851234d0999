package com.gitlab.dalvilio.cloud.addons.adapter;

import com.gitlab.dalvilio.cloud.rule.entity.RuleEntity;

import java.util.Map;

import org.springframework.cloud.client.ServiceInstance;

/**
 * 附加信息接入协议适配接口
 */
public interface AddonsAdapter {

    /**
     * 查询主机名称
     *
     * @return 主机名称
     */
    public String getHost();

    /**
     * 查询主机端口
     *
     * @return 主机端口
     */
    public int getPort();

    /**
     * 查询规则信息,优先查询动态规则
     *
     * @return 规则信息
     */
    public RuleEntity getRuleEntity();

    /**
     * 取出动态规则信息
     *
     * @return 规则信息
     */
    public RuleEntity getDynamicRuleEntity();

    /**
     * 取出本地缓存的规则信息
     *
     * @return 规则信息
     */
    public RuleEntity getLocalRuleEntity();

    /**
     * 取出动态总体规则信息
     *
     * @return 规则信息
     */
    public RuleEntity getDynamicGlobalRuleEntity();

    /**
     * 取出动态单独规则信息
     *
     * @return 规则信息
     */
    public RuleEntity getDynamicSpecialRuleEntity();

    /**
     * 设置动态单独规则信息
     *
     * @param ruleEntity 规则信息
     */
    public void setDynamicSpecialRuleEntity(RuleEntity ruleEntity);

    /**
     * 设置动态总体规则信息
     *
     * @param ruleEntity 规则信息
     */
    public void setDynamicGlobalRuleEntity(RuleEntity ruleEntity);

    /**
     * 设置本地缓存规则信息
     *
     * @param ruleEntity 规则信息
     */
    public void setLocalRuleEntity(RuleEntity ruleEntity);

    /**
     * 查询附加信息
     *
     * @return 附加信息
     */
    public Map<String, String> getMetadata();

    /**
     * 查询分组信息
     *
     * @return 分组信息
     */
    public String getGroup();

    /**
     * 查询服务识别号
     *
     * @return 服务识别号
     */
    public String getServiceId();

    /**
     * 查询服务版本
     *
     * @return 服务版本
     */
    public String getVersion();

    /**
     * 查询服务区域
     *
     * @return 服务区域
     */
    public String getRegion();

    /**
     * 查询服务实例区域
     *
     * @param serviceInstance 服务实例
     *
     * @return 服务实例区域
     */
    public String getServiceInstanceRegion(ServiceInstance serviceInstance);

    /**
     * 查询服务实例版本
     *
     * @param serviceInstance 服务实例
     *
     * @return 服务实例版本
     */
    public String getServiceInstanceVersion(ServiceInstance serviceInstance);

    /**
     * 查询服务实例ID
     *
     * @param serviceInstance 服务实例
     *
     * @return 服务实例ID
     */
    public String getServiceInstanceServiceId(ServiceInstance serviceInstance);

    /**
     * 查询动态服务版本
     *
     * @return 动态服务版本
     */
    public String getDynamicVersion();

    /**
     * 查询本地服务版本
     *
     * @return 本地服务版本
     */
    public String getLocalVersion();

    /**
     * 查询服务实例附加信息
     *
     * @param serviceInstance 服务实例
     */
    public Map<String, String> getServiceInstanceMetadata(ServiceInstance serviceInstance);

}
