/*
 * Picks one service instance per request for a Spring Cloud LoadBalancer client. It takes the
 * first list the supplier emits and tells the load-balance listeners about it. It then tries a
 * strategy-level weighted pick, falls back to a rule-level weighted pick, and ends with a uniform
 * random pick. The two weight pickers and the listener executor are field-injected, so this object
 * must be a Spring-managed bean before choose is called.
 */
package com.gitlab.dalvilio.cloud.addons.loadbalance;

import com.gitlab.dalvilio.cloud.addons.listener.loadbalance.LoadBalanceListenerExecutor;
import com.gitlab.dalvilio.cloud.addons.loadbalance.weight.RuleWeightRandomLoadBalance;
import com.gitlab.dalvilio.cloud.addons.loadbalance.weight.StrategyWeightRandomLoadBalance;
import com.gitlab.dalvilio.cloud.rule.entity.WeightFilterEntity;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.client.loadbalancer.DefaultResponse;
import org.springframework.cloud.client.loadbalancer.EmptyResponse;
import org.springframework.cloud.client.loadbalancer.Request;
import org.springframework.cloud.client.loadbalancer.Response;
import org.springframework.cloud.loadbalancer.core.NoopServiceInstanceListSupplier;
import org.springframework.cloud.loadbalancer.core.ReactorServiceInstanceLoadBalancer;
import org.springframework.cloud.loadbalancer.core.ServiceInstanceListSupplier;

import reactor.core.publisher.Mono;

/**
 * 类名：AddonsLoadBalancer
 * 描述：Addons均衡处理
 */
public class AddonsLoadBalancer implements ReactorServiceInstanceLoadBalancer {

	private static final Logger logger = LoggerFactory.getLogger(AddonsLoadBalancer.class);

	/**
	 * The service id is used only for listener notification and logging, not for looking up
	 * instances.
	 */
	private final String serviceId;

	/**
	 * The provider is resolved on every choose call, so a supplier bean that appears later is
	 * still picked up.
	 */
	private ObjectProvider<ServiceInstanceListSupplier> serviceInstanceListSupplierProvider;

	@Autowired
	private StrategyWeightRandomLoadBalance<WeightFilterEntity> strategyWeightRandomLoadBalance;

	@Autowired
	private RuleWeightRandomLoadBalance<WeightFilterEntity> ruleWeightRandomLoadBalance;

	@Autowired
	private LoadBalanceListenerExecutor loadBalanceListenerExecutor;

	public AddonsLoadBalancer(ObjectProvider<ServiceInstanceListSupplier> serviceInstanceListSupplierProvider,
							  String serviceId) {
		this.serviceId = serviceId;
		this.serviceInstanceListSupplierProvider = serviceInstanceListSupplierProvider;
	}

	/**
	 * 选择服务节点
	 * @param request 请求参数
	 * @return 服务节点选择响应
	 */
	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Mono<Response<ServiceInstance>> choose(Request request) {
		ServiceInstanceListSupplier supplier;
		// 获取服务列表
		supplier = serviceInstanceListSupplierProvider.getIfAvailable(NoopServiceInstanceListSupplier::new);
		// If there is no supplier bean, a no-op supplier is used. next() takes only the first list
		// emitted; if nothing is emitted, the Mono completes empty and getInstanceResponse never
		// runs.
		return supplier.get().next().map(this::getInstanceResponse);
	}

	/**
	 * 实例化服务节点
	 * @param serviceInstances 服务节点对象
	 * @return 实例化服务节点 Response
	 */
	private Response<ServiceInstance> getInstanceResponse(List<ServiceInstance> serviceInstances) {
		// Listeners are told before the emptiness check, so they also see empty lists. Any change
		// they make to the list affects the pick below.
		loadBalanceListenerExecutor.onGetInstances(serviceId, serviceInstances);
		if (serviceInstances.isEmpty()) {
			logger.warn("No servers available for service: " + serviceId);
			return new EmptyResponse();
		}
		// 策略权重选择
		ServiceInstance instance = null;
		// Strategy weights come first. They are used only when the entity exists, has weights and
		// passes checkWeight. If choose returns null, the code falls through to rule weights.
		WeightFilterEntity strategyWeightFilterEntity = strategyWeightRandomLoadBalance.getEntity();
		if (strategyWeightFilterEntity != null && strategyWeightFilterEntity.hasWeight()) {
			boolean checkWeight = strategyWeightRandomLoadBalance.checkWeight(serviceInstances, strategyWeightFilterEntity);
			if (checkWeight) {
				instance = strategyWeightRandomLoadBalance.choose(serviceInstances, strategyWeightFilterEntity);
			}
		}
		// 规则权重选择
		if (instance == null) {
			// Rule weights are tried only when the strategy step gave no instance, and they go
			// through the same three checks.
			WeightFilterEntity ruleWeightFilterEntity = ruleWeightRandomLoadBalance.getEntity();
			if (ruleWeightFilterEntity != null && ruleWeightFilterEntity.hasWeight()) {
				boolean checkWeight = ruleWeightRandomLoadBalance.checkWeight(serviceInstances, ruleWeightFilterEntity);
				if (checkWeight) {
					instance = ruleWeightRandomLoadBalance.choose(serviceInstances, ruleWeightFilterEntity);
				}
			}
		}
		// 随机选择
		if (instance == null) {
			// With 3 instances, nextInt(3) gives 0, 1 or 2 with equal odds. The empty check above
			// keeps nextInt from getting 0, which would throw.
			int index = ThreadLocalRandom.current().nextInt(serviceInstances.size());
			logger.info("service index:{}", index);
			instance = serviceInstances.get(index);
		}
		// DefaultResponse is built raw, and that is why the unchecked and raw warnings are
		// suppressed on choose.
		return new DefaultResponse(instance);
	}
}
