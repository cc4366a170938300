package com.branorio.bury.module;

import android.content.Context;
import android.text.TextUtils;

import com.branorio.network.NetClient;
import com.branorio.bury.BuryAccountInfo;
import com.branorio.bury.RunningContext;
import com.branorio.bury.db.AccountLog;
import com.branorio.bury.db.EventLog;
import com.branorio.bury.net.BuryResultNotifier;
import com.branorio.network.NetModel;
import com.branorio.bury.protocol.BuryProtocol;
import com.branorio.bury.protocol.EventInfo;
import com.branorio.bury.protocol.EventParam;
import com.branorio.bury.protocol.RealTimeParam;
import com.branorio.bury.utils.DateUtils;
import com.branorio.bury.utils.JsonUtil;
import com.branorio.bury.utils.NetSpeedController;
import com.branorio.bury.utils.TrafficController;
import com.branorio.network.ResultCallbackAdapter;
import com.branorio.network.protocol.RequestParam;
import com.talrinor.maframe.Result;
import com.talrinor.maframe.ResultNotifier;
import com.talrinor.maframe.ResultNotifyTask;

import java.util.ArrayList;
import java.util.List;

/**
 * On Wi-Fi, events are sent at once. Otherwise they are stored as JSON through EventLog and
 * uploaded later by eventBatchSend.
 */
public class BuryModule extends NetModel {

	private static final int RETRY_COUNT = 2;

	private int mRetryCount = 0;
	private EventLog mEventLog = null;
	private AccountLog mAccountLog = null;
	private int mSendCount = 0;
	private NetSpeedController netSpeedController = null;
	private TrafficController trafficController = null;
	boolean enableUpload = true;
	int lowNetSpeedCount = 0;

	/**
	 * Registers the bury protocol on every construction, so the addresses follow
	 * RunningContext.URL_BURY as it is when the module is made.
	 */
	public BuryModule(Context context) {
		super(context);
		NetClient.addProtocol(new BuryProtocol());
		mEventLog = EventLog.getInstance(context);
		mAccountLog = AccountLog.getInstance(context);
	}

	/**
	 * On Wi-Fi the event is sent at once and the notifier hears the outcome; otherwise it is
	 * stored (see SaveEventlog) and the notifier hears nothing.
	 */
	public void eventSend(String eventId, String label,
			ResultNotifier<?> notifier) {

		if (RunningContext.isWifi()) {
			List<EventInfo> eventList = new ArrayList<EventInfo>();
			EventInfo event = new EventInfo();
			event.eventId = eventId;
			event.label = label;
			event.createTime = DateUtils.getCurrentTime();
			eventList.add(event);
			EventParam net = new EventParam();
			net.eventList = eventList;
			send(net, notifier);
		} else {
			SaveEventlog(eventId, label);
		}
	}

	/**
	 * Stores an event for the next eventBatchSend, under the account that is current now. The
	 * createTime is the time of this call.
	 */
	public void SaveEventlog(String eventId, String label) {
		EventInfo event = new EventInfo();
		event.eventId = eventId;
		event.label = label;
		event.createTime = DateUtils.getCurrentTime();
		String eventData = JsonUtil.ObjectToJson(event);
		mEventLog.addEvent(eventData);
	}

	public void pageSend(String pageName, String pageTime,
			BuryResultNotifier<Void> notifier) {

		if (RunningContext.isWifi()) {
			List<EventInfo> eventList = new ArrayList<EventInfo>();
			EventInfo event = new EventInfo();
			event.pageName = pageName;
			event.pageTime = pageTime;
			eventList.add(event);
			EventParam net = new EventParam();
			net.eventList = eventList;
			send(net, notifier);
		} else {
			EventInfo event = new EventInfo();
			event.pageName = pageName;
			event.pageTime = pageTime;
			String eventData = JsonUtil.ObjectToJson(event);
			// Page events are stored without a createTime, unlike eventSend.
			mEventLog.addEvent(eventData);
		}

	}

