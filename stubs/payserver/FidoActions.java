/*
 * STAND-IN: the FIDO UAF server (relying party) of fingerprint pay (com.fenrelin.fidosdk) can't be had here. This
 * registers its actions on a StandInPayServer; point FidoService.setBaseUrl at server.baseUrl() + "fido" (the
 * module posts to "/register" and "/forceRegister" under it) and the authenticate and deregister calls at
 * AUTHENTICATE and DEREGISTER there. The module posts forms; the server answers in its own format
 * {"response", "fidoreg" | "fidoauth" | "fidodereg", "error"}: "response" names the field that holds the UAF
 * request (UAF 1.0 JSON, Base64), or is "error" with a numeric code in "error". Answers are made from what was sent:
 * - REGISTER / FORCE_REGISTER, form {appPackageName, userName, type=regReq}: a Reg request for the user (a new
 *   challenge, the fingerprint authenticator AAID). The host posts the registration response it was handed
 *   (JSON {"resp", "deviceInfo"}) back to REGISTER: the final challenge and the authenticator's self-attestation
 *   are checked and the public key is kept for the user; the answer is {"response": "success"} or an error.
 * - AUTHENTICATE, form {appPackageName, userName, transaction, stepup}: an Auth request when the user has a key
 *   here, else error NOT_REGISTERED. The host posts the authentication response (JSON {"resp"}) back to
 *   AUTHENTICATE: its signature is checked with the kept key it names; an unknown key is NOT_REGISTERED, a
 *   signature or challenge that doesn't match is NOT_VERIFIED.
 * - DEREGISTER, form {appPackageName, userName}: forgets the user's keys and answers a Dereg request naming them.
 */
package payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FidoActions {

	public static final String REGISTER = "register";
	public static final String FORCE_REGISTER = "forceRegister";
	public static final String AUTHENTICATE = "authenticate";
	public static final String DEREGISTER = "deregister";

	/** the authenticator this server accepts: the device's fingerprint authenticator */
	public static final String AAID = "5a5a#0001";
	/** error: the user, or the key an authentication was signed with, is not registered here */
	public static final String NOT_REGISTERED = "1500";
	/** error: a response that doesn't answer a request of this server, or whose signature doesn't match */
	public static final String NOT_VERIFIED = "1400";

	private static final int TAG_UAFV1_REG_ASSERTION = 0x3E01;
	private static final int TAG_UAFV1_AUTH_ASSERTION = 0x3E02;
	private static final int TAG_UAFV1_KRD = 0x3E03;
	private static final int TAG_UAFV1_SIGNED_DATA = 0x3E04;
	private static final int TAG_ATTESTATION_BASIC_SURROGATE = 0x3E08;
	private static final int TAG_SIGNATURE = 0x2E06;
	private static final int TAG_KEYID = 0x2E09;
	private static final int TAG_FINAL_CHALLENGE = 0x2E0A;
	private static final int TAG_AAID = 0x2E0B;
	private static final int TAG_PUB_KEY = 0x2E0C;

	private final SecureRandom random = new SecureRandom();
	/** requests sent and not yet answered, by serverData: {op, userName, challenge} */
	private final Map<String, String[]> asked = new ConcurrentHashMap<String, String[]>();
	/** the registered public keys, by user name and key id */
	private final Map<String, Map<String, PublicKey>> keys = new ConcurrentHashMap<String, Map<String, PublicKey>>();

	private FidoActions() {
	}

	/** Registers REGISTER, FORCE_REGISTER, AUTHENTICATE and DEREGISTER on the server. */
	public static FidoActions register(StandInPayServer server) {
		FidoActions fido = new FidoActions();
		server.onRaw(REGISTER, fido::register);
		server.onRaw(FORCE_REGISTER, fido::register);
		server.onRaw(AUTHENTICATE, fido::authenticate);
		server.onRaw(DEREGISTER, fido::deregister);
		return fido;
	}

	private JsonObject register(JsonObject request, Map<String, List<String>> headers) {
		if (request.has("resp")) {
			return result(registered(request.get("resp").getAsString()));
		}
		String user = request.get("userName").getAsString();
		JsonObject reg = ask("Reg", user);
		reg.addProperty("username", user);
		reg.add("policy", policy());
		return uaf("fidoreg", reg);
	}

	private JsonObject authenticate(JsonObject request, Map<String, List<String>> headers) {
		if (request.has("resp")) {
			return result(authenticated(request.get("resp").getAsString()));
		}
		String user = request.get("userName").getAsString();
		if (!keys.containsKey(user)) {
			return result(NOT_REGISTERED);
		}
		JsonObject auth = ask("Auth", user);
		auth.add("policy", policy());
		return uaf("fidoauth", auth);
	}

	private JsonObject deregister(JsonObject request, Map<String, List<String>> headers) {
		Map<String, PublicKey> forgotten = keys.remove(request.get("userName").getAsString());
		JsonArray authenticators = new JsonArray();
		for (String keyID : forgotten == null ? new HashMap<String, PublicKey>().keySet() : forgotten.keySet()) {
			JsonObject authenticator = new JsonObject();
			authenticator.addProperty("aaid", AAID);
			authenticator.addProperty("keyID", keyID);
			authenticators.add(authenticator);
		}
		JsonObject dereg = new JsonObject();
		dereg.add("header", header("Dereg", null));
		dereg.add("authenticators", authenticators);
		return uaf("fidodereg", dereg);
	}

	/** Keeps the key of the registration response; null, or the error why not. */
	private String registered(String response) {
		try {
			JsonObject entry = JsonParser.parseString(response).getAsJsonArray().get(0).getAsJsonObject();
			String[] request = answered(entry, "Reg");
			Map<Integer, byte[]> assertion = items(value(items(assertion(entry)).get(TAG_UAFV1_REG_ASSERTION)));
			byte[] krd = assertion.get(TAG_UAFV1_KRD);
			Map<Integer, byte[]> data = items(value(krd));
			PublicKey key = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(value(data.get(TAG_PUB_KEY))));
			byte[] signature = value(items(value(assertion.get(TAG_ATTESTATION_BASIC_SURROGATE))).get(TAG_SIGNATURE));
			if (request == null || !AAID.equals(new String(value(data.get(TAG_AAID)), StandardCharsets.US_ASCII))
					|| !Arrays.equals(value(data.get(TAG_FINAL_CHALLENGE)), sha256(entry.get("fcParams").getAsString()))
					|| !verify(key, krd, signature)) {
				return NOT_VERIFIED;
			}
			keys.computeIfAbsent(request[1], user -> new ConcurrentHashMap<String, PublicKey>())
					.put(base64Url(value(data.get(TAG_KEYID))), key);
			return null;
		} catch (GeneralSecurityException | RuntimeException e) {
			return NOT_VERIFIED;
		}
	}

	/** Checks the authentication response with the key it names; null, or the error why it fails. */
	private String authenticated(String response) {
		try {
			JsonObject entry = JsonParser.parseString(response).getAsJsonArray().get(0).getAsJsonObject();
			String[] request = answered(entry, "Auth");
			Map<Integer, byte[]> assertion = items(value(items(assertion(entry)).get(TAG_UAFV1_AUTH_ASSERTION)));
			byte[] signedData = assertion.get(TAG_UAFV1_SIGNED_DATA);
			Map<Integer, byte[]> data = items(value(signedData));
			if (request == null) {
				return NOT_VERIFIED;
			}
			PublicKey key = keys.getOrDefault(request[1], new HashMap<String, PublicKey>())
					.get(base64Url(value(data.get(TAG_KEYID))));
			if (key == null) {
				return NOT_REGISTERED;
			}
			return Arrays.equals(value(data.get(TAG_FINAL_CHALLENGE)), sha256(entry.get("fcParams").getAsString()))
					&& verify(key, signedData, value(assertion.get(TAG_SIGNATURE))) ? null : NOT_VERIFIED;
		} catch (GeneralSecurityException | RuntimeException e) {
			return NOT_VERIFIED;
		}
	}

	/** The request of op that the response entry answers (its serverData and challenge), or null. */
	private String[] answered(JsonObject entry, String op) {
		String[] request = asked.remove(entry.getAsJsonObject("header").get("serverData").getAsString());
		JsonObject fcParams = JsonParser.parseString(new String(Base64.getUrlDecoder()
				.decode(entry.get("fcParams").getAsString()), StandardCharsets.UTF_8)).getAsJsonObject();
		return request != null && request[0].equals(op) && request[2].equals(fcParams.get("challenge").getAsString())
				? request : null;
	}

	/** A new request of op for the user, with its serverData and challenge. */
	private JsonObject ask(String op, String user) {
		String serverData = base64Url(randomBytes());
		String challenge = base64Url(randomBytes());
		asked.put(serverData, new String[]{op, user, challenge});
		JsonObject request = new JsonObject();
		request.add("header", header(op, serverData));
		request.addProperty("challenge", challenge);
		return request;
	}

	/** An empty appID: the app's facet id stands for it. */
	private static JsonObject header(String op, String serverData) {
		JsonObject upv = new JsonObject();
		upv.addProperty("major", 1);
		upv.addProperty("minor", 0);
		JsonObject header = new JsonObject();
		header.add("upv", upv);
		header.addProperty("op", op);
		header.addProperty("appID", "");
		if (serverData != null) {
			header.addProperty("serverData", serverData);
		}
		return header;
	}

	private static JsonObject policy() {
		JsonArray aaids = new JsonArray();
		aaids.add(AAID);
		JsonObject criteria = new JsonObject();
		criteria.add("aaid", aaids);
		JsonArray set = new JsonArray();
		set.add(criteria);
		JsonArray accepted = new JsonArray();
		accepted.add(set);
		JsonObject policy = new JsonObject();
		policy.add("accepted", accepted);
		return policy;
	}

	private static JsonObject uaf(String field, JsonObject request) {
		JsonArray message = new JsonArray();
		message.add(request);
		JsonObject answer = new JsonObject();
		answer.addProperty("response", field);
		answer.addProperty(field, Base64.getEncoder().encodeToString(message.toString().getBytes(StandardCharsets.UTF_8)));
		return answer;
	}

	private static JsonObject result(String error) {
		JsonObject answer = new JsonObject();
		answer.addProperty("response", error == null ? "success" : "error");
		if (error != null) {
			answer.addProperty("error", error);
		}
		return answer;
	}

	private static byte[] assertion(JsonObject entry) {
		JsonElement assertion = entry.getAsJsonArray("assertions").get(0).getAsJsonObject().get("assertion");
		return Base64.getUrlDecoder().decode(assertion.getAsString());
	}

	/** The UAFV1TLV items of data (tag and length 2 bytes each, little-endian), each whole, by tag. */
	private static Map<Integer, byte[]> items(byte[] data) {
		Map<Integer, byte[]> items = new HashMap<Integer, byte[]>();
		for (int at = 0; at + 4 <= data.length; ) {
			int tag = (data[at] & 0xFF) | (data[at + 1] & 0xFF) << 8;
			int end = at + 4 + ((data[at + 2] & 0xFF) | (data[at + 3] & 0xFF) << 8);
			items.put(tag, Arrays.copyOfRange(data, at, end));
			at = end;
		}
		return items;
	}

	private static byte[] value(byte[] item) {
		return Arrays.copyOfRange(item, 4, item.length);
	}

	private static boolean verify(PublicKey key, byte[] data, byte[] signature) throws GeneralSecurityException {
		Signature verifier = Signature.getInstance("SHA256withECDSA");
		verifier.initVerify(key);
		verifier.update(data);
		return verifier.verify(signature);
	}

	private static byte[] sha256(String text) throws GeneralSecurityException {
		return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.US_ASCII));
	}

	private byte[] randomBytes() {
		byte[] bytes = new byte[32];
		random.nextBytes(bytes);
		return bytes;
	}

	private static String base64Url(byte[] bytes) {
		return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
	}
}
