package com.gitlab.dalvilio.cloud.config.rule.parser;

import com.gitlab.dalvilio.cloud.rule.entity.RuleEntity;

/**
 * 读取规则
 *
 */
public interface RuleReader {
	/** 把字符串解析成规则 */
	public RuleEntity read(String data);
}
