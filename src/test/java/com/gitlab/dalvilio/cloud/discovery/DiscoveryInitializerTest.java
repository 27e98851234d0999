package com.gitlab.dalvilio.cloud.discovery;

import static com.gitlab.dalvilio.cloud.discovery.DiscoveryTestApp.hosts;
import static com.gitlab.dalvilio.cloud.discovery.DiscoveryTestApp.run;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.fasterxml.jackson.databind.JsonNode;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;

class DiscoveryInitializerTest {

    @Test
    void registeredInstanceCarriesMetadataAndDiscoveryProps() throws Exception {
        try (ConfigurableApplicationContext context = run("spring.application.name=disc-meta", "cattle.cloud.gateway.type=gw",
                "server.servlet.context-path=/ctx", "cattle.cloud.discovery.metadata.zone=z1", "cattle.cloud.discovery.type=Nacos",
                "cattle.cloud.discovery.props.cluster-name=C1", "cattle.cloud.service.type=gateway")) {
            JsonNode host = hosts("disc-meta").get(0);
            assertThat(host.get("clusterName").asText()).isEqualTo("C1");
            // The metadata JSON is compared as text, so each entry must appear as a quoted key and
            // value. Group, version and region default to DEFAULT, and zone z1 arrives without its
            // cattle.cloud.discovery.metadata prefix.
            assertThat(host.get("metadata").toString()).contains(Map.ofEntries(Map.entry("group", "DEFAULT"), Map.entry("version", "DEFAULT"),
                    Map.entry("region", "DEFAULT"), Map.entry("application", "disc-meta"), Map.entry("gateway", "gw"), Map.entry("register-control", "true"),
                    Map.entry("discovery-control", "true"), Map.entry("context-path", "/ctx"), Map.entry("zone", "z1"),
                    Map.entry("application-name", "disc-meta"), Map.entry("service-type", "gateway"))
                    .entrySet().stream().map(e -> "\"" + e.getKey() + "\":\"" + e.getValue() + "\"").toList());
        }
        assertThatThrownBy(() -> run("spring.application.name=disc-eureka", "cattle.cloud.discovery.type=Eureka"))
                .hasRootCauseMessage("服务发现适配器类型与配置的类型不一致");
    }
}
