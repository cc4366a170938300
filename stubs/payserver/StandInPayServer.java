/*
 * STAND-IN: the payment servers that the SDK posts to can't be had here. This is a small plain
 * HTTP server on loopback (a free port), started in-process by the tests and the example host.
 * It speaks the SDK's wire format (an HTTP POST of the request param as JSON; the answer
 * {"code", "message", "data", "control"}) and answers each action it knows from what was sent.
 * A form post (application/x-www-form-urlencoded, UTF-8) reaches an action as a JSON object of its fields.
 * The SDK's URL settings (RunningContext) are pointed at baseUrl().
 */
package payserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class StandInPayServer {

	/** Answers one action from the request body and headers. */
	public interface Action {
		Answer answer(JsonObject request, Map<String, List<String>> headers);
	}

	/** Answers one action of a server that has its own answer format: the JSON body as it goes out. */
	public interface RawAction {
		JsonObject answer(JsonObject request, Map<String, List<String>> headers);
	}

	/** An answer in the SDK's format. */
	public static class Answer {
		public final int code;
		public final String message;
		public final Object data;
		public final Object control;

		public Answer(int code, String message, Object data, Object control) {
			this.code = code;
			this.message = message;
			this.data = data;
			this.control = control;
		}
	}

	private static final Gson GSON = new Gson();

	private final HttpServer server;
	private final Map<String, RawAction> actions = new ConcurrentHashMap<String, RawAction>();
	private final Map<String, List<JsonObject>> received = new ConcurrentHashMap<String, List<JsonObject>>();

	private StandInPayServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
	}

	public static StandInPayServer start() throws IOException {
		StandInPayServer standIn = new StandInPayServer();
		standIn.server.start();
		return standIn;
	}

	/** "http://127.0.0.1:port/"; an action's URL is this plus its path. */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** Answers requests whose path ends with the action's name. */
	public StandInPayServer on(String action, Action answer) {
		return onRaw(action, (request, headers) -> {
			Answer reply = answer.answer(request, headers);
			JsonObject json = new JsonObject();
			json.addProperty("code", reply.code);
			json.addProperty("message", reply.message);
			json.add("data", GSON.toJsonTree(reply.data));
			json.add("control", GSON.toJsonTree(reply.control));
			return json;
		});
	}

	/** As on, for a server whose answers are not in the SDK's format. */
	public StandInPayServer onRaw(String action, RawAction answer) {
		actions.put(action, answer);
		return this;
	}

	/** The bodies sent to an action, oldest first. */
	public List<JsonObject> received(String action) {
		List<JsonObject> bodies = received.get(action);
		return bodies == null ? new ArrayList<JsonObject>() : new ArrayList<JsonObject>(bodies);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = null;
		for (String action : actions.keySet()) {
			if (path.endsWith("/" + action) && (name == null || action.length() > name.length())) {
				name = action;
			}
		}
		try {
			if (name == null || !"POST".equals(exchange.getRequestMethod())) {
				send(exchange, 404, "no such action: " + path);
				return;
			}
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			JsonElement parsed = body.isEmpty() ? new JsonObject()
					: type != null && type.startsWith("application/x-www-form-urlencoded") ? form(body) : JsonParser.parseString(body);
			JsonObject request = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
			received.computeIfAbsent(name, key -> new ArrayList<JsonObject>()).add(request);
			send(exchange, 200, GSON.toJson(actions.get(name).answer(request, exchange.getRequestHeaders())));
		} catch (RuntimeException e) {
			send(exchange, 500, String.valueOf(e));
		}
	}

	/** A form's fields, as strings of a JSON object. */
	private static JsonObject form(String body) {
		JsonObject fields = new JsonObject();
		for (String field : body.split("&")) {
			int eq = field.indexOf('=');
			if (eq > 0) {
				fields.addProperty(URLDecoder.decode(field.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(field.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	/** The text of a JSON field; null when it is absent or null. */
	static String text(JsonObject json, String key) {
		JsonElement value = json == null ? null : json.get(key);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	/** Text the SDK RSA-encrypted with a stand-in's public key (Base64 blocks joined by '|'); null when there is none or it can't be read. */
	static String rsaDecrypt(PrivateKey key, String encrypted) {
		if (encrypted == null) {
			return null;
		}
		try {
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.DECRYPT_MODE, key);
			StringBuilder text = new StringBuilder();
			for (String block : encrypted.split("\\|")) {
				text.append(new String(rsa.doFinal(Base64.getDecoder().decode(block)), StandardCharsets.UTF_8));
			}
			return text.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/** DES (ECB, PKCS5) of the text with the key's first 8 bytes, Base64 */
	static String des(String text, String key) {
		try {
			Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
			des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
			return Base64.getEncoder().encodeToString(des.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void send(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
