/*
 * STAND-IN: the general flow's counter server (bank card queries), on a StandInPayServer, in the
 * general flow's answer format {"code", "message", "resultData", "controlInfo"}. queryBankCard
 * answers with the card a test sets up under the number sent (a card being added) or under the
 * channel id sent: its bank, masked number and holder (the name DES-encrypted with the key the
 * flow decrypts it with), a token made from what was sent, and the flow's result (the card's pay
 * way, open). A card it doesn't know is refused.
 */
package payserver;

import static payserver.StandInPayServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BankCardActions {

	/** the key the general flow decrypts the holder's name with */
	private static final String NAME_KEY = "GU/lQAsAme";

	private final Map<String, JsonObject> cards = new ConcurrentHashMap<String, JsonObject>();

	private BankCardActions() {
	}

	public static BankCardActions register(StandInPayServer server) {
		BankCardActions actions = new BankCardActions();
		server.onRaw("queryBankCard", (request, headers) -> actions.query(request));
		return actions;
	}

	/** a card of the account, under its number or the id of the channel it stands behind */
	public BankCardActions card(String numberOrChannel, String bankName, String holder, String certNum) {
		JsonObject card = new JsonObject();
		card.addProperty("bankName", bankName);
		card.addProperty("bankCardNum", "**** " + numberOrChannel.substring(Math.max(0, numberOrChannel.length() - 4)));
		JsonObject certInfo = new JsonObject();
		certInfo.addProperty("fullName", holder);
		certInfo.addProperty("certNum", certNum);
		card.add("certInfo", certInfo);
		cards.put(numberOrChannel, card);
		return this;
	}

	private JsonObject query(JsonObject request) {
		JsonElement extraInfo = request.get("extraInfo");
		String cardNo = extraInfo != null && extraInfo.isJsonObject() ? text(extraInfo.getAsJsonObject(), "cardNo") : null;
		String key = cardNo != null ? cardNo : text(request, "payChannelId");
		JsonObject card = key == null ? null : cards.get(key);
		JsonObject answer = new JsonObject();
		if (card == null) {
			answer.addProperty("code", "1");
			answer.addProperty("message", "暂不支持该银行卡");
			return answer;
		}
		JsonObject bankCardInfo = card.deepCopy();
		JsonObject certInfo = bankCardInfo.getAsJsonObject("certInfo");
		certInfo.addProperty("fullName", StandInPayServer.des(text(certInfo, "fullName"), NAME_KEY));
		JsonObject payWay = new JsonObject();
		payWay.addProperty("payWay", text(card, "bankName") + text(card, "bankCardNum"));
		payWay.addProperty("status", "OPEN");
		JsonArray payWayInfoList = new JsonArray();
		payWayInfoList.add(payWay);
		JsonObject resultInfo = new JsonObject();
		resultInfo.add("payWayInfoList", payWayInfoList);
		JsonObject resultData = new JsonObject();
		resultData.add("bankCardInfo", bankCardInfo);
		resultData.addProperty("token", UUID.nameUUIDFromBytes((key + text(request, "appId")).getBytes(StandardCharsets.UTF_8)).toString());
		resultData.add("resultInfo", resultInfo);
		answer.addProperty("code", "0");
		answer.addProperty("message", "ok");
		answer.add("resultData", resultData);
		return answer;
	}
}
