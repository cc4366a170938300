/*
 * STAND-IN: the payment code server, on a StandInPayServer, in the SDK's answer format. The account
 * a test sets up (its pin, pay password, SMS code, pay channels, whether its code is open, a
 * payment made with the code shown, a large payment to verify) and what each request carries make
 * the answers. The SDK sends the pin, password, codes and its random key RSA-encrypted with the
 * server's public key: the stand-in has its own key pair, and the SDK is pointed at its public key
 * (EncryptTool.publicKey) as at its address (PaymentCodeConstants.baseUrl). entrance answers the
 * account's next step (NEEDAGREE, NEEDOPEN or FINISH); an open account's new code travels in
 * "info", DES-encrypted with the random key the request sent. open checks the password, then
 * asks for the SMS code (code 2, with an openResult that the code must come back with).
 */
package payserver;

import static payserver.StandInPayServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.UUID;

public class PaymentCodeActions {

	private final KeyPair keys;
	private final JsonArray channels = new JsonArray();
	private JsonElement channel;
	private String pin;
	private String password;
	private String smsCode;
	private boolean agreed = true;
	private boolean open;
	private String payment;
	private String largeTradeNum;
	private String randomKey;
	private String openResult;
	private String code;
	private int issued;

	private PaymentCodeActions() throws NoSuchAlgorithmException {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		keys = generator.generateKeyPair();
	}

	public static PaymentCodeActions register(StandInPayServer server) throws NoSuchAlgorithmException {
		PaymentCodeActions actions = new PaymentCodeActions();
		server.on("entrance", (request, headers) -> actions.entrance(request));
		server.on("signAgreement", (request, headers) -> actions.signAgreement(request));
		server.on("open", (request, headers) -> actions.open(request));
		server.on("repeatSmsCode", (request, headers) -> actions.repeatSmsCode(request));
		server.on("queryPayResult", (request, headers) -> actions.queryPayResult(request));
		server.on("getPayChannels", (request, headers) -> actions.getPayChannels(request));
		server.on("modifyPayWay", (request, headers) -> actions.modifyPayWay(request));
		server.on("largeAmountSMSVerify", (request, headers) -> actions.largeAmountSMSVerify(request));
		return actions;
	}

	/** the public key the SDK encrypts with (X.509, Base64) */
	public String publicKey() {
		return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
	}

	/** the account's pin (the host's jdId) and pay password */
	public PaymentCodeActions account(String pin, String password) {
		this.pin = pin;
		this.password = password;
		return this;
	}

	/** the SMS code the account's phone gets (opening, large payments) */
	public PaymentCodeActions smsCode(String smsCode) {
		this.smsCode = smsCode;
		return this;
	}

	/** the account's payment code is open */
	public PaymentCodeActions open() {
		this.open = true;
		return this;
	}

	/** the account has not signed the payment code agreement */
	public PaymentCodeActions needsAgreement() {
		this.agreed = false;
		return this;
	}

	/** adds a pay channel of the account; the first one is the code's channel */
	public PaymentCodeActions channel(String id, String name) {
		JsonObject added = new JsonObject();
		added.addProperty("channelId", id);
		added.addProperty("channelName", name);
		added.addProperty("canUse", true);
		channels.add(added);
		channel = channel == null ? added : channel;
		return this;
	}

	/** a merchant takes this amount with the code shown last */
	public PaymentCodeActions payment(String amount) {
		this.payment = amount;
		return this;
	}

	/** a large payment, by its trade number, waits for the SMS code */
	public PaymentCodeActions largePayment(String tradeNum) {
		this.largeTradeNum = tradeNum;
		return this;
	}

	private StandInPayServer.Answer entrance(JsonObject request) {
		if (!pin.equals(decrypt(text(request, "pin")))) {
			return refusal("账户信息有误");
		}
		randomKey = decrypt(text(request, "data"));
		return new StandInPayServer.Answer(0, "ok", info(), null);
	}

	private StandInPayServer.Answer signAgreement(JsonObject request) {
		if (!pin.equals(decrypt(text(request, "pin")))) {
			return refusal("账户信息有误");
		}
		agreed = true;
		return new StandInPayServer.Answer(0, "ok", info(), null);
	}

