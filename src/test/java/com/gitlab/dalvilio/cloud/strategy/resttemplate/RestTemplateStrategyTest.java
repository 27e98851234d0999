package com.gitlab.dalvilio.cloud.strategy.resttemplate;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.gitlab.dalvilio.cloud.context.RegistrationContext;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;
import stubs.nacos.NacosStandInServer;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
		"spring.application.name=rest-template-caller", "spring.cloud.nacos.config.import-check.enabled=false",
		"spring.cloud.nacos.discovery.metadata.version=1.1", "spring.cloud.nacos.discovery.metadata.region=r1",
		"spring.cloud.nacos.discovery.metadata.zone=z1", "spring.cloud.nacos.discovery.metadata.env=e1",
		"cattle.cloud.rest-template-timeout=1" })
class RestTemplateStrategyTest {

	static HttpServer nacos;

	static HttpServer echo;

	@DynamicPropertySource
	static void servers(DynamicPropertyRegistry registry) throws Exception {
		nacos = new NacosStandInServer().start(0);
		echo = HttpServer.create(new InetSocketAddress(0), 0);
		echo.createContext("/", ex -> {
			if (ex.getRequestURI().getPath().equals("/slow")) {
				try {
					Thread.sleep(2500);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			byte[] body = ex.getRequestHeaders().entrySet().stream()
					.map(e -> e.getKey().toLowerCase() + "=" + e.getValue().get(0)).collect(Collectors.joining("\n"))
					.getBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		echo.setExecutor(Executors.newCachedThreadPool());
		echo.start();
		String nacosAddress = "127.0.0.1:" + nacos.getAddress().getPort();
		HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://" + nacosAddress
				+ "/nacos/v1/ns/instance?serviceName=echo&ip=127.0.0.1&ephemeral=false&port=" + echo.getAddress().getPort()))
				.POST(HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.discarding());
		registry.add("spring.cloud.nacos.discovery.server-addr", () -> nacosAddress);
		registry.add("spring.cloud.nacos.config.server-addr", () -> nacosAddress);
	}

	@Autowired
	TestRestTemplate client;

	@Autowired
	RegistrationContext registration;

	@Autowired
	@Qualifier("cloudRestTemplate")
	RestTemplate cloudRestTemplate;

	@Test
	void forwardsCoreHeadersAndSetsOwnServiceHeaders() {
		HttpHeaders headers = new HttpHeaders();
		headers.set("n-d-version", "{\"other\":\"1.0\"}");
		headers.set("x-unrelated", "no");
		String body = client.exchange("/call/echo", HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody();
		assertThat(body).contains("n-d-version={\"other\":\"1.0\"}", "n-d-service-id=rest-template-caller",
				"n-d-service-address=" + registration.getHost() + ":" + registration.getPort(),
				"n-d-service-version=1.1", "n-d-service-region=r1", "n-d-service-zone=z1", "n-d-service-env=e1",
				"n-d-service-group=" + registration.getGroup(), "n-d-service-type=" + registration.getServiceType())
				.doesNotContain("x-unrelated");
	}

	@Test
	void providerSlowerThanTheTimeoutFailsTheCall() {
		assertThrows(ResourceAccessException.class, () -> cloudRestTemplate.getForObject("http://echo/slow", String.class));
	}

	@SpringBootApplication
	@RestController
	@org.springframework.context.annotation.Import(com.gitlab.dalvilio.cloud.register.nacos.adapter.NacosAdapter.class) // until NacosRegisterAutoConfiguration is registered
	static class Caller {

		@Autowired
		@Qualifier("cloudRestTemplate")
		RestTemplate restTemplate;

		@GetMapping("/call/{service}")
		String call(@PathVariable String service) {
			return restTemplate.getForObject("http://" + service + "/echo", String.class);
		}
	}
}
