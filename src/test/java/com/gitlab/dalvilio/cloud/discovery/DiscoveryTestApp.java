package com.gitlab.dalvilio.cloud.discovery;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gitlab.dalvilio.cloud.event.CloudEventWrapper;
import com.gitlab.dalvilio.cloud.register.event.RegisterFailureEvent;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Primary;
import stubs.nacos.NacosStandInServer;

/** A service with the library, on one Nacos stand-in; registered instances take the host 127.0.0.9. */
@SpringBootConfiguration
@EnableAutoConfiguration
class DiscoveryTestApp {
    /**
     * Started once per JVM on a free port, so every context these tests run shares one registry
     * and one config store.
     */
    static final String NACOS = nacosStandIn();
    /**
     * Static and never cleared here, so it gathers failures from every context run in the JVM; the
     * copy-on-write list tolerates adds from other threads while a test reads it.
     */
    static final List<RegisterFailureEvent> FAILURES = new CopyOnWriteArrayList<>();

    @Bean
    @Primary
    CloudEventWrapper recordingEventWrapper() {
        return new CloudEventWrapper() {
            @Override
            public void fireRegisterFailure(RegisterFailureEvent event) {
                FAILURES.add(event);
                super.fireRegisterFailure(event);
            }
        };
    }

    static ConfigurableApplicationContext run(String... properties) {
        return new SpringApplicationBuilder(DiscoveryTestApp.class).properties("server.port=0", "spring.cloud.nacos.discovery.ip=127.0.0.9",
                "spring.cloud.nacos.discovery.server-addr=" + NACOS, "spring.cloud.nacos.config.server-addr=" + NACOS, "nacos.serverAddr=" + NACOS,
                "spring.cloud.nacos.config.import-check.enabled=false", "cattle.cloud.datasource.type=Nacos",
                "cattle.cloud.datasource.props.group-id=DEFAULT_GROUP", "cattle.cloud.rule.type=JSON").properties(properties).run();
    }

    /** The instances the stand-in lists for the service. */
    static JsonNode hosts(String service) throws Exception {
        return new ObjectMapper().readTree(nacos("GET", "ns/instance/list?serviceName=" + service)).get("hosts");
    }

    /** A provider instance that needs no beats. */
    static void instance(String service, String ip, String metadata) throws Exception {
        nacos("POST", "ns/instance?ephemeral=false&port=80&serviceName=" + service + "&ip=" + ip + "&metadata=" + encode(metadata));
    }

    static void config(String dataId, String content) throws Exception {
        nacos("POST", "cs/configs?group=DEFAULT_GROUP&dataId=" + dataId + "&content=" + encode(content));
    }

    private static String encode(String json) {
        // Tests write JSON with single quotes, which become double quotes before URL encoding.
        return URLEncoder.encode(json.replace('\'', '"'), java.nio.charset.StandardCharsets.UTF_8);
    }

    private static String nacos(String method, String path) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://" + NACOS + "/nacos/v1/" + path)).method(method, HttpRequest.BodyPublishers.noBody()).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
    }

    private static String nacosStandIn() {
        try {
            // Port 0 lets the system choose the port; the checked IOException is wrapped because a
            // static initializer cannot throw it.
            return "127.0.0.1:" + new NacosStandInServer().start(0).getAddress().getPort();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
