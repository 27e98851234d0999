package com.gitlab.dalvilio.cloud.context;

/**
 * 类名：CloudContextHolder
 * 描述：Addons中获取上下文的接口
 */
public interface CloudContextHolder {

	/**
	 * 获取上下文路由权重区域
	 * @return 上下文路由权重区域
	 */
    String getContextRouteRegionWeight();

	/**
	 * 获取上下文路由权重版本
	 *
	 * @return 上下文路由权重版本
	 */
    String getContextRouteVersionWeight();
}
