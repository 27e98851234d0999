/*
 * Stand-in for a Nacos server (naming and config over HTTP, in memory) - NOT the real Nacos server.
 * It answers the HTTP calls of com.alibaba.nacos:nacos-client:1.4.2 so tests can run where no Nacos server can be had.
 * Nothing is persisted; no clustering, auth, UDP push (clients poll) or console.
 */
package stubs.nacos;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * In-memory stand-in for a Nacos 1.x server, speaking the HTTP API used by nacos-client 1.4.2
 * (context path {@code /nacos}). It is not the real server.
 * <p>
 * Naming: register / deregister / update / beat / list instances, service list, server status.
 * Ephemeral instances that stop beating for 15 s are dropped.
 * Namespaces ({@code namespaceId}, default {@code public}) and groups (default {@code DEFAULT_GROUP}) are kept apart.
 * <p>
 * Config: get / publish / delete, and the long-polling listener ({@code Listening-Configs}).
 * <p>
 * Run: {@code java -cp target/classes stubs.nacos.NacosStandInServer [port]} (default port 8848).
 */
public final class NacosStandInServer {

	private static final String DEFAULT_GROUP = "DEFAULT_GROUP";
	private static final String DEFAULT_CLUSTER = "DEFAULT";
	private static final long BEAT_TIMEOUT_MS = 15_000L;
	private static final long CLIENT_BEAT_INTERVAL_MS = 5_000L;
	/** How often clients re-poll an instance list (there is no UDP push). */
	private static final long CACHE_MILLIS = 1_000L;
	/** Separators of the listener's probe and answer (Constants.WORD_SEPARATOR / LINE_SEPARATOR). */
	private static final String WORD = "\u0002";
	private static final String LINE = "\u0001";

	private record Svc(String ns, String group, String name) {
		String grouped() {
			return group + "@@" + name;
		}
	}

	private record CfgKey(String tenant, String group, String dataId) { }

	private record Cfg(String content, String md5, String type) { }

	private static final class Inst {
		final String ip;
		final int port;
		final String cluster;
		volatile double weight = 1.0;
		volatile boolean healthy = true, enabled = true, ephemeral = true;
		volatile String metadata = "{}";
		volatile long lastBeat = System.currentTimeMillis();

		Inst(String ip, int port, String cluster) {
			this.ip = ip;
			this.port = port;
			this.cluster = cluster;
		}
	}

	private final Map<Svc, Map<String, Inst>> services = new ConcurrentHashMap<>();
	private final Map<CfgKey, Cfg> configs = new ConcurrentHashMap<>();
	/** Guards config changes; held long-polls wait on it. */
	private final Object configLock = new Object();

