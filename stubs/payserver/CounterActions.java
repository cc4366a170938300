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
 * key (phone, SMS code, card number) are read with the stand-in's private key. The pay-info
 * page's sub-flows are answered the same way, from the account's channels (installments, coupons,
 * combining, card and phone or face checks, quick loan, new cards) and what was sent.
 * The pay settings actions answer from the account's open pay ways (small free, face pay): their
 * status, the pay-way list, the switch (which asks for the pay password, RSA-encrypted with the
 * same key), face pay's open and close; the digital certificate's status, SMS and confirmation,
 * which checks the account's SMS code and issues a certificate, signed with the stand-in's key, for
 * the public key sent.
 */
package payserver;

import static payserver.StandInPayServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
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
	/** by channel id: the periods of its installments, its coupons and its common coupons (id to amount off) */
	private final Map<String, int[]> plans = new HashMap<String, int[]>();
	private final Map<String, Map<String, String>> coupons = new HashMap<String, Map<String, String>>();
	private final Map<String, Map<String, String>> commonCoupons = new HashMap<String, Map<String, String>>();
	/** by channel id: what a channel that needs combining can pay of an order */
	private final Map<String, String> parts = new LinkedHashMap<String, String>();
	/** by channel id: the cards a BaiTiao quick-pay channel (bizMethod /btQuickQuery) of the account lends into */
	private final Map<String, String[]> loanCards = new HashMap<String, String[]>();
	/** the ids of the channels the account pays by a face check (commendPayWay jdFacePay) */
	private final Set<String> faceChannels = new HashSet<String>();
	/** by channel id: the card number and phone a payment with it is checked against */
	private final Map<String, String[]> cardChecks = new HashMap<String, String[]>();
	/** whether a finished payment offers to set a mobile pay password (setPayPassword) */
	private boolean offersPassword;
	/** the SMS code a resend sends in place of the first one */
	private String resentSmsCode;
	/** the account holder's name and ID number; none for an account without real name */
	private String holderName;
	private String holderId;
	/** what the last payment's coupon took off the order's amount */
	private BigDecimal discount = BigDecimal.ZERO;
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
		server.on("visitControl", (request, headers) -> actions.visitControl(request));
		server.on("repeatActiveCode", (request, headers) -> actions.repeatActiveCode(request));
		server.on("login", (request, headers) -> actions.login(request));
		server.on("access", (request, headers) -> actions.access(request));
		server.on("qrVisitControl", (request, headers) -> actions.qrVisitControl(request));
		server.on("frontVerifyStatus", (request, headers) -> actions.frontVerifyStatus(request));
		server.on("verifyCardBin", (request, headers) -> actions.verifyCardBin(request));
		server.on("aucSendMsg", (request, headers) -> actions.aucSendMsg(request));
		server.on("aucConfirm", (request, headers) -> actions.aucConfirm(request));
		server.on("fetchCouponInfo", (request, headers) -> actions.fetchCouponInfo(request));
		server.on("fetchPlanInfo", (request, headers) -> actions.fetchPlanInfo(request));
		server.on("fetchCommonCoupon", (request, headers) -> actions.fetchCommonCoupon(request));
		server.on("getCombinInfo", (request, headers) -> actions.combination(request));
		server.on("setPayPassword", (request, headers) -> actions.setPayPassword(request));
		server.on("getPrePayChannel", (request, headers) -> actions.prePayChannels(request));
		server.on("preVerifyCardBin", (request, headers) -> actions.verifyCardBin(request));
		server.on("bindCard", (request, headers) -> actions.bindCard(request));
		server.on("btQuickQuery", (request, headers) -> actions.btQuickQuery(request));
		server.on("btQuickPaySendSMS", (request, headers) -> actions.btQuickPaySendSms(request));
		server.on("btQuickPayConfirm", (request, headers) -> actions.btQuickPayConfirm(request));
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

	/** a scanned payment code of a logged-in account: the order whose id the code carries; the server guides the rest (nextStep) */
	private StandInPayServer.Answer qrVisitControl(JsonObject request) {
		if (text(request, "sessionKey") == null) {
			return new StandInPayServer.Answer(1, "请重新登录", null, null);
		}
		JsonObject order = orders.get(String.valueOf(text(request, "token")));
		if (order == null) {
			return new StandInPayServer.Answer(1, "无效的付款码", null, null);
		}
		JsonObject data = orderAnswer(order);
		data.addProperty("nextStep", "PayInfo");
		return new StandInPayServer.Answer(0, "ok", data, null);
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
			addOffers(copy);
			payChannels.add(copy);
		}
		JsonObject config = new JsonObject();
		config.add("orderDisInfo", orderInfo);
		config.add("payChannelList", payChannels);
		if (channels.size() > 0) {
			config.addProperty("defaultPayChannel", text(channels.get(0).getAsJsonObject(), "id"));
		}
		config.addProperty("certSession", UUID.randomUUID().toString());
		config.add("certInfo", certInfo());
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
		if (text(request, "bizData") == null && smsCode != null) {
			return resendSms();
		}
		JsonObject bizData = bizData(request);
		discount = discount(request);
		if (bizData == null) {
			return new StandInPayServer.Answer(-1, "无法解密的请求", null, null);
		}
		if (parts.containsKey(text(request, "payChannelId"))) {
			return new StandInPayServer.Answer(1, "余额不足，请组合支付", null, null);
		}
		if (faceChannels.contains(text(request, "payChannelId"))) {
			return text(request, "ivepResult") == null ? new StandInPayServer.Answer(1, "请先完成刷脸验证", null, null) : finished();
		}
		String[] checkedCard = cardChecks.get(text(request, "payChannelId"));
		if (checkedCard != null) {
			return payCheckingCard(bizData.get("bankCard"), checkedCard);
		}
		if ("JDP_ADD_NEWCARD".equals(text(request, "payChannelId")) && bizData.get("bankCard") instanceof JsonObject) {
			return payWithNewCard(bizData.getAsJsonObject("bankCard"));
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
		resultInfo.addProperty("extraMsg", minus(amount, discount));
		response.add("resultInfo", resultInfo);
		JsonObject displayData = new JsonObject();
		displayData.addProperty("amount", minus(amount, discount));
		displayData.addProperty("needSucPage", true);
		offerSetting(displayData);
		response.add("displayData", displayData);
		return new StandInPayServer.Answer(0, "支付成功", response, null);
	}

	private static JsonObject step(String nextStep) {
		JsonObject response = new JsonObject();
		response.addProperty("nextStep", nextStep);
		return response;
	}

	/** the last channel pays in installments, one plan for each number of periods; the first is its default */
	public CounterActions installments(int... periods) {
		plans.put(lastChannelId(), periods);
		return this;
	}

	/** the last channel has a coupon that takes this much off; its list is fetched when the user opens it */
	public CounterActions coupon(String id, String off) {
		coupons.computeIfAbsent(lastChannelId(), key -> new LinkedHashMap<String, String>()).put(id, off);
		return this;
	}

	/** the last channel has a common coupon (discountOffInfo) that takes this much off; the first is used by default */
	public CounterActions commonCoupon(String id, String off) {
		commonCoupons.computeIfAbsent(lastChannelId(), key -> new LinkedHashMap<String, String>()).put(id, off);
		return this;
	}

	/** the last channel can pay only this much of an order: choosing it combines it with another channel */
	public CounterActions paysOnly(String part) {
		parts.put(lastChannelId(), part);
		return this;
	}

	/** the last channel is BaiTiao quick pay (bizMethod /btQuickQuery): a loan paid out to one of these cards, the first its default, after an SMS code */
	public CounterActions quickLoan(String... cards) {
		loanCards.put(lastChannelId(), cards);
		return this;
	}

	/** paying with the last channel asks for a face check (commendPayWay jdFacePay) instead of the password */
	public CounterActions paysByFace() {
		faceChannels.add(lastChannelId());
		return this;
	}

	/** paying with the last channel asks for its card number and phone (commendPayWay, needCheckCardNumberAndPhone) instead of the password */
	public CounterActions checksCardAndPhone(String cardNumber, String phone) {
		cardChecks.put(lastChannelId(), new String[] {cardNumber, phone});
		return this;
	}

	/** a resend of the SMS code (a pay request without bizData while the code is asked) sends this new code */
	public CounterActions resentSmsCode(String code) {
		resentSmsCode = code;
		return this;
	}

	/** after a payment the account is offered to set its mobile pay password */
	public CounterActions offersPassword() {
		offersPassword = true;
		return this;
	}

	/** the account holder has real name: this name and ID number */
	public CounterActions holder(String name, String idNumber) {
		holderName = name;
		holderId = idNumber;
		return this;
	}

	private String lastChannelId() {
		return text(channels.get(channels.size() - 1).getAsJsonObject(), "id");
	}

	/** a channel's installments, coupons (their label and counts; the list is fetched) and common coupons */
	private void addOffers(JsonObject channel) {
		String id = text(channel, "id");
		channel.addProperty("token", id);
		if (loanCards.containsKey(id)) {
			channel.addProperty("bizMethod", "/btQuickQuery");
			channel.addProperty("needCheckPwd", false);
		}
		if (faceChannels.contains(id)) {
			channel.addProperty("commendPayWay", "jdFacePay");
			channel.addProperty("needCheckPwd", false);
		}
		if (cardChecks.containsKey(id)) {
			channel.addProperty("commendPayWay", "mobilePwd");
			channel.addProperty("needCheckCardNumberAndPhone", true);
			channel.addProperty("needCheckPwd", false);
		}
		if (parts.containsKey(id)) {
			channel.addProperty("needCombin", true);
			channel.addProperty("needCombinDesc", "可用" + parts.get(id) + "元, 需组合支付");
		}
		if (plans.containsKey(id)) {
			channel.add("planInfo", plan(id, null, amount));
		}
		Map<String, String> own = coupons.get(id);
		if (own != null) {
			JsonObject couponInfo = new JsonObject();
			couponInfo.addProperty("couponLabel", "优惠券");
			couponInfo.addProperty("totalCouponInfo", own.size() + "张");
			couponInfo.addProperty("canUseCouponDesc", own.size() + "张可用");
			channel.add("couponInfo", couponInfo);
		}
		Map<String, String> common = commonCoupons.get(id);
		if (common != null) {
			JsonObject discountOffInfo = new JsonObject();
			discountOffInfo.addProperty("couponLabel", "优惠");
			discountOffInfo.addProperty("canUseCouponDesc", common.size() + "张可用");
			discountOffInfo.addProperty("defaultCouponId", common.keySet().iterator().next());
			JsonArray list = new JsonArray();
			for (Map.Entry<String, String> coupon : common.entrySet()) {
				list.add(commonCoupon(coupon.getKey(), "减" + coupon.getValue() + "元", minus(amount, new BigDecimal(coupon.getValue()))));
			}
			discountOffInfo.add("couponList", list);
			channel.add("discountOffInfo", discountOffInfo);
		}
	}

	/** the plans of the channel for the amount, defaultPlanId the one asked for or the first */
	private JsonObject plan(String channelId, String defaultPlanId, String payAmount) {
		int[] periods = plans.get(channelId);
		JsonObject planInfo = new JsonObject();
		planInfo.addProperty("planLabel", "分期");
		planInfo.addProperty("defaultPlanId", defaultPlanId != null ? defaultPlanId : String.valueOf(periods[0]));
		JsonArray planList = new JsonArray();
		for (int period : periods) {
			JsonObject plan = new JsonObject();
			plan.addProperty("pid", String.valueOf(period));
			plan.addProperty("info", period + "*" + new BigDecimal(payAmount).divide(BigDecimal.valueOf(period), 2, BigDecimal.ROUND_UP) + "元");
			plan.addProperty("selectInfo", period + "期");
			plan.addProperty("planPayInfo", "plan-" + period);
			plan.addProperty("canUse", true);
			planList.add(plan);
		}
		planInfo.add("planList", planList);
		return planInfo;
	}

	private static JsonObject commonCoupon(String id, String info, String realAmount) {
		JsonObject coupon = new JsonObject();
		coupon.addProperty("pid", id);
		coupon.addProperty("info", info);
		coupon.addProperty("canUse", true);
		coupon.addProperty("couponPayInfo", id);
		coupon.addProperty("realAmount", realAmount);
		return coupon;
	}

	/** the coupons of the channel the token names, for all its plans */
	private StandInPayServer.Answer fetchCouponInfo(JsonObject request) {
		String channelId = text(request, "token");
		Map<String, String> own = coupons.get(channelId);
		if (own == null) {
			return new StandInPayServer.Answer(1, "暂无优惠券", null, null);
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<String, String> entry : own.entrySet()) {
			JsonObject coupon = new JsonObject();
			coupon.addProperty("pid", entry.getKey());
			coupon.addProperty("info", "减" + entry.getValue() + "元");
			coupon.addProperty("canUse", true);
			coupon.addProperty("needAsk", true);
			coupon.addProperty("couponPayInfo", entry.getKey());
			JsonArray planIds = new JsonArray();
			for (int period : plans.getOrDefault(channelId, new int[0])) {
				planIds.add(String.valueOf(period));
			}
			coupon.add("applyPlanIds", planIds);
			list.add(coupon);
		}
		JsonObject data = new JsonObject();
		data.add("couponList", list);
		return new StandInPayServer.Answer(0, "ok", data, null);
	}

	/** the plans of the channel the token names with the coupon asked for taken off the amount */
	private StandInPayServer.Answer fetchPlanInfo(JsonObject request) {
		String channelId = text(request, "token");
		if (!plans.containsKey(channelId)) {
			return new StandInPayServer.Answer(1, "暂无分期", null, null);
		}
		String off = coupons.getOrDefault(channelId, new HashMap<String, String>()).get(text(request, "couponId"));
		String payAmount = minus(amount, off == null ? BigDecimal.ZERO : new BigDecimal(off));
		JsonObject data = new JsonObject();
		data.add("planInfo", plan(channelId, text(request, "planId"), payAmount));
		data.addProperty("realAmount", payAmount);
		data.addProperty("shouldPayDesc", amount);
		return new StandInPayServer.Answer(0, "ok", data, null);
	}

	/** not using a common coupon: the "coupon" that pays the whole amount */
	private StandInPayServer.Answer fetchCommonCoupon(JsonObject request) {
		JsonArray list = new JsonArray();
		list.add(commonCoupon(text(request, "couponId"), "不使用优惠", amount));
		JsonObject data = new JsonObject();
		data.add("commonCouponList", list);
		return new StandInPayServer.Answer(0, "ok", data, null);
	}

	/**
	 * The combination for a channel that can pay only a part: it pays its part first (top), the
	 * rest is paid by the first of the account's other channels (commended) or another of them.
	 */
	private StandInPayServer.Answer combination(JsonObject request) {
		String topId = text(request, "channelId");
		String part = parts.get(topId);
		if (part == null) {
			return new StandInPayServer.Answer(1, "该渠道无需组合支付", null, null);
		}
		JsonObject data = new JsonObject();
		JsonArray combinList = new JsonArray();
		for (JsonElement element : channels) {
			JsonObject channel = element.getAsJsonObject();
			JsonObject info = new JsonObject();
			info.addProperty("pid", text(channel, "id"));
			info.addProperty("desc", text(channel, "desc"));
			info.addProperty("token", text(channel, "id"));
			info.addProperty("canUse", true);
			info.addProperty("needCheckPwd", channel.get("needCheckPwd").getAsBoolean());
			if (topId.equals(text(channel, "id"))) {
				info.addProperty("amountDesc", part);
				data.add("topChannel", info);
			} else if (!parts.containsKey(text(channel, "id"))) {
				info.addProperty("amountDesc", minus(amount, new BigDecimal(part)));
				combinList.add(info);
			}
		}
		if (combinList.size() == 0) {
			return new StandInPayServer.Answer(1, "暂无可组合的支付方式", null, null);
		}
		data.add("combinList", combinList);
		data.addProperty("commendChannel", text(combinList.get(0).getAsJsonObject(), "pid"));
		return new StandInPayServer.Answer(0, "ok", data, null);
	}

	/** the SMS code is sent again: the new one (when the account has one) replaces the first */
	private StandInPayServer.Answer resendSms() {
		if (resentSmsCode != null) {
			smsCode = resentSmsCode;
		}
		return new StandInPayServer.Answer(2, "验证码已重新发送", step("InputSMS"), null);
	}

	/** the offer to set a mobile pay password after the payment, with the token setting it takes */
	private void offerSetting(JsonObject displayData) {
		if (!offersPassword) {
			return;
		}
		JsonObject paySetInfo = new JsonObject();
		paySetInfo.addProperty("setType", "pwd");
		paySetInfo.addProperty("title", "设置支付密码");
		paySetInfo.addProperty("buttonText", "设置支付密码");
		paySetInfo.addProperty("desc", "设置6位数字支付密码");
		paySetInfo.addProperty("notSetInfo", "暂不开通");
		paySetInfo.addProperty("bizTokenKey", "SET-" + UUID.randomUUID());
		displayData.addProperty("needSet", true);
		displayData.add("paySetInfo", paySetInfo);
	}

	/** the mobile pay password (RSA-encrypted) becomes the account's, for the token the success page was given */
	private StandInPayServer.Answer setPayPassword(JsonObject request) {
		String token = text(request, "bizTokenKey");
		String mobilePwd = decrypt(text(request, "mobilePwd"));
		if (token == null || !token.startsWith("SET-") || mobilePwd == null || !mobilePwd.matches("\\d{6}")) {
			return new StandInPayServer.Answer(1, "设置失败，请重试", null, null);
		}
		password = mobilePwd;
		offersPassword = false;
		return new StandInPayServer.Answer(0, "设置成功", null, null);
	}

	/** the quick loan of a BaiTiao quick-pay channel: the cards it pays out to, confirmed by an SMS code */
	private StandInPayServer.Answer btQuickQuery(JsonObject request) {
		String channelId = text(request, "payChannelId");
		String[] cards = loanCards.get(channelId);
		if (cards == null) {
			return new StandInPayServer.Answer(1, "该渠道不支持极速借款", null, null);
		}
		JsonArray cardList = new JsonArray();
		for (int i = 0; i < cards.length; i++) {
			JsonObject card = new JsonObject();
			card.addProperty("bankCardId", "C" + i);
			card.addProperty("needConfirm", true);
			card.addProperty("cardDesc", cards[i]);
			card.addProperty("cardInfo", "card-" + i);
			cardList.add(card);
		}
		JsonObject data = new JsonObject();
		data.addProperty("token", "BT-" + channelId);
		data.add("bankCardList", cardList);
		data.addProperty("defaultBankCardId", "C0");
		data.addProperty("needCheckPwd", false);
		data.addProperty("commendPayWay", "activeCode");
		return new StandInPayServer.Answer(0, "ok", data, null);
	}

	/** the channels an order of the front entry can pay with (the account's), with the real-name info of the account */
	private StandInPayServer.Answer prePayChannels(JsonObject request) {
		if (text(request, "selectParam") == null) {
			return new StandInPayServer.Answer(1, "订单信息有误", null, null);
		}
		JsonObject data = new JsonObject();
		data.add("payChannelList", channels.deepCopy());
		data.add("certInfo", certInfo());
		data.add("url", new JsonObject());
		return new StandInPayServer.Answer(0, "ok", data, null);
	}

	/** a card (its number and phone RSA-encrypted) is bound to the account and becomes a channel of it */
	private StandInPayServer.Answer bindCard(JsonObject request) {
		JsonElement card = request.get("bankCard");
		String cardNo = card instanceof JsonObject ? decrypt(text(card.getAsJsonObject(), "bankCardNum")) : null;
		String phone = card instanceof JsonObject ? decrypt(text(card.getAsJsonObject(), "telephone")) : null;
		if (cardNo == null || !cardNo.matches("\\d{12,19}")) {
			return new StandInPayServer.Answer(1, "卡号有误，请重新输入", null, null);
		}
		if (phone == null || !phone.matches("1\\d{10}")) {
			return new StandInPayServer.Answer(1, "手机号有误，请重新输入", null, null);
		}
		String last4 = cardNo.substring(cardNo.length() - 4);
		channel("CARD-" + last4, "测试银行(" + last4 + ")");
		JsonObject cardInfo = new JsonObject();
		cardInfo.addProperty("payChannelId", "CARD-" + last4);
		cardInfo.addProperty("desc", "测试银行(" + last4 + ")");
		cardInfo.addProperty("phoneEnd", phone.substring(phone.length() - 4));
		JsonObject data = new JsonObject();
		data.add("cardInfo", cardInfo);
		return new StandInPayServer.Answer(0, "绑卡成功", data, null);
	}

	/** the loan's SMS code is sent for a card of the quick loan */
	private StandInPayServer.Answer btQuickPaySendSms(JsonObject request) {
		String token = text(request, "token");
		if (token == null || !token.startsWith("BT-") || text(request, "cardInfo") == null) {
			return new StandInPayServer.Answer(1, "请选择收款银行卡", null, null);
		}
		return new StandInPayServer.Answer(0, "验证码已发送", new JsonObject(), null);
	}

	/** the loan is paid with the SMS code of the account */
	private StandInPayServer.Answer btQuickPayConfirm(JsonObject request) {
		JsonObject bizData = bizData(request);
		String activeCode = bizData == null ? null : text(bizData, "activeCode");
		if (activeCode == null || !activeCode.equals(smsCode)) {
			return new StandInPayServer.Answer(1, "验证码错误，请重新输入", null, null);
		}
		return finished();
	}

	/** the account's real-name info, masked; an account without real name types its own */
	private JsonObject certInfo() {
		JsonObject certInfo = new JsonObject();
		certInfo.addProperty("certType", "ID");
		certInfo.addProperty("defaultCertType", "ID");
		JsonObject idCard = new JsonObject();
		idCard.addProperty("certType", "ID");
		JsonArray certTypes = new JsonArray();
		certTypes.add(idCard);
		certInfo.add("certTypeList", certTypes);
		certInfo.addProperty("certlevel", holderName == null ? "0" : "1");
		if (holderName != null) {
			certInfo.addProperty("nameMask", "*" + holderName.substring(1));
			certInfo.addProperty("isNameMask", true);
			certInfo.addProperty("isShowNameMask", true);
			certInfo.addProperty("certNumMask", holderId.substring(0, 3) + "****" + holderId.substring(holderId.length() - 2));
			certInfo.addProperty("isCertNumMask", true);
			certInfo.addProperty("isShowCertNumMask", true);
		} else {
			certInfo.addProperty("isEditFullName", true);
			certInfo.addProperty("isEditCertNumMask", true);
			certInfo.addProperty("isShowCertType", true);
		}
		return certInfo;
	}

	/**
	 * A card number (12 to 19 digits) typed in (binding a card, or a new card on the pay-info page) is
	 * recognised: the bank its first six digits name, else one starting with 4 or 5 is a credit card,
	 * which asks for its validity and cvv2; the card goes with the account's real-name info.
	 */
	private StandInPayServer.Answer verifyCardBin(JsonObject request) {
		String cardNo = decrypt(text(request, "cardNo"));
		if (cardNo == null || !cardNo.matches("\\d{12,19}")) {
			return new StandInPayServer.Answer(1, "卡号有误，请重新输入", null, null);
		}
		String[] bank = BANKS.get(cardNo.substring(0, 6));
		boolean credit = bank != null ? "CREDIT".equals(bank[2]) : cardNo.startsWith("4") || cardNo.startsWith("5");
		JsonObject card = new JsonObject();
		card.addProperty("bankName", bank != null ? bank[0] : "测试银行");
		card.addProperty("bankCodeEn", bank != null ? bank[1] : "TEST");
		card.addProperty("bankCardType", credit ? "CREDIT" : "DEBIT");
		card.addProperty("bankCardNumMask", "****" + cardNo.substring(cardNo.length() - 4));
		card.addProperty("isValidate", credit);
		card.addProperty("isCVV", credit);
		card.add("certInfo", certInfo());
		JsonObject data = new JsonObject();
		data.add("bankCardInfo", card);
		data.addProperty("token", "BIN-" + cardNo.substring(cardNo.length() - 4));
		return new StandInPayServer.Answer(0, "ok", data, null);
	}

	/** a payment with a new card (in bizData): its number and an 11-digit phone the bank can send its code to */
	private StandInPayServer.Answer payWithNewCard(JsonObject card) {
		String cardNo = text(card, "bankCardNum");
		String phone = text(card, "telephone");
		if (cardNo == null || !cardNo.matches("\\d{12,19}")) {
			return new StandInPayServer.Answer(1, "卡号有误，请重新输入", null, null);
		}
		if (phone == null || !phone.matches("1\\d{10}")) {
			return new StandInPayServer.Answer(1, "手机号有误，请重新输入", null, null);
		}
		return finished();
	}

	/** a payment whose card (in bizData) must have the account's number and phone for the channel */
	private StandInPayServer.Answer payCheckingCard(JsonElement card, String[] checked) {
		if (!(card instanceof JsonObject) || !checked[0].equals(text(card.getAsJsonObject(), "bankCardNum"))
				|| !checked[1].equals(text(card.getAsJsonObject(), "telephone"))) {
			return new StandInPayServer.Answer(1, "卡号或手机号有误，请重新输入", null, null);
		}
		return finished();
	}

	/** what the coupon or common coupon of the pay request's extraInfo takes off */
	private BigDecimal discount(JsonObject request) {
		JsonElement extra = request.get("extraInfo");
		if (extra == null || !extra.isJsonObject()) {
			return BigDecimal.ZERO;
		}
		String channelId = text(request, "payChannelId");
		String off = coupons.getOrDefault(channelId, new HashMap<String, String>()).get(text(extra.getAsJsonObject(), "couponId"));
		if (off == null) {
			off = commonCoupons.getOrDefault(channelId, new HashMap<String, String>()).get(text(extra.getAsJsonObject(), "couponPayInfo"));
		}
		return off == null ? BigDecimal.ZERO : new BigDecimal(off);
	}

	private static String minus(String amount, BigDecimal off) {
		return off.signum() == 0 ? amount : new BigDecimal(amount).subtract(off).setScale(2).toPlainString();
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
		setInfo.addProperty("title", "jdFacePay".equals(payWay) ? "刷脸支付" : "fingerprint".equals(payWay) ? "指纹支付" : "小额免密支付");
		setInfo.addProperty("desc", "开通后支付更便捷");
		setInfo.addProperty("buttonText", open ? "关闭" : "立即开通");
		setInfo.addProperty("bizTokenKey", text(data, "bizTokenKey"));
		if ("fingerprint".equals(payWay)) {
			setInfo.addProperty("showDesc", "同意《指纹支付服务协议》并开通");
			setInfo.addProperty("protocalUrl", "https://pay.example/protocol/fingerprint");
		}
		data.add("paySetInfo", setInfo);
		return data;
	}

	/** the account's pay ways, each with whether it is open, and the order they are charged in */
	private StandInPayServer.Answer payWayList() {
		JsonArray list = new JsonArray();
		String[][] payWays = {{"smallfree", "小额免密支付"}, {"jdFacePay", "刷脸支付"}, {"fingerprint", "指纹支付"}, {"digitalCert", "数字证书"}, {"payorder", "扣款顺序"}};
		for (String[] payWay : payWays) {
			JsonObject item = new JsonObject();
			item.addProperty("payWayType", payWay[0]);
			item.addProperty("desc", payWay[1]);
			item.addProperty("remark", "payorder".equals(payWay[0]) ? "" : openPayWays.contains(payWay[0]) ? "已开通" : "未开通");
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
		String sent = decrypt(text(request, "mobilePwd"));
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
			des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(decrypt(text(request, "data")).getBytes(StandardCharsets.UTF_8), 0, 8, "DES"));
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

	/**
	 * The request's bizData: the AES key comes RSA-encrypted in "data" (Base64 blocks joined by
	 * '|'), bizData is AES (ECB, PKCS5) of JSON in Base64. Null when it can't be read.
	 */
	private JsonObject bizData(JsonObject request) {
		try {
			String key = decrypt(text(request, "data"));
			Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
			aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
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

	/** text the SDK encrypted with the stand-in's public key, or null */
	private String decrypt(String encrypted) {
		return StandInPayServer.rsaDecrypt(keys.getPrivate(), encrypted);
	}
}
