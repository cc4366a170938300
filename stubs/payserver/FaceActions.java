/*
 * STAND-IN: the face identity server that the identity check (FaceVerifyService) posts the
 * captured face to, on a StandInPayServer, in that server's own answer format
 * {"code", "msg", "data": {"token"}}. A request with face data for a pin is verified, and its token
 * is made from what was sent; one without face data is refused.
 */
package payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FaceActions {

	public static final String ACTION = "idAuth";

	private FaceActions() {
	}

	public static void register(StandInPayServer server) {
		server.onRaw(ACTION, (request, headers) -> {
			JsonElement faces = request.get("faceData");
			JsonElement pin = request.get("pin");
			JsonObject answer = new JsonObject();
			if (faces == null || !faces.isJsonArray() || ((JsonArray) faces).size() == 0 || pin == null) {
				answer.addProperty("code", 1);
				answer.addProperty("msg", "未检测到人脸");
				return answer;
			}
			String face = ((JsonArray) faces).get(0).getAsString();
			JsonObject data = new JsonObject();
			data.addProperty("token", UUID.nameUUIDFromBytes((pin.getAsString() + face).getBytes(StandardCharsets.UTF_8)).toString());
			answer.addProperty("code", 0);
			answer.addProperty("msg", "核验通过");
			answer.add("data", data);
			return answer;
		});
	}
}
