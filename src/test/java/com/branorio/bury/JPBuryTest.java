/*
 * Records events through the shared JPBury instance, forces an upload, and then reads what the
 * server received through BuryActions. Uploads run on RunningContext's thread pool. batchSend
 * snapshots the pool's completed-task count before sending, and awaitBatchSends waits until that
 * count grows and the pool stays idle, so the stored-row count and the server's event list are
 * settled before any assertion. setUp points URL_BURY at the new server before JPBury.init,
 * because init already sends what earlier tests left stored. Each test starts with no active
 * network; the trace and status tests switch to Wi-Fi through setNetwork.
 */
package com.branorio.bury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.branorio.bury.db.DBHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrinor.payment.quanotor.bury.BuryManager;
import com.talrinor.payment.quanotor.bury.trace.TraceBury;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import payserver.BuryActions;
import payserver.StandInPayServer;

/**
 * The bury as the SDK uses it: JPBury.init, BuryManager.getJPBury() and BuryUtil's batch send,
 * uploading to the stand-in bury server. The event database lives as long as the process, so
 * each test names its own events.
 */
@RunWith(RobolectricTestRunner.class)
public class JPBuryTest {

	private StandInPayServer server;
	private BuryActions bury;
	private Application app;
	private JPBury jpBury;

	@Before
	public void setUp() throws Exception {
		server = StandInPayServer.start();
		// Registers the bury endpoints on this server; events(id) later returns the posted events
		// with that id.
		bury = BuryActions.register(server);
		// Set before init so that every upload in this test reaches this test's server and not the
		// server the previous test stopped.
		RunningContext.URL_BURY = server.baseUrl();
		app = RuntimeEnvironment.getApplication();
		// Starts with no active network, so the recording calls store their events instead of
		// sending them.
		setNetwork(null);
		// Snapshot taken before init so awaitBatchSends can tell when the send started by init has
		// finished.
		long done = RunningContext.threadPool().getCompletedTaskCount();
		// as JDPay's entries do; init uploads what earlier tests left stored
		JPBury.init(app);
		jpBury = BuryManager.getJPBury();
		awaitBatchSends(done);
	}

	@After
	public void tearDown() {
		// Turned back on here as well, so a failing disabled test cannot leave recording off for
		// the tests after it.
		BuryUtil.setEnabled(true);
		// Ends any session a test left open, so its values do not attach to the next test's
		// events.
		jpBury.stopSession();
		server.stop();
	}

	@Test
	public void eventsRecordedOfflineAreStoredUntilABatchSendUploadsThem() throws Exception {
		long stored = storedEvents();
		jpBury.onEvent("OFFLINE_EVENT", "7");
		jpBury.onPage("OFFLINE_PAGE", JPBuryTest.class);
		// Each of the two calls adds exactly one row while offline.
		assertEquals(stored + 2, storedEvents());
		assertTrue(bury.events("OFFLINE_EVENT").isEmpty());

		// A successful send removes every row it uploaded, which brings the count to 0.
		batchSend();
		assertEquals(0, storedEvents());
		assertEquals("7", label("OFFLINE_EVENT").get("value").getAsString());
		JsonObject page = label("OFFLINE_PAGE");
		assertEquals("page", page.get("type").getAsString());
		assertEquals("JPBuryTest", page.get("page").getAsString());
		// Page events carry the type "page", the simple class name and the sdk name inside their
		// label JSON.
		assertEquals("quanotor", page.get("sdkName").getAsString());
	}

	@Test
	public void theValuesOfASessionGoWithTheEventsRecordedInIt() throws Exception {
		// Values given at start and those added with updateSession both end up in the session
		// object of events recorded before stopSession.
		jpBury.startSession(jpBury.createSessionPack().with("mode", "PAY").with("orderId", "O-1"));
		jpBury.updateSession("bizName", "内单");
		jpBury.onClick("IN_SESSION", JPBuryTest.class);
		jpBury.stopSession();
		// Recorded after stopSession, so its label must have no session object at all.
		jpBury.onEvent("AFTER_SESSION");

		batchSend();
		JsonObject session = label("IN_SESSION").getAsJsonObject("session");
		assertEquals("PAY", session.get("mode").getAsString());
		assertEquals("O-1", session.get("orderId").getAsString());
		assertEquals("内单", session.get("bizName").getAsString());
		assertFalse(label("AFTER_SESSION").has("session"));
	}

	@Test
	public void aFailedUploadKeepsTheEventsForTheNextBatchSend() throws Exception {
		jpBury.onMethodFail("KEPT_METHOD", "face", "-3", "timeout");
		// While refusing, the server rejects the upload; the row must stay stored for the next
		// send.
		bury.setRefusing(true);
		batchSend();
		assertEquals(1, storedEvents());
		assertTrue(bury.events("KEPT_METHOD").isEmpty());

		bury.setRefusing(false);
		batchSend();
		assertEquals(0, storedEvents());
		assertEquals("timeout", label("KEPT_METHOD").get("errorMsg").getAsString());
	}

