package com.gitlab.dalvilio.cloud.addons.loadbalance;

import java.util.List;

import org.springframework.cloud.client.ServiceInstance;

/**
 * 权重随机负载均衡处理接口
 *
 * @param <T> 泛型
 */
public interface WeightRandomLoadBalance<T> {

	/**
	 * 获取实体对象
	 * @return 实体对象
	 */
	T getEntity();

	/**
	 * 获取服务权重
	 * @param serviceInstance 服务实例
	 * @param entity 实体对象
	 * @return 服务权重
	 */
	int getWeight(ServiceInstance serviceInstance, T entity);

	/**
	 * 检查权重
	 * @param serviceInstances 服务实例列表
	 * @param entity 实体对象
	 * @return 检查权重结果
	 */
	boolean checkWeight(List<ServiceInstance> serviceInstances,  T entity);

	/**
	 * 选择服务实例
	 * @param serviceInstances 服务实例列表
	 * @param entity 实体对象
	 * @return 服务实例
	 */
	ServiceInstance choose(List<ServiceInstance> serviceInstances, T entity);

}