	public static void main(String[] args) throws IOException {
		new NacosStandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8848);
	}

	/** Starts the server on {@code port} (0: any free port); its non-daemon HTTP threads keep the JVM alive. */
	public HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 128);
		server.createContext("/nacos", this::handle);
		// unbounded pool: held long-polls (up to ~30 s each) must not block other calls
		server.setExecutor(Executors.newCachedThreadPool());
		ScheduledExecutorService sweeper = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "nacos-standin-sweeper");
			t.setDaemon(true);
			return t;
		});
		sweeper.scheduleWithFixedDelay(this::expireInstances, 1, 1, TimeUnit.SECONDS);
		server.start();
		log("Nacos stand-in (not the real server) listening on port " + server.getAddress().getPort() + ", context path /nacos");
		return server;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring("/nacos".length()).replaceAll("/+$", "");
			String method = ex.getRequestMethod();
			Map<String, String> p = params(ex);
			switch (path) {
				case "" -> reply(ex, 200, "text/plain", "Nacos stand-in (not the real Nacos server)\n");
				case "/v1/ns/instance" -> instance(ex, method, p);
				case "/v1/ns/instance/beat" -> beat(ex, p);
				case "/v1/ns/instance/list" -> reply(ex, 200, "application/json", listJson(p));
				case "/v1/ns/service/list" -> serviceList(ex, p);
				case "/v1/ns/service" -> service(ex, method, p);
				case "/v1/ns/operator/metrics" -> reply(ex, 200, "application/json", "{\"status\":\"UP\"}");
				case "/v1/auth/users/login", "/v1/auth/login" ->
						reply(ex, 200, "application/json", "{\"accessToken\":\"stand-in\",\"tokenTtl\":18000,\"globalAdmin\":true}");
				case "/v1/cs/configs" -> configs(ex, method, p);
				case "/v1/cs/configs/listener" -> listener(ex, p);
				default -> reply(ex, 404, "text/plain", "not handled by the Nacos stand-in: " + method + " " + path);
			}
		} catch (IllegalArgumentException e) {
			reply(ex, 400, "text/plain", "caused: " + e.getMessage());
		} catch (RuntimeException e) {
			log("error on " + ex.getRequestURI() + ": " + e);
			reply(ex, 500, "text/plain", "caused: " + e);
		} finally {
			ex.close();
		}
	}

	private void instance(HttpExchange ex, String method, Map<String, String> p) throws IOException {
		Svc s = svc(p);
		String ip = required(p, "ip");
		int port = Integer.parseInt(required(p, "port"));
		String cluster = or(p.get("clusterName"), DEFAULT_CLUSTER);
		String key = ip + ":" + port + "#" + cluster;
		switch (method) {
			case "POST", "PUT" -> {
				services.compute(s, (k, m) -> {
					Map<String, Inst> map = m != null ? m : new ConcurrentHashMap<>();
					Inst i = map.computeIfAbsent(key, x -> new Inst(ip, port, cluster));
					i.weight = Double.parseDouble(or(p.get("weight"), String.valueOf(i.weight)));
					i.healthy = flag(p, "healthy", i.healthy);
					i.enabled = flag(p, "enabled", flag(p, "enable", i.enabled));
					i.ephemeral = flag(p, "ephemeral", i.ephemeral);
					if (p.containsKey("metadata")) {
						i.metadata = metadataJson(p.get("metadata"));
					}
					i.lastBeat = System.currentTimeMillis();
					return map;
				});
				log(("POST".equals(method) ? "register " : "update ") + s.ns() + " " + s.grouped() + " " + key);
				reply(ex, 200, "text/plain", "ok");
			}
			case "DELETE" -> {
				services.computeIfPresent(s, (k, m) -> {
					if (m.remove(key) != null) {
						log("deregister " + s.ns() + " " + s.grouped() + " " + key);
					}
					return m.isEmpty() ? null : m;
				});
				reply(ex, 200, "text/plain", "ok");
			}
			default -> reply(ex, 405, "text/plain", "method not allowed");
		}
	}

	private void beat(HttpExchange ex, Map<String, String> p) throws IOException {
		Svc s = svc(p);
		String key = p.get("ip") + ":" + p.get("port") + "#" + or(p.get("clusterName"), DEFAULT_CLUSTER);
		Inst i = services.getOrDefault(s, Map.of()).get(key);
		if (i != null) {
			i.lastBeat = System.currentTimeMillis();
		}
		// 20404 = NamingResponseCode.RESOURCE_NOT_FOUND: BeatReactor then registers the instance again; 10200 = OK
		reply(ex, 200, "application/json", "{\"clientBeatInterval\":" + CLIENT_BEAT_INTERVAL_MS
				+ (i == null ? ",\"code\":20404}" : ",\"code\":10200,\"lightBeatEnabled\":true}"));
	}

	private String listJson(Map<String, String> p) {
		Svc s = svc(p);
		String clusters = or(p.get("clusters"), "");
		List<String> wanted = clusters.isEmpty() ? List.of() : List.of(clusters.split(","));
		boolean healthyOnly = Boolean.parseBoolean(p.get("healthyOnly"));
		List<String> hosts = new ArrayList<>();
		for (Inst i : new TreeMap<>(services.getOrDefault(s, Map.of())).values()) {
			if ((wanted.isEmpty() || wanted.contains(i.cluster)) && (!healthyOnly || i.healthy)) {
				hosts.add(instJson(s, i));
			}
		}
		String hostsJson = "[" + String.join(",", hosts) + "]";
		return "{\"name\":" + q(s.grouped()) + ",\"groupName\":" + q(s.group()) + ",\"clusters\":" + q(clusters)
				+ ",\"cacheMillis\":" + CACHE_MILLIS + ",\"hosts\":" + hostsJson + ",\"lastRefTime\":" + System.currentTimeMillis()
				+ ",\"checksum\":" + q(md5(hostsJson)) + ",\"allIPs\":false,\"reachProtectionThreshold\":false,\"valid\":true}";
	}

	private static String instJson(Svc s, Inst i) {
		return "{\"instanceId\":" + q(i.ip + "#" + i.port + "#" + i.cluster + "#" + s.grouped()) + ",\"ip\":" + q(i.ip)
				+ ",\"port\":" + i.port + ",\"weight\":" + i.weight + ",\"healthy\":" + i.healthy + ",\"enabled\":" + i.enabled
				+ ",\"ephemeral\":" + i.ephemeral + ",\"clusterName\":" + q(i.cluster) + ",\"serviceName\":" + q(s.grouped())
				+ ",\"metadata\":" + i.metadata + "}";
	}

	private void serviceList(HttpExchange ex, Map<String, String> p) throws IOException {
		String ns = or(p.get("namespaceId"), "public");
		String group = or(p.get("groupName"), DEFAULT_GROUP);
		int pageNo = Math.max(1, Integer.parseInt(or(p.get("pageNo"), "1")));
		int pageSize = Math.max(1, Integer.parseInt(or(p.get("pageSize"), "20")));
		List<String> names = services.keySet().stream().filter(s -> s.ns().equals(ns) && s.group().equals(group))
				.map(Svc::name).sorted().toList();
		String doms = names.stream().skip((long) (pageNo - 1) * pageSize).limit(pageSize)
				.map(NacosStandInServer::q).collect(Collectors.joining(","));
		reply(ex, 200, "application/json", "{\"count\":" + names.size() + ",\"doms\":[" + doms + "]}");
	}

	/** Maintenance calls on a service: a service exists while it has instances, so create/update/delete are no-ops. */
	private void service(HttpExchange ex, String method, Map<String, String> p) throws IOException {
		Svc s = svc(p);
		reply(ex, 200, "GET".equals(method) ? "application/json" : "text/plain", !"GET".equals(method) ? "ok"
				: "{\"namespaceId\":" + q(s.ns()) + ",\"groupName\":" + q(s.group()) + ",\"name\":" + q(s.name())
				+ ",\"protectThreshold\":0.0,\"metadata\":{}}");
	}

	private void expireInstances() {
		long now = System.currentTimeMillis();
		for (Svc s : services.keySet()) {
			services.computeIfPresent(s, (k, m) -> {
				m.entrySet().removeIf(e -> {
					boolean dead = e.getValue().ephemeral && now - e.getValue().lastBeat > BEAT_TIMEOUT_MS;
					if (dead) {
						log("expire (no beat) " + s.ns() + " " + s.grouped() + " " + e.getKey());
					}
					return dead;
				});
				return m.isEmpty() ? null : m;
			});
		}
	}

	private static Svc svc(Map<String, String> p) {
		String name = required(p, "serviceName");
		String group = or(p.get("groupName"), DEFAULT_GROUP);
		int at = name.indexOf("@@");
		if (at >= 0) {
			group = name.substring(0, at);
			name = name.substring(at + 2);
		}
		return new Svc(or(p.get("namespaceId"), "public"), group, name);
	}

	/** The client sends metadata as a JSON object; curl users may send {@code k=v,k2=v2}. */
	private static String metadataJson(String raw) {
		String t = raw == null ? "" : raw.trim();
		if (t.startsWith("{") && t.endsWith("}")) {
			return t;
		}
		List<String> pairs = new ArrayList<>();
		for (String kv : t.split(",")) {
			int eq = kv.indexOf('=');
			if (eq > 0) {
				pairs.add(q(kv.substring(0, eq).trim()) + ":" + q(kv.substring(eq + 1).trim()));
			}
		}
		return "{" + String.join(",", pairs) + "}";
	}

	private void configs(HttpExchange ex, String method, Map<String, String> p) throws IOException {
		CfgKey key = new CfgKey(tenant(p.get("tenant")), or(p.get("group"), DEFAULT_GROUP), required(p, "dataId"));
		switch (method) {
			case "GET" -> {
				Cfg c = configs.get(key);
				if (c == null) {
					reply(ex, 404, "text/plain", "config data not exist");
				} else {
					ex.getResponseHeaders().set("Config-Type", c.type());
					ex.getResponseHeaders().set("Content-MD5", c.md5());
					reply(ex, 200, "text/plain", c.content());
				}
			}
			case "POST" -> {
				String content = required(p, "content");
				synchronized (configLock) {
					configs.put(key, new Cfg(content, md5(content), or(p.get("type"), "text")));
					configLock.notifyAll();
				}
				log("publish config " + key.dataId() + " group " + key.group() + " tenant '" + key.tenant() + "' (" + content.length() + " chars)");
				reply(ex, 200, "text/plain", "true");
			}
			case "DELETE" -> {
				synchronized (configLock) {
					if (configs.remove(key) != null) {
						log("delete config " + key.dataId() + " group " + key.group() + " tenant '" + key.tenant() + "'");
					}
					configLock.notifyAll();
				}
				reply(ex, 200, "text/plain", "true");
			}
			default -> reply(ex, 405, "text/plain", "method not allowed");
		}
	}

	/**
	 * Long-polling listener. The probe is lines {@code dataId WORD group WORD md5 [WORD tenant] LINE}; the answer,
	 * URL-encoded, lists the changed keys as {@code dataId WORD group [WORD tenant] LINE}.
	 */
	private void listener(HttpExchange ex, Map<String, String> p) throws IOException {
		List<String[]> watched = new ArrayList<>();
		for (String line : required(p, "Listening-Configs").split(LINE)) {
			String[] f = line.split(WORD, -1);
			if (f.length >= 2) {
				watched.add(f);
			}
		}
		String timeoutHeader = ex.getRequestHeaders().getFirst("Long-Pulling-Timeout");
		long timeout = timeoutHeader == null ? 30_000L : Long.parseLong(timeoutHeader.trim());
		boolean noHangUp = "true".equals(ex.getRequestHeaders().getFirst("Long-Pulling-Timeout-No-Hangup"));
		long deadline = System.currentTimeMillis() + Math.max(0L, timeout - 500L);
		String changed;
		synchronized (configLock) {
			while ((changed = changedKeys(watched)).isEmpty() && !noHangUp) {
				long left = deadline - System.currentTimeMillis();
				if (left <= 0) {
					break;
				}
				try {
					configLock.wait(left);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
		reply(ex, 200, "text/plain", URLEncoder.encode(changed, StandardCharsets.UTF_8));
	}

	private String changedKeys(List<String[]> watched) {
		StringBuilder sb = new StringBuilder();
		for (String[] f : watched) {
			String tenant = f.length > 3 ? f[3] : "";
			Cfg c = configs.get(new CfgKey(tenant(tenant), or(f[1], DEFAULT_GROUP), f[0]));
			String md5 = f.length > 2 ? f[2] : "";
			if (!(c == null ? "" : c.md5()).equals(md5)) {
				sb.append(f[0]).append(WORD).append(f[1]).append(tenant.isEmpty() ? "" : WORD + tenant).append(LINE);
			}
		}
		return sb.toString();
	}

	/** Config tenant: the public namespace is "" (as "public" or blank). */
	private static String tenant(String t) {
		return t == null || t.isBlank() || "public".equals(t.trim()) ? "" : t.trim();
	}

	/** Query string and form body (application/x-www-form-urlencoded or no content type), query first. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		parseForm(ex.getRequestURI().getRawQuery(), p);
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (body.length > 0 && (ct == null || ct.toLowerCase().contains("x-www-form-urlencoded"))) {
			parseForm(new String(body, StandardCharsets.UTF_8), p);
		}
		return p;
	}

	private static void parseForm(String s, Map<String, String> p) {
		for (String pair : s == null ? new String[0] : s.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				p.putIfAbsent(k, v);
			}
		}
	}

	private static void reply(HttpExchange ex, int code, String contentType, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", contentType + ";charset=UTF-8");
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		if (b.length > 0) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(b);
			}
		}
	}

	private static String required(Map<String, String> p, String name) {
		String v = p.get(name);
		if (v == null || v.isBlank()) {
			throw new IllegalArgumentException("Required parameter '" + name + "' is missing or blank");
		}
		return v;
	}

	/** A boolean parameter; only "false" is false, an absent one keeps {@code current}. */
	private static boolean flag(Map<String, String> p, String name, boolean current) {
		return p.containsKey(name) ? !"false".equals(p.get(name).trim()) : current;
	}

	private static String or(String v, String dflt) {
		return v == null || v.isBlank() ? dflt : v.trim();
	}

	/** JSON string literal. */
	private static String q(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			switch (c) {
				case '"' -> sb.append("\\\"");
				case '\\' -> sb.append("\\\\");
				default -> sb.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
			}
		}
		return sb.append('"').toString();
	}

	/** Lower-case hex MD5 of the UTF-8 bytes, as the client's MD5Utils computes it. */
	private static String md5(String s) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void log(String msg) {
		System.out.println(LocalTime.now().withNano(0) + " [nacos-standin] " + msg);
	}
}
