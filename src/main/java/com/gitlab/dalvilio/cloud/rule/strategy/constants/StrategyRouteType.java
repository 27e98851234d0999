package com.gitlab.dalvilio.cloud.rule.strategy.constants;

/**
 * 类描述: 策略规则类型枚举
 * 
 */
public enum StrategyRouteType {
	/**
	 * The Weight variants split traffic by weight instead of routing to a single version or
	 * region.
	 */
	Version,                         //版本发布，按版本号发布
	Region,                          //多活发布，按区域发布
	Address,                         //指定地址，即将请求发到指定的机器节点上
	VersionWeight,                   //按版本号发布，配置权重
	RegionWeight                     //按区域发布，配置权重
}
