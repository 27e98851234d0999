/*
 * Holds the running service's routing strategy in static volatile fields: version, region, address
 * and weight route strings, plus release, failover and blacklist sections. A listener attached to
 * a rule property refreshes these fields, and register2Property moves that listener to another
 * property. On each update every field is cleared, then filled from the rule that names this
 * service, or from a blank-named default rule. The getters only read the fields. The section
 * getters copy the section to a local first and return null when the section is absent.
 */
package com.gitlab.dalvilio.cloud.rule.strategy;

import com.gitlab.dalvilio.cloud.context.RegistrationContext;
import com.gitlab.dalvilio.cloud.property.AbstractSimplePropertyListener;
import com.gitlab.dalvilio.cloud.property.DynamicRuleProperty;
import com.gitlab.dalvilio.cloud.property.RuleProperty;
import com.gitlab.dalvilio.commons.aop.context.SpringContext;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * 类描述:策略规则管理类
 * 
 */
public class StrategyRuleManager {
	private final static Logger logger = LoggerFactory.getLogger(StrategyRuleManager.class);
	private volatile static String versionRoute;
	private volatile static String regionRoute;
	private volatile static String addressRoute;
	private volatile static String versionWeightRoute;
	private volatile static String regionWeightRoute;
	private volatile static StrategyRule.Release release;
	private volatile static StrategyRule.Failover failover;
	private volatile static StrategyRule.Blacklist blacklist;
	/**
	 * One shared listener instance, also the lock in register2Property. Since configUpdate
	 * synchronizes on it too, switching properties never overlaps with applying an update.
	 */
	private final static RulePropertyListener LISTENER = new RulePropertyListener();
	private static RuleProperty<Set<StrategyRule>> currentProperty = new DynamicRuleProperty<Set<StrategyRule>>();
	static {
		currentProperty.addListener(LISTENER);
	}
	
	/**
	 * 策略规则Property监听类			
	 *
	 */
	private static class RulePropertyListener extends AbstractSimplePropertyListener<Set<StrategyRule>> {
		@Override
		public synchronized void configUpdate(Set<StrategyRule> value) {
			// All eight fields are reset before loading. A null set, or a set with no rule for
			// this service and no default, leaves every getter returning null.
			versionRoute = null;
			regionRoute = null;
			addressRoute = null;
			versionWeightRoute = null;
			regionWeightRoute = null;
			release = null;
			failover = null;
			blacklist = null;
			if (value == null) {
				return;
			}
			
			loadStrategyConf(value);
		}
		
		/**
		 * 获取当前服务的策略规则
		 */
		private void loadStrategyConf(Set<StrategyRule> rules) {
			// The service id is taken from the Spring context, so updates can only be applied
			// after a RegistrationContext bean exists.
			RegistrationContext registrationContext = SpringContext.get().getBeanFactory().getBean(RegistrationContext.class);
			String serviceId = registrationContext.getServiceId();
			// Keeps rules naming this service plus defaults with a null or blank service name; the
			// resulting set has no defined iteration order.
			Set<StrategyRule> strategyRules = rules.stream().filter(rule -> serviceId.equals(rule.getServiceName()) || StringUtils.isBlank(rule.getServiceName())).collect(Collectors.toSet());
			StrategyRule strategyRule = null;
			// An exact service-name match ends the loop; otherwise the last default iterated is
			// used. For rules {blank, "pay"} and service "pay", the "pay" rule is chosen in either
			// order.
			for (StrategyRule candidate : strategyRules) {
				strategyRule = candidate;
				if (serviceId.equals(candidate.getServiceName())) {
					break;
				}
			}
			//没有当前微服务的策略，则取默认策略
			if (strategyRule != null) {
				// Fields are copied one by one, so a reader running during this step may see some
				// values from the new rule while others are still null.
				versionRoute = strategyRule.getVersionRoute();
				regionRoute = strategyRule.getRegionRoute();
				addressRoute = strategyRule.getAddressRoute();
				versionWeightRoute = strategyRule.getVersionWeightRoute();
				regionWeightRoute = strategyRule.getRegionWeightRoute();
				release = strategyRule.getRelease();
				failover = strategyRule.getFailover();
				blacklist = strategyRule.getBlacklist();
			}
		}
	}
	
