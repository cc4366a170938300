/*
 * STAND-IN: the counter actions of the payment servers, on a StandInPayServer. The account a test
 * or the example host sets up (its pay channels, its pay password, an SMS code or a birthday it
 * asks for, a payment that stays pending) and what each request carries make the answers:
 * preparePay reads the order (amount, number) from the request's payParam, which the host app
 * builds, as JSON or as "key=value&..." text; pay reads the password, code or birthday from the
 * request's bizData, which the SDK encrypts with a session AES key that it sends RSA-encrypted with
 * the server's public key: the stand-in has its own key pair, and the SDK is pointed at its
 * public key (EncryptTool.publicKey) as at its URLs. The external entries (open pay, access, a
 * scanned code) name one of the account's merchant orders; the fields the SDK encrypts with that
 * key (phone, SMS code, card number) are read with the stand-in's private key.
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
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CounterActions {

	private final JsonArray channels = new JsonArray();
	/** the merchants' orders the account may pay outside the app, by order id */
	private final Map<String, JsonObject> orders = new HashMap<String, JsonObject>();
	/** the banks the stand-in knows, by the first six digits of their card numbers */
	private static final Map<String, String[]> BANKS = new HashMap<String, String[]>();

	static {
		BANKS.put("622588", new String[] {"招商银行", "CMB", "DEBIT"});
		BANKS.put("436742", new String[] {"建设银行", "CCB", "CREDIT"});
	}

	private String loginPhone;
	private String loginCode;
	private String repeatParam;
	private String cardCode;
	private String signResult;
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
		server.on("visitControl", (request, headers) -> actions.visitControl(request));
		server.on("repeatActiveCode", (request, headers) -> actions.repeatActiveCode(request));
		server.on("login", (request, headers) -> actions.login(request));
		server.on("access", (request, headers) -> actions.access(request));
		server.on("qrVisitControl", (request, headers) -> actions.qrVisitControl(request));
		server.on("frontVerifyStatus", (request, headers) -> actions.frontVerifyStatus(request));
		server.on("verifyCardBin", (request, headers) -> actions.verifyCardBin(request));
		server.on("aucSendMsg", (request, headers) -> actions.aucSendMsg(request));
		server.on("aucConfirm", (request, headers) -> actions.aucConfirm(request));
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

	/** a merchant's order of this amount, which the account may pay outside the app (open pay, access, a scanned code) */
	public CounterActions order(String merchant, String orderId, String amount) {
		JsonObject order = new JsonObject();
		order.addProperty("merchant", merchant);
		order.addProperty("orderId", orderId);
		order.addProperty("amount", amount);
		orders.put(orderId, order);
		return this;
	}

	/** an open pay asks the account to log in with this phone number and the SMS code sent to it */
	public CounterActions login(String phone, String code) {
		this.loginPhone = phone;
		this.loginCode = code;
		return this;
	}

	/** binding a card asks for this SMS code */
	public CounterActions cardCode(String code) {
		this.cardCode = code;
		return this;
	}

	/**
	 * The visit control of an open pay: the order behind merchant and order id, or first the login
	 * page when the account must log in.
	 */
	private StandInPayServer.Answer visitControl(JsonObject request) {
		JsonObject order = merchantOrder(request);
		if (order == null) {
			return new StandInPayServer.Answer(1, "订单不存在", null, null);
		}
		if (loginPhone == null) {
			return new StandInPayServer.Answer(0, "ok", orderAnswer(order), null);
		}
		repeatParam = UUID.randomUUID().toString();
		JsonObject data = step("TOLOGINPAGE");
		data.addProperty("repeatParam", repeatParam);
		data.addProperty("isEditPhone", true);
		return new StandInPayServer.Answer(0, "ok", data, null);
	}

	/** sends the login code to the phone the request names, when it is the account's */
	private StandInPayServer.Answer repeatActiveCode(JsonObject request) {
		if (repeatParam == null || !repeatParam.equals(text(request, "repeatParam"))
				|| loginPhone == null || !loginPhone.equals(decrypt(text(request, "phone")))) {
			return new StandInPayServer.Answer(1, "手机号与账户不符", null, null);
		}
		return new StandInPayServer.Answer(0, "验证码已发送", new JsonObject(), null);
	}

	/** the login of an open pay: the right phone and code answer with the order and its pay config */
	private StandInPayServer.Answer login(JsonObject request) {
		JsonObject order = merchantOrder(request);
		if (order == null || loginPhone == null || !loginPhone.equals(decrypt(text(request, "phoneNum")))
				|| !loginCode.equals(decrypt(text(request, "activeCode")))) {
			return new StandInPayServer.Answer(1, "验证码错误，请重新输入", null, null);
		}
		JsonObject data = orderAnswer(order);
		data.addProperty("isSuccess", true);
		data.addProperty("nextStep", "PayInfo");
		JsonObject prepare = new JsonObject();
		prepare.addProperty("payParam", text(data, "payParam"));
		data.add("payConfig", ((JsonObject) preparePay(prepare).data).get("payMethod"));
		return new StandInPayServer.Answer(0, "ok", data, null);
	}

	/** the access of a signed external order: the order behind merchant and order id */
	private StandInPayServer.Answer access(JsonObject request) {
		JsonObject order = merchantOrder(request);
		if (order == null || text(request, "signData") == null) {
			return new StandInPayServer.Answer(1, "订单不存在", null, null);
		}
		return new StandInPayServer.Answer(0, "ok", orderAnswer(order), null);
	}

	/** a scanned payment code: the order whose id the code carries */
	private StandInPayServer.Answer qrVisitControl(JsonObject request) {
		JsonObject order = orders.get(String.valueOf(text(request, "token")));
		if (order == null) {
			return new StandInPayServer.Answer(1, "无效的付款码", null, null);
		}
		return new StandInPayServer.Answer(0, "ok", orderAnswer(order), null);
	}

	/** a front verify of a logged-in account has passed; its result names the verify (orderNo) */
	private StandInPayServer.Answer frontVerifyStatus(JsonObject request) {
		if (text(request, "sessionKey") == null) {
			return new StandInPayServer.Answer(1, "请重新登录", null, null);
		}
		JsonObject resultInfo = new JsonObject();
		resultInfo.addProperty("payStatus", "JDP_VERIFY_SUCCESS");
		resultInfo.addProperty("extraMsg", text(request, "orderNo"));
		JsonObject data = new JsonObject();
		data.add("resultInfo", resultInfo);
		return new StandInPayServer.Answer(0, "ok", data, null);
	}

	/**
	 * A card number typed in (binding a card, or a new card on the pay-info page): the bank its
	 * first six digits name and the card's type, and a token to go on with this card.
	 */
	private StandInPayServer.Answer verifyCardBin(JsonObject request) {
		String cardNo = decrypt(text(request, "cardNo"));
		String[] bank = cardNo == null || cardNo.length() < 12 ? null : BANKS.get(cardNo.substring(0, 6));
		if (bank == null) {
			return new StandInPayServer.Answer(1, "暂不支持该银行卡", null, null);
		}
		JsonObject card = new JsonObject();
		card.addProperty("bankName", bank[0]);
		card.addProperty("bankCodeEn", bank[1]);
		card.addProperty("bankCardType", bank[2]);
		card.addProperty("isCVV", "CREDIT".equals(bank[2]));
		card.addProperty("isValidate", "CREDIT".equals(bank[2]));
		card.addProperty("bankCardNumMask", "**** " + cardNo.substring(cardNo.length() - 4));
		card.add("certInfo", new JsonObject());
		JsonObject data = new JsonObject();
		data.add("bankCardInfo", card);
		data.addProperty("token", "CARD-" + cardNo.substring(cardNo.length() - 4));
		return new StandInPayServer.Answer(0, "ok", data, null);
	}

	/** sends the card binding's SMS code to the card's phone */
	private StandInPayServer.Answer aucSendMsg(JsonObject request) {
		JsonObject card = request.getAsJsonObject("bankCard");
		if (card == null || decrypt(text(card, "telephone")) == null) {
			return new StandInPayServer.Answer(1, "请输入银行预留手机号", null, null);
		}
		signResult = UUID.randomUUID().toString();
		JsonObject data = new JsonObject();
		data.addProperty("signResult", signResult);
		return new StandInPayServer.Answer(0, "验证码已发送", data, null);
	}

	/** binds the card when the SMS code is the one sent */
	private StandInPayServer.Answer aucConfirm(JsonObject request) {
		String code = decrypt(text(request, "activeCode"));
		if (cardCode == null || !cardCode.equals(code) || signResult == null || !signResult.equals(text(request, "signResult"))) {
			return new StandInPayServer.Answer(1, "验证码错误，请重新输入", null, null);
		}
		return new StandInPayServer.Answer(0, "绑卡成功", new JsonObject(), null);
	}

	/** the account's order the request names by merchant and order id, or null */
	private JsonObject merchantOrder(JsonObject request) {
		JsonObject order = orders.get(String.valueOf(text(request, "orderId")));
		return order != null && text(order, "merchant").equals(text(request, "merchant")) ? order : null;
	}

	/** the order as the counter loads it: the merchant as app id, the order as pay param */
	private static JsonObject orderAnswer(JsonObject order) {
		JsonObject payParam = new JsonObject();
		payParam.addProperty("orderId", text(order, "orderId"));
		payParam.addProperty("amount", text(order, "amount"));
		JsonObject data = new JsonObject();
		data.addProperty("appId", text(order, "merchant"));
		data.addProperty("payParam", payParam.toString());
		return data;
	}

	/** text the SDK encrypted with the stand-in's public key (Base64 RSA blocks joined by '|'), or null */
	private String decrypt(String encrypted) {
		if (encrypted == null) {
			return null;
		}
		try {
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
			StringBuilder text = new StringBuilder();
			for (String block : encrypted.split("\\|")) {
				text.append(new String(rsa.doFinal(Base64.getDecoder().decode(block)), StandardCharsets.UTF_8));
			}
			return text.toString();
		} catch (Exception e) {
			return null;
		}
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
