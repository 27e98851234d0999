/*
 * Holds one service's discovery rule as a plain bean: the filter type, host prefixes per provider,
 * consumer-to-provider version or region mappings, and weights. The nested ConsumerProvider and
 * Weight classes group their own fields. Every field is set through a setter with no check or
 * default, so any of them may be null.
 */
package com.gitlab.dalvilio.cloud.rule.discovery;

import com.gitlab.dalvilio.cloud.rule.constants.FilterType;
import com.gitlab.dalvilio.cloud.rule.discovery.constants.ValueType;

import java.util.Map;
import java.util.Set;

/**
 * 类描述: 发现规则
 * 
 */
public class DiscoveryRule {
	private String serviceName;
	/**
	 * Left null when unset, because nothing here picks a default.
	 */
	private FilterType filterType;
	/**
	 * Host prefixes by provider service id.
	 */
	private Map<String, Set<String>> serviceFilterHostList;
	/**
	 * ConsumerProvider does not override equals, so this set tells entries apart by identity and
	 * keeps two objects with equal fields as separate entries.
	 */
	private Set<ConsumerProvider> consumerProviders;
	private Set<Weight> weights;
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public FilterType getFilterType() {
		return filterType;
	}
	public void setFilterType(FilterType filterType) {
		this.filterType = filterType;
	}
	public Map<String, Set<String>> getServiceFilterHostList() {
		return serviceFilterHostList;
	}
	public void setServiceFilterHostList(Map<String, Set<String>> serviceFilterHostList) {
		this.serviceFilterHostList = serviceFilterHostList;
	}
	public Set<ConsumerProvider> getConsumerProviders() {
		return consumerProviders;
	}
	public void setConsumerProviders(Set<ConsumerProvider> consumerProviders) {
		this.consumerProviders = consumerProviders;
	}
	public Set<Weight> getWeights() {
		return weights;
	}
	public void setWeights(Set<Weight> weights) {
		this.weights = weights;
	}

	/**
	 * 消费者版本/区域对应的提供者版本/区域
	 */
	public static class ConsumerProvider {
		/**
		 * Tells whether the consumer and provider values are versions or regions, as the class
		 * comment puts it.
		 */
		private ValueType type;
		private String consumerService;
		private String providerService;
		private Set<String> consumerValues;
		private Set<String> providerValues;
		public ValueType getType() {
			return type;
		}
		public void setType(ValueType type) {
			this.type = type;
		}
		public String getConsumerService() {
			return consumerService;
		}
		public void setConsumerService(String consumerService) {
			this.consumerService = consumerService;
		}
		public String getProviderService() {
			return providerService;
		}
		public void setProviderService(String providerService) {
			this.providerService = providerService;
		}
		public Set<String> getConsumerValues() {
			return consumerValues;
		}
		public void setConsumerValues(Set<String> consumerValues) {
			this.consumerValues = consumerValues;
		}
		public Set<String> getProviderValues() {
			return providerValues;
		}
		public void setProviderValues(Set<String> providerValues) {
			this.providerValues = providerValues;
		}
	}

	/**
	 * 权重,消费者服务名为空时对所有消费者有效
	 */
	public static class Weight {
		/**
		 * Weight declares no equals either, so the weights set keeps each object as its own entry.
		 */
		private String consumerService;
		public String getConsumerService() {
			return consumerService;
		}
		public void setConsumerService(String consumerService) {
			this.consumerService = consumerService;
		}
	}
}
