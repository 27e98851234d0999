package com.gitlab.dalvilio.cloud.addons.constants;

/**
 * 类名：AddonsConstants
 * 描述：Addons中使用到的常量定义类
 */
public class AddonsConstants {

	/**
	 * RestTemplate注入bean名
	 */
	public static final String REST_TEMPLATE_NAME = "cloudRestTemplate";
	/**
	 * RestTemplate工具注入bean名
	 */
	public static final String REST_TEMPLATE_UTILS_NAME = "cloudRestTemplateUtils";
	/**
	 * RestTemplate超时时间配置
	 */
	public static final String CATTLE_CLOUD_REST_TEMPLATE_TIMEOUT = "cattle.cloud.restTemplate.timeout";
}
