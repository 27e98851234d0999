package com.gitlab.dalvilio.cloud.strategy.loadbalancer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gitlab.dalvilio.cloud.example.ExampleApplication;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.springframework.boot.builder.SpringApplicationBuilder;

import stubs.nacos.NacosStandInServer;

/**
 * A caller (the example service, lb-caller) and two providers of lb-provider on the Nacos stand-in:
 * version 1.0 in region east on 127.0.0.1, version 1.1 in region west on 127.0.0.2. Each pick is a
 * call through the caller's /call; 20 picks make a set of the versions reached.
 */
@TestMethodOrder(OrderAnnotation.class)
class LoadBalancerWeightTest {

	static String nacos;

	static int callerPort;

	@BeforeAll
	static void servers() throws Exception {
		nacos = "127.0.0.1:" + new NacosStandInServer().start(0).getAddress().getPort();
		String[][] providers = { { "1.0", "east", "127.0.0.1" }, { "1.1", "west", "127.0.0.2" } };
		for (String[] p : providers) {
			HttpServer provider = HttpServer.create(new InetSocketAddress(0), 0);
			provider.createContext("/", ex -> {
				ex.sendResponseHeaders(200, p[0].length());
				ex.getResponseBody().write(p[0].getBytes());
				ex.close();
			});
			provider.start();
			send("POST", "/ns/instance?serviceName=lb-provider&ephemeral=false&ip=" + p[2] + "&port="
					+ provider.getAddress().getPort() + "&metadata="
					+ encode("{\"version\":\"" + p[0] + "\",\"region\":\"" + p[1] + "\"}"));
		}
	}

	@ParameterizedTest
	@ValueSource(strings = { "ArrayWeightRandom", "MapWeightRandom" })
	void ruleWeightThenRequestWeightThenRandomPick(String weight) throws Exception {
		startCaller("--cattle.cloud.weight=" + weight, "--cattle.cloud.config.path=classpath:lb_rule.xml");
		// the local rule file gives 1.0 all the weight
		assertEquals(Set.of("1.0"), picks(null));
		// a rule in Nacos for this caller gives 1.1 all the weight
		publish("LB-CALLER", rule("1.0=0;1.1=1"), Set.of("1.1"));
		// the request's version weight for the provider overrides the rule for that call
		assertEquals(Set.of("1.0"), picks("{\"lb-provider\":\"1.0=1;1.1=0\"}"));
		// a negative weight falls through to the next step: the rule weight
		assertEquals(Set.of("1.1"), picks("1.0=-1;1.1=1"));
		// and a negative rule weight to the random pick, which reaches both
		publish("LB-CALLER", rule("1.0=1;1.1=-1"), Set.of("1.0", "1.1"));
	}

	@Test
	@Order(1)
	void discoveryRuleFiltersNarrowTheChoice() throws Exception {
		String consumerProvider = "'consumerProviders':[{'consumerService':'lb-caller','providerService':'lb-provider',";
		// a rule published before the start is read at the start
		config("PLATFORM-DISCOVERY", discoveryRule(consumerProvider
				+ "'type':'Version','consumerValues':['1.0'],'providerValues':['1.1']}]"));
		startCaller();
		await(Set.of("1.1"));
		publish("PLATFORM-DISCOVERY", discoveryRule(consumerProvider
				+ "'type':'Region','consumerValues':['default'],'providerValues':['east']}]"), Set.of("1.0"));
		publish("PLATFORM-DISCOVERY",
				discoveryRule("'filterType':'BlackList','serviceFilterHostList':{'lb-provider':['127.0.0.1']}"),
				Set.of("1.1"));
		publish("PLATFORM-DISCOVERY", null, Set.of("1.0", "1.1"));
	}

	/**
	 * The callers share one Nacos config service: each is left running, since closing it would shut
	 * that service down, and the weight rule of the one before is deleted.
	 */
	static void startCaller(String... args) throws Exception {
		config("LB-CALLER", null);
		callerPort = Integer.parseInt(new SpringApplicationBuilder(ExampleApplication.class)
				.run(ArrayUtils.addAll(args, "--spring.config.name=example", "--server.port=0",
						"--spring.application.name=lb-caller", "--nacos=" + nacos,
						"--spring.cloud.nacos.config.config-long-poll-timeout=10000"))
				.getEnvironment().getProperty("local.server.port"));
	}

	static String rule(String weights) {
		return "<rule><discovery><weight><version provider-weight-value=\"" + weights
				+ "\"/></weight></discovery></rule>";
	}

	static String discoveryRule(String rule) {
		return ("[{'serviceName':'lb-caller'," + rule + "}]").replace('\'', '"');
	}

	/** Publishes (null: deletes) a config, then waits until the picks reach what is expected. */
	static void publish(String dataId, String content, Set<String> expected) throws Exception {
		config(dataId, content);
		await(expected);
	}

	static void config(String dataId, String content) throws Exception {
		send(content == null ? "DELETE" : "POST", "/cs/configs?group=DEFAULT_GROUP&dataId=" + dataId
				+ (content == null ? "" : "&content=" + encode(content)));
	}

	static void await(Set<String> expected) throws Exception {
		for (int i = 0; i < 100 && !picks(null).equals(expected); i++) {
			Thread.sleep(100);
		}
		assertEquals(expected, picks(null));
	}

	static Set<String> picks(String versionWeight) throws Exception {
		Set<String> versions = new HashSet<>();
		for (int i = 0; i < 20; i++) {
			HttpRequest.Builder request = HttpRequest
					.newBuilder(URI.create("http://127.0.0.1:" + callerPort + "/call/lb-provider"));
			if (versionWeight != null) {
				request.header("n-d-version-weight", versionWeight);
			}
			versions.add(HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body());
		}
		return versions;
	}

	static void send(String method, String path) throws Exception {
		HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://" + nacos + "/nacos/v1" + path))
				.method(method, HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.discarding());
	}

	static String encode(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}
}
