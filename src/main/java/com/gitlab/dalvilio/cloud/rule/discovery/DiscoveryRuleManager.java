/*
 * Holds the active discovery rule for the running service in static fields and applies it to lists
 * of service instances. A rule property is attached with register2Property. When that property
 * reports a new rule set, the listener clears all four fields and reloads them from the rule for
 * this service, falling back to a rule with no service name. processHost, processRegion and
 * checkVersion then remove instances from the caller's list in place, and getWeights returns the
 * weight entries for a consumer.
 */
package com.gitlab.dalvilio.cloud.rule.discovery;

import com.gitlab.dalvilio.cloud.context.RegistrationContext;
import com.gitlab.dalvilio.cloud.context.ServiceInstanceContext;
import com.gitlab.dalvilio.cloud.property.AbstractSimplePropertyListener;
import com.gitlab.dalvilio.cloud.property.DynamicRuleProperty;
import com.gitlab.dalvilio.cloud.property.RuleProperty;
import com.gitlab.dalvilio.cloud.rule.constants.FilterType;
import com.gitlab.dalvilio.cloud.rule.discovery.constants.ValueType;
import com.gitlab.dalvilio.commons.aop.context.SpringContext;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.util.CollectionUtils;

public class DiscoveryRuleManager {

    private static final Logger logger = LoggerFactory.getLogger(DiscoveryRuleManager.class);

    /**
     * These four fields are volatile so readers outside the listener's lock see each write; they
     * stay null until a matching rule is loaded.
     */
    private static volatile FilterType filterType;

    private static volatile Map<String, Set<String>> serviceFilterHostList;

    private static volatile Set<DiscoveryRule.ConsumerProvider> consumerProviders;

    private static volatile Set<DiscoveryRule.Weight> weights;

    /**
     * One shared listener instance, so it can be detached from the old property; it also serves as
     * the lock in register2Property.
     */
    private static final RulePropertyListener LISTENER = new RulePropertyListener();

    /**
     * Starts as a local dynamic property so the listener is attached from class load until a real
     * property is registered.
     */
    private static RuleProperty<Set<DiscoveryRule>> currentProperty = new DynamicRuleProperty<>();

    static {
        currentProperty.addListener(LISTENER);
    }

    public static void register2Property(RuleProperty<Set<DiscoveryRule>> property) {
        // The lock stops two concurrent registrations from leaving the listener on both
        // properties.
        synchronized (LISTENER) {
            logger.debug("[RegisterRuleManager] Registering new property to discovery rule manager");
            // The listener is moved, not copied: once removed, updates from the previous property
            // no longer change the rule fields.
            if (currentProperty != null) {
                currentProperty.removeListener(LISTENER);
            }
            property.addListener(LISTENER);
            currentProperty = property;
        }
    }

    private static class RulePropertyListener extends AbstractSimplePropertyListener<Set<DiscoveryRule>> {

        @Override
        public synchronized void configUpdate(Set<DiscoveryRule> value) {
            // Clearing first means a null value, or a set with no rule for this service, leaves no
            // host, region, version or weight rules active.
            filterType = null;
            serviceFilterHostList = null;
            consumerProviders = null;
            weights = null;
            if (value == null) {
                return;
            }
            loadDiscoveryConf(value);
        }

        private void loadDiscoveryConf(Set<DiscoveryRule> rules) {
            // The service id is fetched from the Spring context on each update, so the context
            // must be available before the first update arrives.
            RegistrationContext registrationContext = SpringContext.get().getBeanFactory().getBean(RegistrationContext.class);
            String serviceId = registrationContext.getServiceId();
            // Keeps rules naming this service plus rules with a blank service name; for service
            // "order", rules for "order" and "" survive and one for "user" is dropped.
            Set<DiscoveryRule> discoveryRules = rules.stream().filter(discoveryRule -> {
                return serviceId.equals(discoveryRule.getServiceName()) || StringUtils.isBlank(discoveryRule.getServiceName());
            }).collect(Collectors.toSet());
            // A rule naming this service wins over a rule without a service name
            DiscoveryRule discoveryRule = null;
            for (DiscoveryRule candidate : discoveryRules) {
                // Without a named rule, the last blank-named rule in the set's iteration order is
                // kept, and that order is not defined.
                discoveryRule = candidate;
                if (serviceId.equals(candidate.getServiceName())) {
                    break;
                }
            }
            if (discoveryRule != null) {
                filterType = discoveryRule.getFilterType();

                serviceFilterHostList = discoveryRule.getServiceFilterHostList();

                consumerProviders = discoveryRule.getConsumerProviders();

                weights = discoveryRule.getWeights();
            }
        }

    }

