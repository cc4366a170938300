/*
 * STAND-IN: the bury (analytics) server that the SDK uploads its events to can't be had here.
 * These are its two actions on the stand-in payment server: "payDataFrontService" takes a batch
 * of events (EventParam: the device and account fields and "eventList"), and
 * "payDataFrontRealTimeService" takes one app status (RealTimeParam: "appStatus", "createTime").
 * Both answer {"code": 0}. Each event of each batch is kept, so a test can read it back; the
 * status bodies are in the server's received(STATUS). Set refusing and both answer code -1 and
 * keep nothing, as a server that is down. The SDK's setting
 * com.branorio.bury.RunningContext.URL_BURY is pointed at the server's baseUrl().
 */
package payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BuryActions {

	public static final String EVENTS = "payDataFrontService";
	public static final String STATUS = "payDataFrontRealTimeService";

	private final List<JsonObject> events = new CopyOnWriteArrayList<JsonObject>();
	private volatile boolean refusing;

	private BuryActions() {
	}

	/** Registers both bury actions on the server; the returned object holds what they receive. */
	public static BuryActions register(StandInPayServer server) {
		final BuryActions bury = new BuryActions();
		server.on(EVENTS, (request, headers) -> {
			if (bury.refusing) {
				return new StandInPayServer.Answer(-1, "bury server down", null, null);
			}
			JsonElement list = request.get("eventList");
			if (list != null && list.isJsonArray()) {
				for (JsonElement event : (JsonArray) list) {
					if (event.isJsonObject()) {
						bury.events.add(event.getAsJsonObject());
					}
				}
			}
			return new StandInPayServer.Answer(0, "ok", null, null);
		});
		server.on(STATUS, (request, headers) -> {
			if (bury.refusing) {
				return new StandInPayServer.Answer(-1, "bury server down", null, null);
			}
			return new StandInPayServer.Answer(0, "ok", null, null);
		});
		return bury;
	}

	/** The events taken so far with this eventId, oldest first. */
	public List<JsonObject> events(String eventId) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject event : events) {
			JsonElement id = event.get("eventId");
			if (id != null && !id.isJsonNull() && eventId.equals(id.getAsString())) {
				found.add(event);
			}
		}
		return found;
	}

	/** While true both actions answer code -1 and keep nothing. */
	public void setRefusing(boolean refusing) {
		this.refusing = refusing;
	}
}
