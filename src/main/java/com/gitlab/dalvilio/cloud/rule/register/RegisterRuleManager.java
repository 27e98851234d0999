/*
 * Keeps the running service's registration limits in static volatile fields, which checkCount and
 * checkHost read. A listener fills these fields from a rule property. The static initializer
 * attaches that listener to a fresh DynamicRuleProperty, and register2Property moves it to another
 * property. On each update the listener clears the fields, then copies in the rule that names this
 * service, or a blank-named default rule if there is none. While no rule applies, both checks
 * allow registration.
 */
package com.gitlab.dalvilio.cloud.rule.register;

import com.gitlab.dalvilio.cloud.context.RegistrationContext;
import com.gitlab.dalvilio.cloud.property.AbstractSimplePropertyListener;
import com.gitlab.dalvilio.cloud.property.DynamicRuleProperty;
import com.gitlab.dalvilio.cloud.property.RuleProperty;
import com.gitlab.dalvilio.cloud.rule.constants.FilterType;
import com.gitlab.dalvilio.commons.aop.context.SpringContext;

import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * 类描述:注册规则管理类
 * 
 */
public class RegisterRuleManager {
	private final static Logger logger = LoggerFactory.getLogger(RegisterRuleManager.class);
	private volatile static Integer maxCount;
	private volatile static FilterType filterType;
	private volatile static Set<String> filterHostList;
	/**
	 * One shared listener instance, also used as the lock in register2Property. Because
	 * configUpdate is synchronized on the same object, switching properties and applying an update
	 * never run at the same time.
	 */
	private final static RulePropertyListener LISTENER = new RulePropertyListener();
	private static RuleProperty<Set<RegisterRule>> currentProperty = new DynamicRuleProperty<Set<RegisterRule>>();
	static {
		currentProperty.addListener(LISTENER);
	}
	
	/**
	 * 注册规则Property监听类			
	 *
	 */
	private static class RulePropertyListener extends AbstractSimplePropertyListener<Set<RegisterRule>> {
		@Override
		public synchronized void configUpdate(Set<RegisterRule> value) {
			// Clearing first means a null set, or a set with no matching rule, leaves no limits
			// from an earlier update behind.
			maxCount = null;
			filterType = null;
			filterHostList = null;
			if (value == null) {
				return;
			}
			
			loadRegisterConf(value);
		}
		
		/**
		 * 获取当前服务的注册规则
		 */
		private void loadRegisterConf(Set<RegisterRule> rules) {
			// The service id comes from the Spring context, so updates can only be applied once
			// that context holds a RegistrationContext bean.
			RegistrationContext registrationContext = SpringContext.get().getBeanFactory().getBean(RegistrationContext.class);
			String serviceId = registrationContext.getServiceId();
			// Keeps rules for this service plus default rules whose service name is null or blank;
			// Collectors.toSet gives no defined iteration order.
			Set<RegisterRule> registerRules = rules.stream().filter(rule -> serviceId.equals(rule.getServiceName()) || StringUtils.isBlank(rule.getServiceName())).collect(Collectors.toSet());
			RegisterRule registerRule = null;
			// An exact match stops the loop at once. For rules {blank, "order"} and service
			// "order", the rule for "order" wins even if the default is seen first. With only
			// defaults, the last one iterated is kept.
			for (RegisterRule candidate : registerRules) {
				registerRule = candidate;
				if (serviceId.equals(candidate.getServiceName())) {
					break;
				}
			}
			//没有当前微服务的注册规则，则取默认规则
			if (registerRule != null) {
				maxCount = registerRule.getMaxCount();
				filterType = registerRule.getFilterType();
				filterHostList = registerRule.getFilterHostList();
			}
		}
	}
	
	/**
	 * 将配置信息注册到当前Property上去
	 */
	public static void register2Property(RuleProperty<Set<RegisterRule>> property) {
		synchronized (LISTENER) {
			logger.debug("[RegisterRuleManager] Registering new property to register rule manager");
			// Detaching first keeps the listener on one property only, so updates from the old
			// source stop changing the fields.
			if (currentProperty != null) {
				currentProperty.removeListener(LISTENER);
			}
			property.addListener(LISTENER);
			currentProperty = property;
		}
	}

	/**
	 * 判断当前容器个数是否小于该服务的容器个数上限
	 */
	public static boolean checkCount(int currentCount) {
		// Each field is read once, since a rule update may clear it meanwhile.
		Integer maxCount = RegisterRuleManager.maxCount;
		if (maxCount != null) {
			// With a limit of 3, a count of 2 passes and a count of 3 fails.
			return maxCount > currentCount;
		}
		
		//没有配置，默认允许注册
		return true;
	}

	/**
	 * 判断当前主机是否在该服务的白名单/黑名单上
	 */
	public static boolean checkHost(String host) {
		// Each field is copied to a local once, so a concurrent update cannot change it between
		// the null check and its use.
		FilterType filterType = RegisterRuleManager.filterType;
		Set<String> filterHostList = RegisterRuleManager.filterHostList;
		if (filterType == null || filterHostList == null) {
			//没有配置，默认允许注册
			return true;
		}
		
		boolean match = filterHostList.stream().anyMatch(p -> host.startsWith(p));
		if (filterType == FilterType.WhiteList) {
			return match;
		} else if (filterType == FilterType.BlackList) {
			return !match;
		}
		
		//没有配置，默认允许注册
		return true;
	}
}
