package com.gitlab.dalvilio.cloud.config.rule.parser;

import com.gitlab.dalvilio.cloud.rule.entity.RuleEntity;

/**
 * 写出规则
 *
 */
public interface RuleWriter {
	/** 规则格式化为字符串 */
	public String write(RuleEntity rule);
}
