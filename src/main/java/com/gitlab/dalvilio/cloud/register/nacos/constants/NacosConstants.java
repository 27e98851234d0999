package com.gitlab.dalvilio.cloud.register.nacos.constants;

/**
 * @Description: nacos常量
 */
public class NacosConstants {
}
