/*
 * Publishes a discovery rule for consumer disc-c that blacklists one disc-p host, ties consumer
 * version c1 to provider version 1.0 and ties consumer region rc to region r1. It then registers
 * four disc-p instances and starts disc-c with discovery control on and then off. With control on,
 * the discovery client returns only the matching instance; with it off, all four come back, but
 * the load-balance listeners still narrow them to that one.
 */
package com.gitlab.dalvilio.cloud.discovery;

import static com.gitlab.dalvilio.cloud.discovery.DiscoveryTestApp.config;
import static com.gitlab.dalvilio.cloud.discovery.DiscoveryTestApp.instance;
import static com.gitlab.dalvilio.cloud.discovery.DiscoveryTestApp.run;
import static org.assertj.core.api.Assertions.assertThat;

import com.gitlab.dalvilio.cloud.addons.listener.loadbalance.LoadBalanceListenerExecutor;
import com.gitlab.dalvilio.cloud.property.DynamicRuleProperty;
import com.gitlab.dalvilio.cloud.rule.discovery.DiscoveryRuleManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.context.ConfigurableApplicationContext;

class DiscoveryControlTest {

    @AfterAll
    static void clearRule() {
        // Replaces the static rule with an empty property, so later tests in the same JVM see no
        // discovery rule.
        DiscoveryRuleManager.register2Property(new DynamicRuleProperty<>());
    }

    @Test
    void discoveryRuleRemovesOtherProvidersUnlessControlIsOff() throws Exception {
        config("PLATFORM-DISCOVERY", "[{'serviceName':'disc-c','filterType':'BlackList','serviceFilterHostList':{'disc-p':['10.0.1.2']},"
                + "'consumerProviders':[{'type':'Version','consumerService':'disc-c','providerService':'disc-p','consumerValues':['c1'],'providerValues':['1.0']},"
                + "{'type':'Region','consumerService':'disc-c','providerService':'disc-p','consumerValues':['rc'],'providerValues':['r1']}]}]");
        // each instance but the first misses the rule in one thing: host, version, region
        instance("disc-p", "10.0.1.1", "{'version':'1.0','region':'r1'}");
        instance("disc-p", "10.0.1.2", "{'version':'1.0','region':'r1'}");
        instance("disc-p", "10.0.1.3", "{'version':'1.1','region':'r1'}");
        instance("disc-p", "10.0.1.4", "{'version':'1.0','region':'r2'}");
        for (boolean control : new boolean[] {true, false}) {
            // The metadata version c1 and region rc match the rule's consumer values, so both the
            // version and the region filters apply.
            try (ConfigurableApplicationContext context = run("spring.application.name=disc-c", "cattle.cloud.discovery.control=" + control,
                    "spring.cloud.nacos.discovery.metadata.version=c1", "spring.cloud.nacos.discovery.metadata.region=rc")) {
                List<ServiceInstance> instances = context.getBean(DiscoveryClient.class).getInstances("disc-p");
                assertThat(instances).extracting(ServiceInstance::getHost).containsExactlyInAnyOrder(
                        control ? new String[] {"10.0.1.1"} : new String[] {"10.0.1.1", "10.0.1.2", "10.0.1.3", "10.0.1.4"});
                if (!control) { // the load-balance listeners filter by the same rule
                    // A copy is passed because the listeners narrow the list they are given in
                    // place, as the assertion below shows.
                    List<ServiceInstance> balanced = new ArrayList<>(instances);
                    context.getBean(LoadBalanceListenerExecutor.class).onGetInstances("disc-p", balanced);
                    assertThat(balanced).extracting(ServiceInstance::getHost).containsExactly("10.0.1.1");
                }
            }
            assertThat(DiscoveryTestApp.hosts("disc-c")).isEmpty(); // deregistered at close
        }
    }
}
