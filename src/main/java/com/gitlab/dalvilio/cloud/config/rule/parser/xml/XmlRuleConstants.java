package com.gitlab.dalvilio.cloud.config.rule.parser.xml;

/**
 * 基于XML格式规则的常量。
 */
public class XmlRuleConstants {

  /**
   * 注册元素。
   */
  public static final String REGISTER_ELEMENT_NAME = "register";

  /**
   * 白名单元素。
   */
  public static final String WHITELIST_ELEMENT_NAME = "whitelist";

  /**
   * 黑名单元素。
   */
  public static final String BLACKLIST_ELEMENT_NAME = "blacklist";

  /**
   * 计数元素。
   */
  public static final String COUNT_ELEMENT_NAME = "count";

  /**
   * 值属性。
   */
  public static final String VALUE_ATTRIBUTE_NAME = "value";

  /**
   * 服务元素。
   */
  public static final String SERVICE_ELEMENT_NAME = "service";

  /**
   * 名称属性。
   */
  public static final String NAME_ATTRIBUTE_NAME = "name";

  /**
   * 发现元素。
   */
  public static final String DISCOVERY_ELEMENT_NAME = "discovery";

  /**
   * 版本元素。
   */
  public static final String VERSION_ELEMENT_NAME = "version";

  /**
   * 区域元素。
   */
  public static final String REGION_ELEMENT_NAME = "region";

  /**
   * 权重元素。
   */
  public static final String WEIGHT_ELEMENT_NAME = "weight";

  /**
   * 消费方服务名属性。
   */
  public static final String CONSUMER_SERVICE_NAME_ATTRIBUTE_NAME = "consumer-service-name";

  /**
   * 生产方服务名属性。
   */
  public static final String PROVIDER_SERVICE_NAME_ATTRIBUTE_NAME = "provider-service-name";

  /**
   * 消费方版本值属性。
   */
  public static final String CONSUMER_VERSION_VALUE_ATTRIBUTE_NAME = "consumer-version-value";

  /**
   * 生产方版本值属性。
   */
  public static final String PROVIDER_VERSION_VALUE_ATTRIBUTE_NAME = "provider-version-value";

  /**
   * 消费方区域值属性。
   */
  public static final String CONSUMER_REGION_VALUE_ATTRIBUTE_NAME = "consumer-region-value";

  /**
   * 生产方区域值属性。
   */
  public static final String PROVIDER_REGION_VALUE_ATTRIBUTE_NAME = "provider-region-value";

  /**
   * 类型属性。
   */
  public static final String TYPE_ATTRIBUTE_NAME = "type";

  /**
   * 生产方权重值属性。
   */
  public static final String PROVIDER_WEIGHT_VALUE_ATTRIBUTE_NAME = "provider-weight-value";

  /**
   * 策略元素。
   */
  public static final String STRATEGY_ELEMENT_NAME = "strategy";

  /**
   * 地址元素。
   */
  public static final String ADDRESS_ELEMENT_NAME = "address";

  /**
   * 版本权重元素。
   */
  public static final String VERSION_WEIGHT_ELEMENT_NAME = "version-weight";

  /**
   * 区域权重元素。
   */
  public static final String REGION_WEIGHT_ELEMENT_NAME = "region-weight";

  /**
   * 发布策略元素。
   */
  public static final String STRATEGY_RELEASE_ELEMENT_NAME = "strategy-release";

  /**
   * 黑名单策略元素。
   */
  public static final String STRATEGY_BLACKLIST_ELEMENT_NAME = "strategy-blacklist";

  /**
   * 转移策略元素。
   */
  public static final String STRATEGY_FAILOVER_ELEMENT_NAME = "strategy-failover";

  /**
   * 条件元素。
   */
  public static final String CONDITIONS_ELEMENT_NAME = "conditions";

  /**
   * 路由集合元素。
   */
  public static final String ROUTES_ELEMENT_NAME = "routes";

  /**
   * 路由元素。
   */
  public static final String ROUTE_ELEMENT_NAME = "route";

  /**
   * 头元素
   */
  public static final String HEADER_ELEMENT_NAME = "header";

  /**
   * 条件元素
   */
  public static final String CONDITION_ELEMENT_NAME = "condition";

  /**
   * 表达式属性。
   */
  public static final String EXPRESSION_ATTRIBUTE_NAME = "expression";

  /**
   * 头属性。
   */
  public static final String HEADER_ATTRIBUTE_NAME = "header";

  /**
   * ID属性。
   */
  public static final String ID_ATTRIBUTE_NAME = "id";

  /**
   * 横线。
   */
  public static final String DASH = "-";

}
