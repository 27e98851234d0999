package com.gitlab.dalvilio.cloud.discovery;

import static com.gitlab.dalvilio.cloud.discovery.DiscoveryTestApp.FAILURES;
import static com.gitlab.dalvilio.cloud.discovery.DiscoveryTestApp.config;
import static com.gitlab.dalvilio.cloud.discovery.DiscoveryTestApp.hosts;
import static com.gitlab.dalvilio.cloud.discovery.DiscoveryTestApp.instance;
import static com.gitlab.dalvilio.cloud.discovery.DiscoveryTestApp.run;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.gitlab.dalvilio.cloud.property.DynamicRuleProperty;
import com.gitlab.dalvilio.cloud.register.constants.RegisterFailureType;
import com.gitlab.dalvilio.cloud.rule.register.RegisterRuleManager;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;

class RegisterControlTest {

    @AfterAll
    static void clearRule() {
        RegisterRuleManager.register2Property(new DynamicRuleProperty<>());
    }

    @Test
    void registerRuleKeepsInstanceOutUnlessControlIsOff() throws Exception {
        config("PLATFORM-REGISTER", "[{'serviceName':'reg-host','filterType':'BlackList','filterHostList':['127.0.0.9']},"
                + "{'serviceName':'reg-count','maxCount':2}]");
        instance("reg-count", "10.0.0.1", "{}");
        instance("reg-count", "10.0.0.2", "{}");
        assertThatThrownBy(() -> run("spring.application.name=reg-host")).hasStackTraceContaining("may not register");
        assertThat(hosts("reg-host")).isEmpty();
        assertThatThrownBy(() -> run("spring.application.name=reg-count")).hasStackTraceContaining("max count");
        assertThat(hosts("reg-count")).hasSize(2);
        // The only failure event expected is the max-count refusal, of type MaxLimited, for
        // reg-count.
        assertThat(FAILURES).singleElement().matches(e -> e.getType() == RegisterFailureType.MaxLimited && e.getServiceId().equals("reg-count"));
        // The context stays open inside the block, so its registration is still listed when the
        // hosts are counted.
        try (ConfigurableApplicationContext context = run("spring.application.name=reg-count", "cattle.cloud.register.control=false")) {
            assertThat(hosts("reg-count")).hasSize(3);
        }
    }
}