	/** the password first; then, when the account has an SMS code, that code with the openResult given */
	private StandInPayServer.Answer open(JsonObject request) {
		if (!pin.equals(decrypt(text(request, "pin")))) {
			return refusal("账户信息有误");
		}
		String activeCode = decrypt(text(request, "activeCode"));
		if (activeCode == null) {
			if (!password.equals(decrypt(text(request, "password")))) {
				return refusal("支付密码错误，请重新输入");
			}
			if (smsCode != null) {
				openResult = UUID.randomUUID().toString();
				JsonObject data = new JsonObject();
				data.addProperty("openResult", openResult);
				return new StandInPayServer.Answer(2, "验证码已发送至您的手机", data, null);
			}
		} else if (openResult == null || !openResult.equals(text(request, "openResult"))) {
			return refusal("请重新获取验证码");
		} else if (!activeCode.equals(smsCode)) {
			return refusal("验证码错误，请重新输入");
		}
		open = true;
		return new StandInPayServer.Answer(0, "开通成功", info(), null);
	}

	private StandInPayServer.Answer repeatSmsCode(JsonObject request) {
		if (openResult == null || !openResult.equals(text(request, "openResult"))) {
			return refusal("请重新开通");
		}
		openResult = UUID.randomUUID().toString();
		JsonObject data = new JsonObject();
		data.addProperty("openResult", openResult);
		return new StandInPayServer.Answer(0, "ok", data, null);
	}

	/** the payment made with the code sent, if that is the code shown last; else no result yet */
	private StandInPayServer.Answer queryPayResult(JsonObject request) {
		JsonObject data = new JsonObject();
		if (payment != null && code != null && code.equals(decrypt(text(request, "paymentCode")))) {
			JsonObject resultInfo = new JsonObject();
			resultInfo.addProperty("payStatus", "JDP_PAY_SUCCESS");
			JsonObject displayData = new JsonObject();
			displayData.addProperty("payResultDesc", "已付款" + payment + "元");
			data.add("payResultInfo", resultInfo);
			data.add("displayData", displayData);
			payment = null;
		}
		return new StandInPayServer.Answer(0, "ok", data, null);
	}

	private StandInPayServer.Answer getPayChannels(JsonObject request) {
		JsonObject data = new JsonObject();
		data.add("payChannelList", channels);
		return new StandInPayServer.Answer(0, "ok", data, null);
	}

	/** the channel sent becomes the code's channel when the account has it */
	private StandInPayServer.Answer modifyPayWay(JsonObject request) {
		for (JsonElement known : channels) {
			if (known.getAsJsonObject().get("channelId").getAsString().equals(text(request, "channelId"))) {
				channel = known;
				return new StandInPayServer.Answer(0, "ok", new JsonObject(), null);
			}
		}
		return refusal("该支付方式不可用");
	}

	private StandInPayServer.Answer largeAmountSMSVerify(JsonObject request) {
		if (largeTradeNum == null || !largeTradeNum.equals(text(request, "cpTradeNum"))) {
			return refusal("订单不存在");
		}
		if (smsCode == null || !smsCode.equals(text(request, "code"))) {
			return refusal("验证码错误，请重新输入");
		}
		largeTradeNum = null;
		return new StandInPayServer.Answer(0, "验证通过", null, null);
	}

	/** the account's state; an open account's new code goes in "info", DES-encrypted with the random key */
	private JsonObject info() {
		JsonObject info = new JsonObject();
		info.addProperty("nextStep", !agreed ? "NEEDAGREE" : open ? "FINISH" : "NEEDOPEN");
		info.addProperty("bizTokenKey", UUID.nameUUIDFromBytes(pin.getBytes(StandardCharsets.UTF_8)).toString());
		info.addProperty("serverTime", System.currentTimeMillis() / 1000);
		info.add("payChannel", channel);
		if (agreed && open && randomKey != null) {
			code = String.format("18%08d%08d", Math.abs(pin.hashCode()) % 100000000, ++issued);
			JsonObject secret = new JsonObject();
			secret.addProperty("pattern", "CODE");
			secret.addProperty("useServer", true);
			secret.addProperty("payCode", code);
			info.addProperty("info", StandInPayServer.des(secret.toString(), randomKey));
		}
		return info;
	}

	private static StandInPayServer.Answer refusal(String message) {
		return new StandInPayServer.Answer(1, message, null, null);
	}

	/** text the SDK encrypted with the stand-in's public key, or null */
	private String decrypt(String text) {
		return StandInPayServer.rsaDecrypt(keys.getPrivate(), text);
	}
}
