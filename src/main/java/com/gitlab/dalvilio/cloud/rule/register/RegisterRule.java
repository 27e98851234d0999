/*
 * Mutable holder for one service's registration rule: an optional cap on instance count and a host
 * filter made of a filter type and host prefixes. RegisterRuleManager treats a rule with a blank
 * service name as the default for services that have no rule of their own.
 */
package com.gitlab.dalvilio.cloud.rule.register;

import com.gitlab.dalvilio.cloud.rule.constants.FilterType;

import java.util.Set;

/**
 * 类描述: 注册规则
 * 
 */
public class RegisterRule {
	private String serviceName;
	private Integer maxCount;
	private FilterType filterType;
	/**
	 * Entries are matched as host prefixes in RegisterRuleManager.checkHost, not as whole hosts.
	 */
	private Set<String> filterHostList;
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public Integer getMaxCount() {
		return maxCount;
	}
	public void setMaxCount(Integer maxCount) {
		this.maxCount = maxCount;
	}
	public FilterType getFilterType() {
		return filterType;
	}
	public void setFilterType(FilterType filterType) {
		this.filterType = filterType;
	}
	public Set<String> getFilterHostList() {
		return filterHostList;
	}
	public void setFilterHostList(Set<String> filterHostList) {
		this.filterHostList = filterHostList;
	}
}
