/*
 * Holds a service's strategy rule as plain settable fields: routes by version, region and address,
 * version and region weight routes, and nested release, failover and blacklist sections. Every
 * field is set through a setter with no check or default, so any of them may be null. The route
 * and weight values stay raw strings, and nothing here parses or validates their format.
 */
package com.gitlab.dalvilio.cloud.rule.strategy;

import java.util.Map;
import java.util.Set;

/**
 * 类描述: 策略规则
 * 
 */
public class StrategyRule {
	private String serviceName;
	/**
	 * Each route string is stored exactly as set; no splitting or trimming happens in this class.
	 */
	private String versionRoute;
	private String regionRoute;
	private String addressRoute;
	private String versionWeightRoute;
	private String regionWeightRoute;
	/**
	 * Null when the rule has no release section, because nothing here substitutes an empty one.
	 */
	private Release release;
	private Failover failover;
	private Blacklist blacklist;
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public String getVersionRoute() {
		return versionRoute;
	}
	public void setVersionRoute(String versionRoute) {
		this.versionRoute = versionRoute;
	}
	public String getRegionRoute() {
		return regionRoute;
	}
	public void setRegionRoute(String regionRoute) {
		this.regionRoute = regionRoute;
	}
	public String getAddressRoute() {
		return addressRoute;
	}
	public void setAddressRoute(String addressRoute) {
		this.addressRoute = addressRoute;
	}
	public String getVersionWeightRoute() {
		return versionWeightRoute;
	}
	public void setVersionWeightRoute(String versionWeightRoute) {
		this.versionWeightRoute = versionWeightRoute;
	}
	public String getRegionWeightRoute() {
		return regionWeightRoute;
	}
	public void setRegionWeightRoute(String regionWeightRoute) {
		this.regionWeightRoute = regionWeightRoute;
	}
	public Release getRelease() {
		return release;
	}
	public void setRelease(Release release) {
		this.release = release;
	}
	public Failover getFailover() {
		return failover;
	}
	public void setFailover(Failover failover) {
		this.failover = failover;
	}
	public Blacklist getBlacklist() {
		return blacklist;
	}
	public void setBlacklist(Blacklist blacklist) {
		this.blacklist = blacklist;
	}

	/**
	 * 灰度发布
	 */
	public static class Release {
		/**
		 * Header names mapped to values as given. The map's kind, and therefore its ordering,
		 * comes from whoever sets it.
		 */
		private Map<String, String> headers;
		/**
		 * Held in a set; these nested classes do not override equals, so each object stays a
		 * separate entry.
		 */
		private Set<StrategyBlueGreenCondition> blueGreenConditions;
		private Set<StrategyRoute> routes;
		private Set<StrategyGrayCondition> grayConditions;
		public Map<String, String> getHeaders() {
			return headers;
		}
		public void setHeaders(Map<String, String> headers) {
			this.headers = headers;
		}
		public Set<StrategyBlueGreenCondition> getBlueGreenConditions() {
			return blueGreenConditions;
		}
		public void setBlueGreenConditions(Set<StrategyBlueGreenCondition> blueGreenConditions) {
			this.blueGreenConditions = blueGreenConditions;
		}
		public Set<StrategyRoute> getRoutes() {
			return routes;
		}
		public void setRoutes(Set<StrategyRoute> routes) {
			this.routes = routes;
		}
		public Set<StrategyGrayCondition> getGrayConditions() {
			return grayConditions;
		}
		public void setGrayConditions(Set<StrategyGrayCondition> grayConditions) {
			this.grayConditions = grayConditions;
		}
	}

	/**
	 * 蓝绿部署条件
	 */
	public static class StrategyBlueGreenCondition {
	}

	/**
	 * 灰度发布路由
	 */
	public static class StrategyRoute {
	}

	/**
	 * 灰度条件
	 */
	public static class StrategyGrayCondition {
	}

	/**
	 * 失效转移
	 */
	public static class Failover {
		/**
		 * Each failover setting is kept as an unparsed string, and any combination of them may be
		 * set at once or left null.
		 */
		private String addressFailover;
		private String regionTransfer;
		private String regionFailover;
		private String zoneFailover;
		private String versionPrefer;
		private String versionFailover;
		public String getAddressFailover() {
			return addressFailover;
		}
		public void setAddressFailover(String addressFailover) {
			this.addressFailover = addressFailover;
		}
		public String getRegionTransfer() {
			return regionTransfer;
		}
		public void setRegionTransfer(String regionTransfer) {
			this.regionTransfer = regionTransfer;
		}
		public String getRegionFailover() {
			return regionFailover;
		}
		public void setRegionFailover(String regionFailover) {
			this.regionFailover = regionFailover;
		}
		public String getZoneFailover() {
			return zoneFailover;
		}
		public void setZoneFailover(String zoneFailover) {
			this.zoneFailover = zoneFailover;
		}
		public String getVersionPrefer() {
			return versionPrefer;
		}
		public void setVersionPrefer(String versionPrefer) {
			this.versionPrefer = versionPrefer;
		}
		public String getVersionFailover() {
			return versionFailover;
		}
		public void setVersionFailover(String versionFailover) {
			this.versionFailover = versionFailover;
		}
	}

	/**
	 * 黑名单
	 */
	public static class Blacklist {
		/**
		 * Held as one unparsed string, so any splitting into several addresses is left to the code
		 * that reads it.
		 */
		private String address;
		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
		}
	}
}
