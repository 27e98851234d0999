/*
 * Supplies a load-balanced RestTemplate named cloudRestTemplate and a RestTemplateUtils bean
 * wrapping it. Both are only created when RestTemplate is on the classpath and the application is
 * not a reactive web app. The template is built by HttpUtils with the timeout from
 * PlatformProperties. The utils bean finds the template by the same constant name, so both ends
 * follow REST_TEMPLATE_NAME together.
 */
package com.gitlab.dalvilio.cloud.configure;

import com.gitlab.dalvilio.cloud.constants.PlatformConstants;
import com.gitlab.dalvilio.commons.utils.auxiliary.HttpUtils;
import com.gitlab.dalvilio.commons.utils.spring.RestTemplateUtils;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.autoconfigure.condition.NoneNestedConditions;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.cloud.client.loadbalancer.LoadBalanced;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.ConfigurationCondition;
import org.springframework.web.client.RestTemplate;

@AutoConfiguration
@ConditionalOnClass(RestTemplate.class)
@Conditional(RestTemplateAutoConfiguration.NotReactiveWebApplicationCondition.class)
public class RestTemplateAutoConfiguration {
	/**
	 * If any other RestTemplate bean exists, restTemplate below is skipped, so this qualifier then
	 * needs some bean named cloudRestTemplate or startup fails.
	 */
	@Bean(PlatformConstants.REST_TEMPLATE_UTILS_NAME)
	public RestTemplateUtils restTemplateUtils(
			@Qualifier(PlatformConstants.REST_TEMPLATE_NAME) RestTemplate restTemplate) {
		return new RestTemplateUtils(restTemplate);
	}

	@Bean(PlatformConstants.REST_TEMPLATE_NAME)
	@LoadBalanced
	@ConditionalOnMissingBean
	public RestTemplate restTemplate(RestTemplateBuilder restTemplateBuilder, PlatformProperties platformProperties) {
		return HttpUtils.getRestTemplate(restTemplateBuilder, platformProperties.getRestTemplateTimeout());
	}

	/**
	 * Matches only when its nested reactive-web condition does not, so the configuration is
	 * skipped for reactive web apps.
	 */
	static class NotReactiveWebApplicationCondition extends NoneNestedConditions {

		NotReactiveWebApplicationCondition() {
			super(ConfigurationCondition.ConfigurationPhase.PARSE_CONFIGURATION);
		}

		@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.REACTIVE)
		private static class ReactiveWebApplication {

		}

	}
}
