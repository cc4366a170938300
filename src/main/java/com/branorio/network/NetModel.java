/*
 * Base for network models that send RequestParam requests through one NetClient built from the
 * given context. Each onlineExecute overload first checks the request with isValidRequest. It then
 * wraps the send in a ResultNotifyTask run on mContext, so NetClient reports back to the notifier
 * through a callback adapter. onlinePayExcute sends a batch of requests straight through one
 * shared adapter after preparing the notifier.
 */
package com.branorio.network;

import android.content.Context;

import com.branorio.network.ResultCallbackAdapter;
import com.branorio.network.TypedResultCallbackAdapter;
import com.branorio.network.protocol.RequestParam;
import com.talrinor.maframe.ResultNotifier;
import com.talrinor.maframe.ResultNotifyTask;
import com.talrinor.maframe.StepLine;
import com.talrinor.maframe.TypedResultNotifier;

import java.util.ArrayList;

public class NetModel {
	
	protected NetClient mNetClient = null;
	protected Context mContext = null;
	
	protected NetModel(Context context){
		mContext = context;
		mNetClient = new NetClient(context);
	}
	
	public void cancel() {
		cancel(mContext);
	}
	
	/**
	 * Static so execution tied to a context can be cancelled without a model instance.
	 */
	public static void cancel(Context context) {
		NetClient.cancelExecute(context);
	}

	protected <DataType> void onlineExecute(final RequestParam param,
			final ResultNotifier<DataType> notifier) {
		// When the check fails, no task is built and the notifier is never called.
		if (isValidRequest(param)) {
			ResultNotifyTask task = new ResultNotifyTask(notifier) {

				@Override
				protected void onExecute() {
					mNetClient.payExecute(param, new ResultCallbackAdapter(
							notifier));
				}

			};
			task.execute(mContext);
		}
	}

	protected <DataType, MessageType, ControlType> void onlineExecute(
			final RequestParam param,
			final TypedResultNotifier<DataType, MessageType, ControlType> notifier) {
		if (isValidRequest(param)) {
			ResultNotifyTask task = new ResultNotifyTask(notifier) {

				@Override
				protected void onExecute() {
					mNetClient.payExecute(param,
							new TypedResultCallbackAdapter(notifier));
				}

			};
			task.execute(mContext);
		}
	}

	protected void onlineExecute(final RequestParam param,
			final ResultCallbackAdapter<?> adapter) {
		if (isValidRequest(param)) {
			// The task is built from the adapter's own notifier, so the task and the callback
			// report to the same object.
			ResultNotifyTask task = new ResultNotifyTask(adapter.notifier()) {

				@Override
				protected void onExecute() {
					mNetClient.payExecute(param, adapter);
				}

			};
			task.execute(mContext);
		}
	}

	protected void onlineExecute(final RequestParam param,
			final TypedResultCallbackAdapter<?, ?, ?> adapter) {
		if (isValidRequest(param)) {
			ResultNotifyTask task = new ResultNotifyTask(adapter.notifier()) {

				@Override
				protected void onExecute() {
					mNetClient.payExecute(param, adapter);
				}

			};
			task.execute(mContext);
		}
	}

	/**
	 * A prebuilt task skips isValidRequest entirely, and a null task is ignored.
	 */
	protected void onlineExecute(ResultNotifyTask task) {
		if (task != null) {
			task.execute(mContext);
		}
	}

	protected void onlinePayExcute(ArrayList<RequestParam> payParams,
			ResultNotifier<Object> notifier) {
		if (notifier != null) {
			// A null context is passed to prepare; if it returns false, the notifier is finished
			// and no request is sent.
			if (!notifier.prepare((Context) null)) {
				notifier.notifyFinish();
				return;
			}

			if (payParams != null && payParams.size() > 0) {
				// The adapter gets the request count, 3 for three params, and every send shares
				// it.
				final ResultCallbackAdapter<Object> adapter = new ResultCallbackAdapter<Object>(
						notifier, payParams.size());

				for (RequestParam param : payParams) {
					mNetClient.payExecute(param, adapter);
				}
			} else {
				// A null or empty list still finishes the notifier.
				notifier.notifyFinish();
			}
		}
	}

	protected void onlinePayExcute(ArrayList<RequestParam> payParams,
			ResultCallbackAdapter<Object> adapter) {
		// With a null adapter or notifier, the method returns without doing anything.
		if (adapter != null) {
			ResultNotifier<?> notifier = adapter.notifier();
			if (notifier != null) {
				if (!notifier.prepare((Context) null)) {
					notifier.notifyFinish();
					return;
				}

				if (payParams != null && payParams.size() > 0) {
					for (RequestParam param : payParams) {
						mNetClient.payExecute(param, adapter);
					}
				} else {
					notifier.notifyFinish();
				}
			}
		}
	}

	/**
	 * A repeatable request passes; otherwise the result of adding its canonical class name to
	 * StepLine decides.
	 */
	private boolean isValidRequest(RequestParam request) {
		return NetClient.isRepeatableRequest(request)
				|| StepLine.getInstance().add(
						request.getClass().getCanonicalName());
	}

}
