/*
 * STAND-IN: the counter actions of the payment servers, on a StandInPayServer. The account a test
 * or the example host sets up (its pay channels, its pay password, an SMS code or a birthday it
 * asks for, a payment that stays pending) and what each request carries make the answers:
 * preparePay reads the order (amount, number) from the request's payParam, which the host app
 * builds, as JSON or as "key=value&..." text; pay reads the password, code or birthday from the
 * request's bizData, which the SDK encrypts with a session AES key that it sends RSA-encrypted with
 * the server's public key: the stand-in has its own key pair, and the SDK is pointed at its
 * public key (EncryptTool.publicKey) as at its URLs.
 * The pay settings actions answer from the account's open pay ways (small free, face pay): their
 * status, the pay-way list, the switch (which asks for the pay password, RSA-encrypted with the
 * same key), face pay's open and close; the digital certificate's status, SMS and confirmation,
 * which checks the account's SMS code and issues a certificate, signed with the stand-in's key, for
 * the public key sent.
 */
package payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;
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
	private final Set<String> openPayWays = new HashSet<String>();
	private boolean certIssued;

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
		server.on("queryPayWayStatus", (request, headers) -> actions.payWayStatus(request));
		server.on("showPayWayList", (request, headers) -> actions.payWayList());
		server.on("unifiedSwitch", (request, headers) -> actions.unifiedSwitch(request));
		server.on("facepayOpen", (request, headers) -> actions.facePay(true));
		server.on("facepayClose", (request, headers) -> actions.facePay(false));
		server.on("getStatus", (request, headers) -> actions.certificateStatus(request));
		server.on("sendSms", (request, headers) -> actions.certificateSms());
		server.on("confirmSms", (request, headers) -> actions.certificateConfirm(request));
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

	/** a pay way ("smallfree", "jdFacePay") the account has open */
	public CounterActions open(String payWay) {
		openPayWays.add(payWay);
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

	/** a pay way's status: open or not, the small-free amounts, the pay password it checks, its page's texts */
	private StandInPayServer.Answer payWayStatus(JsonObject request) {
		String payWay = text(request, "payWayType") != null ? text(request, "payWayType") : "smallfree";
		return new StandInPayServer.Answer(0, "ok", payWay(payWay, "JDP_FINISH"), null);
	}

	private JsonObject payWay(String payWay, String nextStep) {
		JsonObject data = new JsonObject();
		boolean open = openPayWays.contains(payWay);
		data.addProperty("isOpen", open);
		data.addProperty("nextStep", nextStep);
		data.addProperty("remark", open ? "已开通" : "未开通");
		data.addProperty("checkType", "pwd");
		data.addProperty("bizTokenKey", UUID.nameUUIDFromBytes(payWay.getBytes(StandardCharsets.UTF_8)).toString());
		JsonArray amounts = new JsonArray();
		for (String amount : new String[]{"200", "300", "500"}) {
			JsonObject item = new JsonObject();
			item.addProperty("pid", amount);
			item.addProperty("desc", "单笔" + amount + "元以内免密");
			amounts.add(item);
		}
		data.add("smallFreeInfo", amounts);
		JsonObject setInfo = new JsonObject();
		setInfo.addProperty("title", "jdFacePay".equals(payWay) ? "刷脸支付" : "小额免密支付");
		setInfo.addProperty("desc", "开通后支付更便捷");
		setInfo.addProperty("buttonText", open ? "关闭" : "立即开通");
		setInfo.addProperty("bizTokenKey", text(data, "bizTokenKey"));
		data.add("paySetInfo", setInfo);
		return data;
	}

	/** the account's pay ways, each with whether it is open */
	private StandInPayServer.Answer payWayList() {
		JsonArray list = new JsonArray();
		String[][] payWays = {{"smallfree", "小额免密支付"}, {"jdFacePay", "刷脸支付"}, {"fingerprint", "指纹支付"}, {"digitalCert", "数字证书"}};
		for (String[] payWay : payWays) {
			JsonObject item = new JsonObject();
			item.addProperty("payWayType", payWay[0]);
			item.addProperty("desc", payWay[1]);
			item.addProperty("remark", openPayWays.contains(payWay[0]) ? "已开通" : "未开通");
			item.addProperty("isShow", true);
			list.add(item);
		}
		JsonObject data = new JsonObject();
		data.add("payWayInfoList", list);
		data.addProperty("fromSetting", true);
		return new StandInPayServer.Answer(0, "ok", data, null);
	}

	/** opens or closes a pay way once the account's pay password is sent; without one it asks for it */
	private StandInPayServer.Answer unifiedSwitch(JsonObject request) {
		String payWay = text(request, "payWayType");
		String sent = rsa(text(request, "mobilePwd"));
		if (sent == null) {
			return new StandInPayServer.Answer(0, "ok", payWay(payWay, "JDP_CHECKPWD"), null);
		}
		if (!sent.equals(password)) {
			return new StandInPayServer.Answer(1, "支付密码错误，请重新输入", null, null);
		}
		if ("close".equals(text(request, "opType"))) {
			openPayWays.remove(payWay);
		} else {
			openPayWays.add(payWay);
		}
		JsonObject data = payWay(payWay, "JDP_FINISH");
		data.addProperty("openSmallFreeId", text(request, "openSmallFreeId"));
		return new StandInPayServer.Answer(0, "设置成功", data, null);
	}

	private StandInPayServer.Answer facePay(boolean open) {
		JsonObject data = new JsonObject();
		if (open) {
			openPayWays.add("jdFacePay");
			data.addProperty("verifyType", "VERIFY_PASS");
		} else {
			openPayWays.remove("jdFacePay");
		}
		return new StandInPayServer.Answer(0, "ok", data, null);
	}

	/** the certificate is installed when the device says it has one and it was issued here */
	private StandInPayServer.Answer certificateStatus(JsonObject request) {
		JsonObject data = new JsonObject();
		try {
			Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
			des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(rsa(text(request, "data")).getBytes(StandardCharsets.UTF_8), 0, 8, "DES"));
			String bizData = new String(des.doFinal(Base64.getDecoder().decode(text(request, "bizData"))), StandardCharsets.UTF_8);
			data.addProperty("certExists", certIssued && JsonParser.parseString(bizData).getAsJsonObject().get("certExists").getAsBoolean());
		} catch (GeneralSecurityException | RuntimeException e) {
			return new StandInPayServer.Answer(-1, "无法解密的请求", null, null);
		}
		return new StandInPayServer.Answer(0, "ok", data, null);
	}

	private StandInPayServer.Answer certificateSms() {
		JsonObject data = new JsonObject();
		data.addProperty("commonTip", "验证码已发送至您的手机");
		return new StandInPayServer.Answer(0, "ok", data, null);
	}

	/** the account's SMS code confirms the install: the answer is the certificate for the public key sent */
	private StandInPayServer.Answer certificateConfirm(JsonObject request) {
		JsonObject bizData = bizData(request);
		if (bizData == null || smsCode == null || !smsCode.equals(text(bizData, "activeCode"))) {
			return new StandInPayServer.Answer(1, "验证码错误，请重新输入", null, null);
		}
		JsonObject data = new JsonObject();
		try {
			data.addProperty("certificate", certificate(text(request, "sessionKey"), Base64.getDecoder().decode(text(request, "publicKey"))));
		} catch (GeneralSecurityException | RuntimeException e) {
			return new StandInPayServer.Answer(1, "证书申请失败", null, null);
		}
		certIssued = true;
		return new StandInPayServer.Answer(0, "安装成功", data, null);
	}

	/** an X.509 certificate (DER, Base64) of the public key for the subject, signed with the stand-in's key */
	private String certificate(String subject, byte[] publicKey) throws GeneralSecurityException {
		byte[] algorithm = der(0x30, new byte[]{6, 9, 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 1, 1, 11}, new byte[]{5, 0});
		byte[] name = der(0x30, der(0x31, der(0x30, new byte[]{6, 3, 0x55, 4, 3}, der(0x0c, String.valueOf(subject).getBytes(StandardCharsets.UTF_8)))));
		SimpleDateFormat utc = new SimpleDateFormat("yyMMddHHmmss'Z'");
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		long now = System.currentTimeMillis();
		byte[] validity = der(0x30, der(0x17, utc.format(new Date(now)).getBytes(StandardCharsets.US_ASCII)),
				der(0x17, utc.format(new Date(now + 365L * 24 * 3600 * 1000)).getBytes(StandardCharsets.US_ASCII)));
		byte[] tbs = der(0x30, der(2, new byte[]{1}), algorithm, name, validity, name, publicKey);
		Signature signer = Signature.getInstance("SHA256withRSA");
		signer.initSign(keys.getPrivate());
		signer.update(tbs);
		byte[] signature = signer.sign();
		byte[] bits = new byte[signature.length + 1];
		System.arraycopy(signature, 0, bits, 1, signature.length);
		return Base64.getEncoder().encodeToString(der(0x30, tbs, algorithm, der(3, bits)));
	}

	/** a DER element: tag, length, the parts */
	private static byte[] der(int tag, byte[]... parts) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			body.write(part, 0, part.length);
		}
		int length = body.size();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		if (length >= 256) {
			out.write(0x82);
			out.write(length >> 8);
		} else if (length >= 128) {
			out.write(0x81);
		}
		out.write(length & 0xff);
		out.write(body.toByteArray(), 0, length);
		return out.toByteArray();
	}

	/** text the SDK RSA-encrypted with the stand-in's public key (Base64 blocks joined by '|'); null when there is none */
	private String rsa(String encrypted) {
		if (encrypted == null || encrypted.isEmpty()) {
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
		} catch (GeneralSecurityException | RuntimeException e) {
			return null;
		}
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
