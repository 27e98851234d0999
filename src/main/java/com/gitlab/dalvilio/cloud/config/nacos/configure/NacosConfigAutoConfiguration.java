/*
 * Registers, through component scanning, the Spring components in NacosConfigAdapter's package and
 * its subpackages; the class itself declares no beans.
 */
package com.gitlab.dalvilio.cloud.config.nacos.configure;

import com.gitlab.dalvilio.cloud.config.nacos.adapter.NacosConfigAdapter;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration(proxyBeanMethods = false)
@ComponentScan(basePackageClasses = NacosConfigAdapter.class)
public class NacosConfigAutoConfiguration {

}