	/**
	 * 将配置信息注册到当前Property上去
	 */
	public static void register2Property(RuleProperty<Set<StrategyRule>> property) {
		synchronized (LISTENER) {
			logger.debug("[RegisterRuleManager] Registering new property to strategy rule manager");
			// Removing the listener from the old property first means only the new property's
			// updates reach the fields.
			if (currentProperty != null) {
				currentProperty.removeListener(LISTENER);
			}
			property.addListener(LISTENER);
			currentProperty = property;
		}
	}

	/**
	 * 获取灰度发布中，灰度发布时匹配头部的头信息名称
	 */
	public static List<String> getReleaseHeaderNames() {
		// The field is read once into a local, so a concurrent reset cannot make it null between
		// the check and the call.
		StrategyRule.Release release = StrategyRuleManager.release;
		Map<String, String> headers = release != null ? release.getHeaders() : null;
		// Builds a new list of header names on each call, in the map's key order. Returns null,
		// not an empty list, when there is no release section or no headers.
		return headers != null ? headers.keySet().stream().collect(Collectors.toList()) : null;
	}
	
	/**
	 * 根据name获取灰度发布中，灰度发布时的头信息value
	 */
	public static String getReleaseHeader(String name) {
		StrategyRule.Release release = StrategyRuleManager.release;
		Map<String, String> headers = release != null ? release.getHeaders() : null;
		// Returns null both when the header name is absent and when no release headers are
		// configured.
		return headers != null ? headers.get(name) : null;
	}

	/**
	 * 获取灰度发布中蓝绿部署的条件数组
	 */
	public static Set<StrategyRule.StrategyBlueGreenCondition> getBlueGreenConditions() {
		StrategyRule.Release release = StrategyRuleManager.release;
		// Returns null when the active rule has no release section.
		return release != null ? release.getBlueGreenConditions() : null;
	}
	
	/**
	 * 获取灰度发布中的路由
	 */
	public static Set<StrategyRule.StrategyRoute> getRoutes() {
		StrategyRule.Release release = StrategyRuleManager.release;
		return release != null ? release.getRoutes() : null;
	}
	
	/**
	 * 获取灰度发布中的灰度条件
	 */
	public static Set<StrategyRule.StrategyGrayCondition> getStrategyGrayConditions() {
		StrategyRule.Release release = StrategyRuleManager.release;
		return release != null ? release.getGrayConditions() : null;
	}
	
	/**
	 * 版本/区域/地址路由
	 */
	public static String getVersionRoute() {
		// The route strings are returned as loaded from the rule; null means no rule applies or
		// the rule leaves that route unset.
		return versionRoute;
	}
	public static String getRegionRoute() {
		return regionRoute;
	}
	public static String getAddressRoute() {
		return addressRoute;
	}
	
	/**
	 * 失效转移
	 */
	public static String getAddressFailover() {
		// Each failover getter reads the section once and returns null when there is no failover
		// section or the value is unset.
		StrategyRule.Failover failover = StrategyRuleManager.failover;
		return failover != null ? failover.getAddressFailover() : null;
	}
	public static String getAddressBlacklist() {
		// Returns null when the active rule has no blacklist section.
		StrategyRule.Blacklist blacklist = StrategyRuleManager.blacklist;
		return blacklist != null ? blacklist.getAddress() : null;
	}
	public static String getRegionTransfer() {
		StrategyRule.Failover failover = StrategyRuleManager.failover;
		return failover != null ? failover.getRegionTransfer() : null;
	}
	public static String getRegionFailover() {
		StrategyRule.Failover failover = StrategyRuleManager.failover;
		return failover != null ? failover.getRegionFailover() : null;
	}
	public static String getZoneFailover() {
		StrategyRule.Failover failover = StrategyRuleManager.failover;
		return failover != null ? failover.getZoneFailover() : null;
	}
	public static String getVersionPrefer() {
		StrategyRule.Failover failover = StrategyRuleManager.failover;
		return failover != null ? failover.getVersionPrefer() : null;
	}
	public static String getVersionFailover() {
		StrategyRule.Failover failover = StrategyRuleManager.failover;
		return failover != null ? failover.getVersionFailover() : null;
	}
	
	/**
	 * 权重路由
	 */
	public static String getVersionWeightRoute() {
		// Weight routes, like the plain routes, are held as raw strings; this class does not parse
		// them.
		return versionWeightRoute;
	}
	public static String getRegionWeightRoute() {
		return regionWeightRoute;
	}
}
