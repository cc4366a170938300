/*
 * Sends requests through PayModel.onlineExecute to a local server and records, with Recorder,
 * every callback of the TypedResultHandler in order. The first test covers success, a refused
 * connection, an unparseable body, a cancel, and synchronous mode; the second covers the mock
 * protocol answering in the server's place. setUp registers the server handlers and maps each
 * OrderParam subclass to its own CPProtocolAction, because the action is chosen by the param's
 * class. Asynchronous outcomes are delivered on the main looper, so await keeps running it until
 * the recorder sees finish.
 */
package com.talrinor.payment.quanotor.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branorio.network.NetClient;
import com.branorio.network.protocol.CPProtocolAction;
import com.branorio.network.protocol.CPProtocolGroup;
import com.branorio.network.protocol.RequestParam;
import com.google.gson.JsonObject;
import com.talrinor.maframe.ResultHandler;
import com.talrinor.maframe.TypedResultHandler;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.dal.OnlinePayClient;
import com.talrinor.payment.quanotor.core.protocol.CPUrl;
import com.talrinor.payment.quanotor.core.protocol.PayRequestParam;
import com.talrinor.payment.quanotor.counter.entity.FrontPayChannelResponse;
import com.talrinor.payment.quanotor.counter.protocol.FrontPayChannelParam;
import com.talrinor.payment.quanotor.front.mock.MockFrontProtocol;
import com.talrinor.payment.quanotor.front.model.FrontModel;
import com.talrinor.payment.quanotor.front.protocol.FrontProtocol;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import payserver.StandInPayServer;

@RunWith(RobolectricTestRunner.class)
public class PayModelTest {

	/**
	 * Its field names are the JSON keys the payOrder handler writes into the data object.
	 */
	public static class Receipt {
		public String orderId;
		public String amount;
	}

	/**
	 * Filled from the control object that payOrder returns.
	 */
	public static class Control {
		public String msgTitle;
	}

	/** a counter-like request: one class per case, as StepLine takes one request of a class at a time */
	public static class OrderParam extends PayRequestParam {
		public String orderId;
		public String amount;
	}

	/**
	 * Has no handler or answer of its own beyond its URL; it differs from OrderParam only in the
	 * action setUp maps to it.
	 */
	public static class CancelledParam extends OrderParam {
	}

	public static class RefusedParam extends OrderParam {
	}

	public static class GarbledParam extends OrderParam {
	}

	/**
	 * Has no action of its own in setUp, yet the sync test expects its request to succeed with
	 * payOrder's answer.
	 */
	public static class SyncParam extends OrderParam {
	}

	/** what reached the handler, in order */
	static class Recorder extends TypedResultHandler<Receipt, String, Control> {
		/**
		 * Each entry names a callback in arrival order, and success and failure entries carry
		 * their message or code, so a whole sequence is compared as one string.
		 */
		final List<String> calls = new ArrayList<String>();
		Receipt receipt;
		Control control;

		@Override
		protected boolean onStart() {
			calls.add("start");
			return true;
		}

		@Override
		protected void onSuccess(Receipt data, String message, Control control) {
			calls.add("success " + message);
			receipt = data;
			this.control = control;
		}

		@Override
		protected void onFailure(int code, String message) {
			calls.add("failure " + code);
		}

		@Override
		protected void onCancelled() {
			calls.add("cancel");
		}

		@Override
		protected void onFinish() {
			calls.add("finish");
		}

		/**
		 * Polled by await; the wait stops once finish has been recorded.
		 */
		boolean finished() {
			return calls.contains("finish");
		}
	}

	/** a model of the counter's kind */
	static class OrderModel extends PayModel {
		OrderModel() {
			super(RuntimeEnvironment.getApplication());
		}

		/**
		 * Uses a new Recorder for every request. In asynchronous mode it returns before any
		 * outcome arrives; in synchronous mode, as the last test step shows, the whole sequence
		 * has already been recorded when it returns.
		 */
		Recorder send(RequestParam param) {
			Recorder recorder = new Recorder();
			onlineExecute(param, recorder);
			return recorder;
		}
	}

	private StandInPayServer server;
	private OrderModel model;

