/*
 * Supplies the RuleReader bean from the configured rule format: "xml" yields an XmlRuleReader, and
 * any other value stops bean creation with an exception.
 */
package com.gitlab.dalvilio.cloud.config.rule.parser.configure;

import com.gitlab.dalvilio.cloud.config.rule.parser.RuleReader;
import com.gitlab.dalvilio.cloud.config.rule.parser.xml.XmlRuleReader;
import com.gitlab.dalvilio.commons.exception.CommonRuntimeException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 规则解析器自动配置。
 */
@Configuration(proxyBeanMethods = false)
public class RuleParserAutoConfiguration {

  /**
   * Falls back to "xml" when the property is not set.
   */
  @Value("${cattle.cloud.config.format:xml}")
  private String configFormat;

  @Bean
  public RuleReader ruleReader() {
    // The comparison is case-sensitive, so a value such as "XML" falls through to the exception.
    if (StringUtils.equals(configFormat, "xml")) {
      return new XmlRuleReader();
    }

    // Throwing here makes the application context fail at startup.
    throw new CommonRuntimeException("无效的规则配置格式'" + configFormat + "'");
  }

}
