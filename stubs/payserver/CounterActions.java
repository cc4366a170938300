/*
 * STAND-IN: the counter actions of the payment servers, on a StandInPayServer. The account a test
 * or the example host sets up (its pay channels, its pay password, an SMS code or a birthday it
 * asks for, a payment that stays pending) and what each request carries make the answers:
 * preparePay reads the order (amount, number) from the request's payParam, which the host app
 * builds, as JSON or as "key=value&..." text; pay reads the password, code or birthday from the
 * request's bizData, which the SDK encrypts with a session AES key that it sends RSA-encrypted with
 * the server's public key: the stand-in has its own key pair, and the SDK is pointed at its
 * public key (EncryptTool.publicKey) as at its URLs.
 */
package payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CounterActions {

	private final JsonArray channels = new JsonArray();
	private final KeyPair keys;
	private String amount;
	private String password;
	private String smsCode;
	private String birthday;
	private int pendingPolls;

	private CounterActions() throws NoSuchAlgorithmException {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		keys = generator.generateKeyPair();
	}

	public static CounterActions register(StandInPayServer server) throws NoSuchAlgorithmException {
		CounterActions actions = new CounterActions();
		server.on("preparePay", (request, headers) -> actions.preparePay(request));
		server.on("pay", (request, headers) -> actions.pay(request));
		server.on("asyncQueryStatus", (request, headers) -> actions.queryStatus(request));
		server.on("prizeAfterPayQuery", (request, headers) -> new StandInPayServer.Answer(1, "暂无活动", null, null));
		return actions;
	}

	/** the public key the SDK encrypts the session's AES key with (X.509, Base64) */
	public String publicKey() {
		return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
	}

	/** the account's pay password */
	public CounterActions password(String password) {
		this.password = password;
		return this;
	}

	/** after the password, the payment asks for this SMS code */
	public CounterActions smsCode(String smsCode) {
		this.smsCode = smsCode;
		return this;
	}

	/** after the password, the payment asks for the account holder's birthday (yyyyMMdd) */
	public CounterActions birthday(String birthday) {
		this.birthday = birthday;
		return this;
	}

	/** after the password, the payment stays pending for this many status queries */
	public CounterActions pending(int polls) {
		this.pendingPolls = polls;
		return this;
	}

	/** adds a pay channel to the account; the first one is its default */
	public CounterActions channel(String id, String desc) {
		JsonObject channel = new JsonObject();
		channel.addProperty("id", id);
		channel.addProperty("desc", desc);
		channel.addProperty("canUse", true);
		channel.addProperty("needCheckPwd", true);
		channels.add(channel);
		return this;
	}

	private StandInPayServer.Answer preparePay(JsonObject request) {
		JsonObject order = order(text(request, "payParam"));
		amount = text(order, "amount");
		if (amount == null) {
			return new StandInPayServer.Answer(1, "订单信息有误", null, null);
		}
		JsonObject orderInfo = new JsonObject();
		orderInfo.addProperty("amount", amount);
		orderInfo.addProperty("orderNum", text(order, "orderId"));
		JsonArray payChannels = new JsonArray();
		for (JsonElement channel : channels) {
			JsonObject copy = channel.getAsJsonObject().deepCopy();
			copy.addProperty("realAmount", amount);
			payChannels.add(copy);
		}
		JsonObject config = new JsonObject();
		config.add("orderDisInfo", orderInfo);
		config.add("payChannelList", payChannels);
		if (channels.size() > 0) {
			config.addProperty("defaultPayChannel", text(channels.get(0).getAsJsonObject(), "id"));
		}
		config.addProperty("certSession", UUID.randomUUID().toString());
		JsonObject data = new JsonObject();
		data.add("payMethod", config);
		data.addProperty("sessionKey", UUID.randomUUID().toString());
		return new StandInPayServer.Answer(0, "ok", data, null);
	}

	/**
	 * A payment: the password first, then the SMS code or birthday the account asks for; a
	 * finished one asks for the success page with the amount paid. The account has no prize after
	 * paying.
	 */
	private StandInPayServer.Answer pay(JsonObject request) {
		JsonObject bizData = bizData(request);
		if (bizData == null) {
			return new StandInPayServer.Answer(-1, "无法解密的请求", null, null);
		}
		String activeCode = text(bizData, "activeCode");
		if (activeCode != null) {
			return activeCode.equals(smsCode) ? finished() : new StandInPayServer.Answer(1, "验证码错误，请重新输入", null, null);
		}
		String birthDay = text(request, "birthDay");
		if (birthDay != null) {
			return birthDay.equals(birthday) ? finished() : new StandInPayServer.Answer(1, "生日信息有误，请重新输入", null, null);
		}
		if (password == null || !password.equals(text(bizData, "mobilePayPwd"))) {
			return new StandInPayServer.Answer(1, "支付密码错误，请重新输入", null, null);
		}
		if (smsCode != null) {
			return new StandInPayServer.Answer(2, "请输入短信验证码", step("InputSMS"), null);
		}
		if (birthday != null) {
			return new StandInPayServer.Answer(0, "请验证生日", step("InputBirthDay"), null);
		}
		if (pendingPolls > 0) {
			JsonObject pending = step("JDP_CYCLE_CHECKRESULT");
			pending.addProperty("checkResultParam", String.valueOf(pendingPolls));
			return new StandInPayServer.Answer(0, "处理中", pending, null);
		}
		return finished();
	}

	/** a pending payment ends after the queries the account set up */
	private StandInPayServer.Answer queryStatus(JsonObject request) {
		int left = Integer.parseInt(text(request, "checkResultParam")) - 1;
		if (left > 0) {
			JsonObject pending = step("JDP_CYCLE_CHECKRESULT");
			pending.addProperty("checkResultParam", String.valueOf(left));
			return new StandInPayServer.Answer(0, "处理中", pending, null);
		}
		return finished();
	}

	private StandInPayServer.Answer finished() {
		JsonObject response = step("JDP_FINISH");
		JsonObject resultInfo = new JsonObject();
		resultInfo.addProperty("payStatus", "JDP_PAY_SUCCESS");
		resultInfo.addProperty("extraMsg", amount);
		response.add("resultInfo", resultInfo);
		JsonObject displayData = new JsonObject();
		displayData.addProperty("amount", amount);
		displayData.addProperty("needSucPage", true);
		response.add("displayData", displayData);
		return new StandInPayServer.Answer(0, "支付成功", response, null);
	}

	private static JsonObject step(String nextStep) {
		JsonObject response = new JsonObject();
		response.addProperty("nextStep", nextStep);
		return response;
	}

	/**
	 * The request's bizData: the AES key comes RSA-encrypted in "data" (Base64 blocks joined by
	 * '|'), bizData is AES (ECB, PKCS5) of JSON in Base64. Null when it can't be read.
	 */
	private JsonObject bizData(JsonObject request) {
		try {
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
			StringBuilder key = new StringBuilder();
			for (String block : text(request, "data").split("\\|")) {
				key.append(new String(rsa.doFinal(Base64.getDecoder().decode(block)), StandardCharsets.UTF_8));
			}
			Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
			aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.toString().getBytes(StandardCharsets.UTF_8), "AES"));
			byte[] json = aes.doFinal(Base64.getDecoder().decode(text(request, "bizData")));
			return JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (Exception e) {
			return null;
		}
	}

	/** the order the host sent: JSON, or "key=value&..." text */
	private static JsonObject order(String payParam) {
		JsonObject order = new JsonObject();
		if (payParam == null) {
			return order;
		}
		try {
			return JsonParser.parseString(payParam).getAsJsonObject();
		} catch (RuntimeException notJson) {
			for (String pair : payParam.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					order.addProperty(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
			return order;
		}
	}

	private static String text(JsonObject json, String key) {
		JsonElement value = json == null ? null : json.get(key);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}
}