	@Before
	public void setUp() throws Exception {
		server = StandInPayServer.start();
		// Set before the actions below are built with CPUrl.counterUrl.
		RunningContext.URL_COUNTER = server.baseUrl();
		// Echoes the order into the answer. For example, order A-17 with amount 25.80 yields the
		// message "paid 25.80" and the control title "order A-17".
		server.on("payOrder", (request, headers) -> {
			JsonObject receipt = new JsonObject();
			receipt.addProperty("orderId", request.get("orderId").getAsString());
			receipt.addProperty("amount", request.get("amount").getAsString());
			JsonObject control = new JsonObject();
			control.addProperty("msgTitle", "order " + request.get("orderId").getAsString());
			return new StandInPayServer.Answer(0, "paid " + request.get("amount").getAsString(), receipt, control);
		});
		// The 1.5 s delay keeps the request in flight long enough for model.cancel() to come
		// first; an interrupt is passed on by re-setting the flag.
		server.on("slowOrder", (request, headers) -> {
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return new StandInPayServer.Answer(0, "late", null, null);
		});
		// Answers with a plain string where a Receipt object is expected, which the test shows
		// arriving as failure 13.
		server.on("garbled", (request, headers) -> new StandInPayServer.Answer(0, "ok", "not a receipt", null));
		int closedPort;
		// Takes a free port and closes it at once, so nothing is listening there; a request to it
		// fails to connect, which the test shows arriving as failure 11.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		CPProtocolGroup.addAction(OrderParam.class, new CPProtocolAction(CPUrl.counterUrl("payOrder"), false, Receipt.class, String.class, Control.class));
		CPProtocolGroup.addAction(RefusedParam.class, new CPProtocolAction("http://127.0.0.1:" + closedPort + "/payOrder", false, Receipt.class, String.class, Control.class));
		CPProtocolGroup.addAction(CancelledParam.class, new CPProtocolAction(CPUrl.counterUrl("slowOrder"), false, Receipt.class, String.class, Control.class));
		CPProtocolGroup.addAction(GarbledParam.class, new CPProtocolAction(CPUrl.counterUrl("garbled"), false, Receipt.class, String.class, Control.class));
		model = new OrderModel();
	}

	@After
	public void tearDown() {
		// A static flag; it is reset here so that a test which sets it doesn't affect the next
		// one.
		RunningContext.mock = false;
		server.stop();
	}

	/**
	 * Fills the shared fields and returns the same instance with its own subclass type, so the
	 * subclass still selects its action.
	 */
	private static <P extends OrderParam> P order(P param, String orderId, String amount) {
		param.orderId = orderId;
		param.amount = amount;
		return param;
	}

	/**
	 * Waits up to 500 passes of 10 ms, about 5 s, running the main looper each time so that posted
	 * callbacks run.
	 */
	private static void await(Recorder recorder) throws InterruptedException {
		for (int i = 0; i < 500 && !recorder.finished(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void requestOutcomesReachTheNotifierInAsyncAndInSyncMode() throws Exception {
		Recorder paid = model.send(order(new OrderParam(), "A-17", "25.80"));
		await(paid);
		assertEquals("[start, success paid 25.80, finish]", paid.calls.toString());
		assertEquals("A-17", paid.receipt.orderId);
		assertEquals("order A-17", paid.control.msgTitle);
		assertEquals("25.80", server.received("payOrder").get(0).get("amount").getAsString());

		Recorder refused = model.send(order(new RefusedParam(), "A-18", "1.00"));
		await(refused);
		assertEquals("[start, failure 11, finish]", refused.calls.toString());

		Recorder garbled = model.send(order(new GarbledParam(), "A-19", "1.00"));
		await(garbled);
		assertEquals("[start, failure 13, finish]", garbled.calls.toString());

		Recorder cancelled = model.send(order(new CancelledParam(), "A-20", "1.00"));
		// Cancels while slowOrder is still sleeping; the handler must then see cancel and still
		// finish, with no success or failure.
		model.cancel();
		await(cancelled);
		assertEquals("[start, cancel, finish]", cancelled.calls.toString());

		// Switched on only after the asynchronous cases, because the sync case checks its calls
		// right after send, without await.
		NetClient.setSynchronizeMode();
		Recorder sync = model.send(order(new SyncParam(), "A-21", "3.00"));
		assertEquals("[start, success paid 3.00, finish]", sync.calls.toString());
	}

	@Test
	public void withMockSetTheMockProtocolAnswersInsteadOfTheServer() throws Exception {
		// A handler for the same action is registered so that the last assertion can show the
		// server was never asked.
		RunningContext.mock = true;
		server.on("getPrePayChannel", (request, headers) -> new StandInPayServer.Answer(0, "from the server", null, null));
		OnlinePayClient.addMockProtocol("front", new MockFrontProtocol(), FrontProtocol.getInstance());
		final List<FrontPayChannelResponse> answers = new ArrayList<FrontPayChannelResponse>();
		final List<String> calls = new ArrayList<String>();
		new FrontModel(RuntimeEnvironment.getApplication()).getFrontChannelList(new FrontPayChannelParam(), new ResultHandler<FrontPayChannelResponse>() {
			@Override
			protected void onSuccess(FrontPayChannelResponse data, String message) {
				answers.add(data);
			}

			@Override
			protected void onFinish() {
				calls.add("finish");
			}
		});
		// Same wait as await: up to 5 s, until onFinish has run.
		for (int i = 0; i < 500 && calls.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, answers.size());
		// The second channel's id comes from MockFrontProtocol's answer, not from the server.
		assertEquals("topChannelId", answers.get(0).payChannelList.get(1).id);
		assertTrue(server.received("getPrePayChannel").isEmpty());
	}
}