    public static void processHost(String serviceId, List<ServiceInstance> serviceInstances) {
        // Each field is read once, since a rule update may clear it meanwhile.
        FilterType filterType = DiscoveryRuleManager.filterType;
        Map<String, Set<String>> serviceFilterHostList = DiscoveryRuleManager.serviceFilterHostList;
        if (filterType == null || serviceFilterHostList == null) {
            return;
        }
        // Services without an entry in the map are not filtered.
        Set<String> filterHostList = serviceFilterHostList.get(serviceId);
        if (filterHostList != null) {
            Iterator<ServiceInstance> iterator = serviceInstances.iterator();
            while(iterator.hasNext()) {
                ServiceInstance serviceInstance = iterator.next();
                String host = serviceInstance.getHost();
                boolean match = filterHostList.stream().anyMatch(p -> host.startsWith(p));
                // A white list removes non-matching hosts and a black list removes matching ones;
                // the caller's list must support Iterator.remove.
                if (filterType == FilterType.WhiteList) {
                    if (!match) {
                        iterator.remove();
                    }
                } else if (filterType == FilterType.BlackList) {
                    if (match) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Applies only when some region rule names this consumer, this provider and the consumer's
     * region; surviving instances have a region in any such rule's provider values, so consumer
     * "east" mapped to ["east","central"] drops a provider in "west".
     */
    public static void processRegion(String consumerServiceId, String consumerServiceRegion, String providerServiceId,
            List<ServiceInstance> serviceInstances) {
        Set<DiscoveryRule.ConsumerProvider> consumerProviders = DiscoveryRuleManager.consumerProviders;
        if (consumerProviders != null) {
            List<DiscoveryRule.ConsumerProvider> matchConsumerProviders = consumerProviders.stream().filter(p -> {
                return p.getType() == ValueType.Region && consumerServiceId.equals(p.getConsumerService())
                        && providerServiceId.equals(p.getProviderService()) && p.getConsumerValues().contains(consumerServiceRegion);
            }).collect(Collectors.toList());
            // No matching rule means no restriction, so every instance is kept.
            if (CollectionUtils.isEmpty(matchConsumerProviders)) {
                return;
            }
            Iterator<ServiceInstance> iterator = serviceInstances.iterator();
            while(iterator.hasNext()) {
                ServiceInstance serviceInstance = iterator.next();
                String region = ServiceInstanceContext.getRegion(serviceInstance);
                if (!matchConsumerProviders.stream().anyMatch(p -> p.getProviderValues().contains(region))) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Same filtering as processRegion, but on version rules; consumer version "1.0" mapped to
     * provider values ["1.0"] removes provider instances at "2.0".
     */
    public static void checkVersion(String consumerServiceId, String consumerServiceVersion, String providerServiceId,
            List<ServiceInstance> serviceInstances) {
        Set<DiscoveryRule.ConsumerProvider> consumerProviders = DiscoveryRuleManager.consumerProviders;
        if (consumerProviders != null) {
            List<DiscoveryRule.ConsumerProvider> matchConsumerProviders = consumerProviders.stream().filter(p -> {
                return p.getType() == ValueType.Version && consumerServiceId.equals(p.getConsumerService())
                        && providerServiceId.equals(p.getProviderService()) && p.getConsumerValues().contains(consumerServiceVersion);
            }).collect(Collectors.toList());
            if (CollectionUtils.isEmpty(matchConsumerProviders)) {
                return;
            }
            Iterator<ServiceInstance> iterator = serviceInstances.iterator();
            while(iterator.hasNext()) {
                ServiceInstance serviceInstance = iterator.next();
                String version = ServiceInstanceContext.getVersion(serviceInstance);
                if (!matchConsumerProviders.stream().anyMatch(p -> p.getProviderValues().contains(version))) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Returns null, not an empty set, when no weights are loaded; otherwise a new set of the
     * entries whose consumer service is blank or equals serviceId.
     */
    public static Set<DiscoveryRule.Weight> getWeights(String serviceId) {
        Set<DiscoveryRule.Weight> weights = DiscoveryRuleManager.weights;
        if (CollectionUtils.isEmpty(weights)) {
            return null;
        }
        return weights.stream().filter(p -> StringUtils.isBlank(p.getConsumerService()) || serviceId.equals(p.getConsumerService()))
                .collect(Collectors.toSet());
    }

}
