package com.gitlab.dalvilio.cloud.datasource;

import static org.junit.jupiter.api.Assertions.*;

import com.gitlab.dalvilio.cloud.register.nacos.adapter.NacosAdapter;
import com.gitlab.dalvilio.cloud.rule.discovery.DiscoveryRuleManager;
import com.gitlab.dalvilio.cloud.rule.register.RegisterRuleManager;
import com.gitlab.dalvilio.cloud.rule.strategy.StrategyRuleManager;

import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Import;
import stubs.nacos.NacosStandInServer;

/**
 * Register, discovery and strategy rule lists on Nacos, published before and after the start,
 * reach the rule managers; the rule naming this service wins over the blank-named default.
 */
@SpringBootApplication
@Import(NacosAdapter.class) // until NacosRegisterAutoConfiguration is registered
public class DataSourceNacosTest {

	private static final String[] JSON = {
			"[{'serviceName':'','maxCount':1},{'serviceName':'demo','maxCount':%s}]",
			"[{'weights':[{'consumerService':'x'}]},{'serviceName':'demo','weights':[{'consumerService':'c%s'}]}]",
			"[{'serviceName':'','versionRoute':'0'},{'serviceName':'demo','versionRoute':'%s'}]" };

	private static final String[] XML = {
			"<rules><rule><serviceName/><maxCount>1</maxCount></rule><rule><serviceName>demo</serviceName><maxCount>%s</maxCount></rule></rules>",
			"<rules><rule><weights><w><consumerService>x</consumerService></w></weights></rule>"
					+ "<rule><serviceName>demo</serviceName><weights><w><consumerService>c%s</consumerService></w></weights></rule></rules>",
			"<rules><rule><versionRoute>0</versionRoute></rule><rule><serviceName>demo</serviceName><versionRoute>%s</versionRoute></rule></rules>" };

	private static final String[] NAMES = { "PLATFORM-REGISTER", "PLATFORM-DISCOVERY", "PLATFORM-STRATEGY" };

	private String base;

	@ParameterizedTest
	@ValueSource(strings = { "JSON", "XML" })
	void rulesReachManagers(String format) throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		HttpServer server = new NacosStandInServer().start(port);
		base = "http://127.0.0.1:" + port + "/nacos/v1/cs/configs";
		String[] rules = format.equals("JSON") ? JSON : XML;
		publish(rules, 3);
		String addr = "127.0.0.1:" + port;
		try (ConfigurableApplicationContext context = new SpringApplicationBuilder(DataSourceNacosTest.class)
				.web(WebApplicationType.NONE)
				.properties("spring.application.name=demo", "spring.cloud.nacos.discovery.server-addr=" + addr,
						"spring.cloud.nacos.config.server-addr=" + addr, "nacos.serverAddr=" + addr,
						"spring.cloud.nacos.config.import-check.enabled=false", "cattle.cloud.datasource.type=Nacos",
						"cattle.cloud.datasource.props.group-id=RULES", "cattle.cloud.rule.type=" + format)
				.run()) {
			assertTrue(RegisterRuleManager.checkCount(2));
			assertFalse(RegisterRuleManager.checkCount(3));
			assertEquals(1, DiscoveryRuleManager.getWeights("c3").size());
			assertEquals("3", StrategyRuleManager.getVersionRoute());

			publish(rules, 5);
			await(() -> "5".equals(StrategyRuleManager.getVersionRoute()) && !RegisterRuleManager.checkCount(5)
					&& DiscoveryRuleManager.getWeights("c3").isEmpty());
			assertTrue(RegisterRuleManager.checkCount(4));

			for (String name : NAMES) {
				send("DELETE", name, null);
			}
			await(() -> StrategyRuleManager.getVersionRoute() == null && RegisterRuleManager.checkCount(100)
					&& DiscoveryRuleManager.getWeights("c5") == null);
		} finally {
			server.stop(0);
		}
	}

	private void publish(String[] rules, int value) throws Exception {
		for (int i = 0; i < NAMES.length; i++) {
			send("POST", NAMES[i], String.format(rules[i], value).replace('\'', '"'));
		}
	}

	private void send(String method, String dataId, String content) throws Exception {
		String form = "group=RULES&dataId=" + dataId
				+ (content == null ? "" : "&content=" + URLEncoder.encode(content, StandardCharsets.UTF_8));
		HttpRequest request = HttpRequest.newBuilder(URI.create(base))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.method(method, HttpRequest.BodyPublishers.ofString(form)).build();
		assertEquals(200, HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).statusCode());
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean());
	}
}