	/**
	 * Uploads stored events per account, up to 10 at a time, oldest first. mRetryCount is reset
	 * only on success, not per account, so two failures in a row end the whole run. The run also
	 * stops when a listener clears enableUpload. The previous run left enableUpload false, so
	 * each run starts by setting it again.
	 */
	public void eventBatchSend() {
		mRetryCount = 0;
		enableUpload = true;
		Result<Void> result = new Result<Void>(1);
		List<String> accountList = mAccountLog.getAccounts();
		int accountNum = accountList.size();
		for (int i = 0; mRetryCount < RETRY_COUNT && enableUpload && i < accountNum; i++) {
			String accountStr = accountList.get(i);
			BuryAccountInfo accountInfo = JsonUtil.JsonToObject(accountStr,
					BuryAccountInfo.class);
			EventParam net = new EventParam();
			net.setAccount(accountInfo);
			List<EventInfo> resultList = new ArrayList<EventInfo>();

			// EventLog hashes this string, so it must equal the account string that was current
			// when the events were stored.
			List<String> list = mEventLog.getEventList(accountStr, 10);
			while (mRetryCount < RETRY_COUNT && enableUpload && list != null && list.size()!= 0) {
				mSendCount = list.size();
				resultList.clear();
				for (int j = 0; j < mSendCount; j++) {
					EventInfo info = JsonUtil.JsonToObject(list.get(j),
							EventInfo.class);
					resultList.add(info);
				}
				net.eventList = resultList;
				// Restarts speed and traffic monitoring for each batch and sets enableUpload back
				// to true.
				uploadControllerStart(mContext);
				result = mNetClient.payExecute(net);
				if (result != null && result.code == Result.OK) {
					// Deletes the mSendCount lowest ids, which are the rows just sent. Events
					// added meanwhile have higher ids and survive.
					mEventLog.deleteEventList(accountStr, mSendCount);
					mRetryCount = 0;
				} else {
					mRetryCount++;
				}
				// After a failure nothing was deleted, so the same batch is read and sent again.
				list = mEventLog.getEventList(accountStr, 10);
			}
		}
		uploadControllerEnd();
	}

	public void appStatus(String status, BuryResultNotifier<Void> notifier) {
		RealTimeParam net = new RealTimeParam();
		net.appStatus = status;
		net.createTime = DateUtils.getCurrentTime();
		send(net, notifier);
	}

	/**
	 * Sends like onlineExecute, but without its StepLine check: that check drops a request whose
	 * class was sent less than 500 ms before, which suits a double tap but would lose events that
	 * come in quick succession. A notifier that refuses in prepare gets notifyFinish and nothing is
	 * sent.
	 */
	private <DataType> void send(final RequestParam param, final ResultNotifier<DataType> notifier) {
		onlineExecute(new ResultNotifyTask<DataType>(notifier) {

			@Override
			protected void onExecute() {
				mNetClient.payExecute(param, new ResultCallbackAdapter<DataType>(notifier));
			}
		});
	}

	/**
	 * The account JSON is kept so a later batch upload can match stored events to it.
	 */
	public void updateAccountInfo(BuryAccountInfo info) {
		RunningContext.setAccountInfo(info);
		String accountStr = JsonUtil.ObjectToJson(info);
		if (TextUtils.isEmpty(accountStr)) {
			return;
		}
		if (mAccountLog.existAccount(accountStr)) {
			mAccountLog.updateAccount(accountStr);
		} else {
			mAccountLog.addAccount(accountStr);
		}
	}

	/**
	 * Runs before each batch; the controllers of the batch before are stopped first, so their
	 * timers do not run on.
	 */
	private void uploadControllerStart(Context context) {
		lowNetSpeedCount = 0;
		enableUpload = true;
		if (netSpeedController != null) {
			netSpeedController.end();
		}
		if (trafficController != null) {
			trafficController.end();
		}
		netSpeedController = new NetSpeedController();
		netSpeedController.setNetSpeedListener(new NetSpeedListener(this));
		netSpeedController.start();
		trafficController = new TrafficController(context);
		trafficController.setTrafficListener(new TrafficListener(this));
		trafficController.start();
	}

	/**
	 * Called once after all accounts; it leaves enableUpload false.
	 */
	private void uploadControllerEnd() {
		lowNetSpeedCount = 0;
		enableUpload = false;
		if (netSpeedController != null) {
			netSpeedController.end();
		}
		if (trafficController != null) {
			trafficController.end();
		}
	}
}
