/*
 * Runs a Spring Boot service with two GET endpoints: /hello reports this instance's identity as
 * read from the cloud adapter, and /call/{service} forwards a /hello request to another service
 * through the qualified rest template.
 */
package com.gitlab.dalvilio.cloud.example;

import com.gitlab.dalvilio.cloud.adapter.CloudAdapter;
import com.gitlab.dalvilio.cloud.constants.PlatformConstants;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

/**
 * The example service: answers who it is, and calls another service through the library's rest
 * template. Its settings are example.properties.
 */
@SpringBootApplication
@RestController
public class ExampleApplication {
	@Autowired
	private CloudAdapter adapter;

	@Autowired
	@Qualifier(PlatformConstants.REST_TEMPLATE_NAME)
	private RestTemplate restTemplate;

	public static void main(String[] args) {
		// Setting spring.config.name to example makes Spring Boot load example.properties in place
		// of application.properties.
		new SpringApplicationBuilder(ExampleApplication.class).properties("spring.config.name=example").run(args);
	}

	@GetMapping("/hello")
	public String hello() {
		return adapter.getServiceId() + " version=" + adapter.getVersion() + " region=" + adapter.getRegion() + " "
				+ adapter.getHost() + ":" + adapter.getPort();
	}

	@GetMapping("/call/{service}")
	public String call(@PathVariable String service) {
		return restTemplate.getForObject("http://" + service + "/hello", String.class);
	}
}