	@Test
	public void whileDisabledNothingIsRecorded() throws Exception {
		BuryUtil.setEnabled(false);
		jpBury.onEvent("DISABLED_EVENT");
		assertEquals(0, storedEvents());

		BuryUtil.setEnabled(true);
		batchSend();
		// Nothing was stored while recording was off, so the later send has no such event to
		// upload.
		assertTrue(bury.events("DISABLED_EVENT").isEmpty());
	}

	@Test
	public void anEntryThatGivesUpUploadsItsTraceOnWifi() throws Exception {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		// Per the assertions below, i adds to the info section and e to the error section; one e
		// entry makes the level "error", and a null value stays as JSON null.
		TraceBury.create("TRACE_OF_A_TEST_ENTRY").i("requestCode", 7).e("param.appId", null).upload();

		// The trace is uploaded on its own and not through batchSend, so this polls the server for
		// up to 500 × 10 ms = 5 s.
		for (int i = 0; i < 500 && bury.events("TRACE_OF_A_TEST_ENTRY").isEmpty(); i++) {
			Thread.sleep(10);
		}
		// The event's value holds the trace as a JSON string, so it is parsed a second time.
		JsonObject trace = JsonParser.parseString(label("TRACE_OF_A_TEST_ENTRY").get("value").getAsString()).getAsJsonObject();
		assertEquals("error", trace.get("level").getAsString());
		assertTrue(trace.getAsJsonObject("error").get("param.appId").isJsonNull());
		assertEquals("7", trace.getAsJsonObject("info").get("requestCode").getAsString());
		// The trace is sent directly over Wi-Fi and leaves no row behind.
		assertEquals(0, storedEvents());
	}

	@Test
	public void theAppComingToTheFrontAndGoingBackSendsEachStatus() throws Exception {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		BuryUtil.onAppFront(app);
		assertEquals("front", awaitStatus(1));
		BuryUtil.onAppBack(app);
		assertEquals("back", awaitStatus(2));
	}

	/** the app status in the n-th status body that the stand-in received */
	private String awaitStatus(int n) throws InterruptedException {
		// Polls for up to 5 s until at least n status bodies have arrived; get(n - 1) then reads
		// the n-th one. For example, n = 2 reads the body caused by onAppBack, and fewer bodies
		// make get throw.
		for (int i = 0; i < 500 && server.received(BuryActions.STATUS).size() < n; i++) {
			Thread.sleep(10);
		}
		return server.received(BuryActions.STATUS).get(n - 1).get("appStatus").getAsString();
	}

	/** type null: no network */
	private void setNetwork(Integer type) {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Builds a connected NetworkInfo of the given type (subtype 0, available); null removes
		// the active network.
		shadowOf(manager).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	private long storedEvents() {
		// Counts rows in the process-wide event database, which keeps its rows from one test to
		// the next.
		return DBHelper.getInstance(app).getDaoSession().getEventDao().count();
	}

	private void batchSend() throws InterruptedException {
		// Snapshot taken before the send so that only tasks finishing after it count.
		long done = RunningContext.threadPool().getCompletedTaskCount();
		BuryUtil.batchSend(app);
		awaitBatchSends(done);
	}

	/** batch sends run on the bury's pool: waits for one more to finish and the pool to stay idle */
	private static void awaitBatchSends(long doneBefore) throws InterruptedException {
		ThreadPoolExecutor pool = RunningContext.threadPool();
		// First wait, up to 1000 × 10 ms = 10 s, until at least one more task has completed since
		// the snapshot.
		for (int i = 0; i < 1000 && pool.getCompletedTaskCount() <= doneBefore; i++) {
			Thread.sleep(10);
		}
		// Second wait needs three 20 ms checks in a row with no active task, capped at 1000
		// checks. A task seen running resets the streak, so work scheduled by the send also
		// finishes.
		for (int idle = 0, i = 0; idle < 3 && i < 1000; i++) {
			Thread.sleep(20);
			idle = pool.getActiveCount() == 0 ? idle + 1 : 0;
		}
	}

	/** the label of the one event with this id that the stand-in received */
	private JsonObject label(String eventId) {
		List<JsonObject> events = bury.events(eventId);
		// Exactly one is expected, so a duplicate upload or an event left by another test fails
		// with the event id as the message.
		assertEquals(eventId, 1, events.size());
		// The label field is a JSON string, parsed here into an object.
		return JsonParser.parseString(events.get(0).get("label").getAsString()).getAsJsonObject();
	}
}
