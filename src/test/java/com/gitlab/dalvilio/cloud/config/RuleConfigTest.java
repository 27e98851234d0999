package com.gitlab.dalvilio.cloud.config;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gitlab.dalvilio.cloud.adapter.CloudAdapter;
import com.gitlab.dalvilio.cloud.config.rule.parser.configure.RuleParserAutoConfiguration;
import com.gitlab.dalvilio.cloud.config.rule.parser.xml.XmlRuleReader;
import com.gitlab.dalvilio.cloud.register.nacos.adapter.NacosAdapter;
import com.gitlab.dalvilio.cloud.rule.entity.RuleEntity;
import com.gitlab.dalvilio.cloud.rule.entity.wrapper.RuleEntityWrapper;
import com.gitlab.dalvilio.cloud.rule.entity.wrapper.WeightEntityWrapper;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.Import;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import stubs.nacos.NacosStandInServer;

@SpringBootTest(classes = RuleConfigTest.App.class, properties = {"spring.application.name=rule-svc",
        "cattle.cloud.config.path=classpath:rule_local.xml", "spring.cloud.nacos.config.import-check.enabled=false"})
class RuleConfigTest {
    static String nacos;
    static final String SPECIAL = rule("<service provider-service-name=\"p\" provider-weight-value=\"1.0=70\" type=\"version\"/>");
    static final String GLOBAL = rule("<version provider-weight-value=\"1.0=40\"/>");

    @SpringBootConfiguration
    @EnableAutoConfiguration
    @Import(NacosAdapter.class) // until NacosRegisterAutoConfiguration is registered
    static class App {
    }

    @Autowired
    CloudAdapter adapter;

    @DynamicPropertySource
    static void nacos(DynamicPropertyRegistry registry) throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            nacos = "127.0.0.1:" + socket.getLocalPort();
        }
        new NacosStandInServer().start(Integer.parseInt(nacos.substring(10)));
        config("POST", "GLOBAL", GLOBAL);
        registry.add("spring.cloud.nacos.discovery.server-addr", () -> nacos);
        registry.add("spring.cloud.nacos.config.server-addr", () -> nacos);
    }

    @Test
    void localRuleThenNacosRules() throws Exception {
        // GLOBAL was published before the start: read at start, over the local rule file
        assertEquals(10, weight(adapter.getLocalRuleEntity()));
        assertEquals(40, weight(adapter.getRuleEntity()));
        config("DELETE", "GLOBAL", null);
        await(() -> weight(adapter.getRuleEntity()), 10);
        config("POST", "RULE-SVC", SPECIAL);
        await(() -> weight(adapter.getRuleEntity()), 70);
        config("POST", "GLOBAL", GLOBAL);
        await(() -> weight(adapter.getDynamicGlobalRuleEntity()), 40);
        assertEquals(70, weight(adapter.getRuleEntity()));
        config("DELETE", "RULE-SVC", null);
        await(() -> weight(adapter.getRuleEntity()), 40);
        config("DELETE", "GLOBAL", null);
        await(() -> weight(adapter.getRuleEntity()), 10);
    }

    @Test
    void configFormatOtherThanXmlStopsStart() {
        new ApplicationContextRunner().withConfiguration(AutoConfigurations.of(RuleParserAutoConfiguration.class))
                .withPropertyValues("cattle.cloud.config.format=json")
                .run(context -> assertThat(context).getFailure().hasRootCauseMessage("无效的规则配置格式'json'"));
    }

    @Test
    void partsMissingFromTheSpecialRuleComeFromTheGlobalRule() {
        XmlRuleReader reader = new XmlRuleReader();
        RuleEntity global = reader.read(rule("<service provider-service-name=\"p\" provider-weight-value=\"r=30\" type=\"region\"/>"));
        assertEquals(30, weight(RuleEntityWrapper.assemble(reader.read("<rule/>"), global)));
    }

    static int weight(RuleEntity rule) {
        return rule == null ? -2 : WeightEntityWrapper.getWeight(rule.getDiscoveryEntity().getWeightFilterEntity(), "p", "1.0", "r", "RULE-SVC");
    }

    static void await(Supplier<Integer> actual, int expected) throws InterruptedException {
        for (int i = 0; i < 100 && actual.get() != expected; i++) {
            Thread.sleep(100);
        }
        assertEquals(expected, actual.get());
    }

    static String rule(String weights) {
        return "<rule><discovery><weight>" + weights + "</weight></discovery></rule>";
    }

    static void config(String method, String dataId, String content) throws Exception {
        String form = "dataId=" + dataId + "&group=DEFAULT_GROUP" + (content == null ? "" : "&content=" + URLEncoder.encode(content, StandardCharsets.UTF_8));
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://" + nacos + "/nacos/v1/cs/configs?" + form))
                .method(method, HttpRequest.BodyPublishers.noBody()).build();
        assertEquals(200, HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).statusCode());
    }
}
