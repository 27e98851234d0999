package com.gitlab.dalvilio.cloud.rule.discovery.constants;

/**
 * 类描述: 取值类型枚举
 * 
 */
public enum ValueType {
	/**
	 * The two kinds of value a rule can refer to: a version or a region.
	 */
	Version,                              //版本号
	Region                                //区域
}
