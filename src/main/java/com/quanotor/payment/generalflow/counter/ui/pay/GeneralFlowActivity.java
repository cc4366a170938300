/*
 * Runs a payment counter and a real-name check as a stack of fragments, each paired with a
 * presenter that shares the PayUIData held here. onCreate turns the launching intent into a
 * CounterProcessor. On a fresh start, load sets up event tracking, builds the shared OkHttp client
 * and, in certification mode, queries the user's info to open the first fragment. Fragments then
 * call the public methods to show a pay channel, query or add a bank card, or finish. Results go
 * back through setResult as JSON under one extra key: 3000 or 1024 for the payment flow, 6000 for
 * real-name outcomes.
 */
package com.quanotor.payment.generalflow.counter.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.branorio.common.bury.autobury.JDPayBury;
import com.quanotor.payment.generalflow.JDPayGeneral;
import com.quanotor.payment.generalflow.R;
import com.quanotor.payment.generalflow.core.AppContextHolder;
import com.quanotor.payment.generalflow.core.ui.CPActivity;
import com.quanotor.payment.generalflow.core.url.UrlConfig;
import com.quanotor.payment.generalflow.counter.CounterProcessor;
import com.quanotor.payment.generalflow.counter.entity.BankCardResult;
import com.quanotor.payment.generalflow.counter.entity.CPPayResultInfo;
import com.quanotor.payment.generalflow.counter.entity.ControlInfo;
import com.quanotor.payment.generalflow.counter.entity.PayChannelExtraInfo;
import com.quanotor.payment.generalflow.counter.entity.PayChannelInfo;
import com.quanotor.payment.generalflow.counter.entity.RealNameResult;
import com.quanotor.payment.generalflow.counter.entity.ReturnExtraData;
import com.quanotor.payment.generalflow.counter.entity.UserInfoResult;
import com.quanotor.payment.generalflow.counter.protocol.CPOrderPayParam;
import com.quanotor.payment.generalflow.counter.protocol.CPQueryUserInfoParam;
import com.quanotor.payment.generalflow.counter.request.BankCardRequest;
import com.quanotor.payment.generalflow.counter.ui.addcard.AddBankCardFragment;
import com.quanotor.payment.generalflow.counter.ui.addcard.AddBankCardParam;
import com.quanotor.payment.generalflow.counter.ui.addcard.AddBankCardPresenter;
import com.quanotor.payment.generalflow.counter.ui.cardcert.BankCardCertFragment;
import com.quanotor.payment.generalflow.counter.ui.cardcert.BankCardCertParam;
import com.quanotor.payment.generalflow.counter.ui.cardcert.BankCardCertPresenter;
import com.quanotor.payment.generalflow.counter.ui.paychannel.PayChannelChecker;
import com.quanotor.payment.generalflow.counter.ui.paychannel.PayChannelFragment;
import com.quanotor.payment.generalflow.counter.ui.paychannel.PayChannelPresenter;
import com.quanotor.payment.generalflow.counter.ui.userinfo.UserInfoFragment;
import com.quanotor.payment.generalflow.counter.ui.userinfo.UserInfoParam;
import com.quanotor.payment.generalflow.counter.ui.userinfo.UserInfoPresenter;
import com.quanotor.payment.generalflow.net.HttpUtil;
import com.quanotor.payment.generalflow.net.callback.QueryCallback;
import com.quanotor.payment.generalflow.net.interceptor.LogInterceptor;
import com.quanotor.payment.generalflow.net.request.QueryUserInfoRequest;
import com.quanotor.payment.generalflow.net.response.JdpayResponse;
import com.quanotor.payment.generalflow.net.ssl.SslUtil;
import com.quanotor.payment.generalflow.util.QuanoTorLog;
import com.quanotor.payment.generalflow.util.JsonUtil;
import com.quanotor.payment.generalflow.util.StringUtil;
import com.quanotor.payment.generalflow.util.crypto.CryptoUtil;
import com.quanotor.payment.generalflow.widget.CPSecurityKeyBoard;
import com.quanotor.payment.generalflow.widget.CPToast;
import com.quanotor.payment.generalflow.widget.control.ControlCallback;
import com.talrinor.maframe.ResultHandler;
import com.talrinor.maframe.UIData;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

public class GeneralFlowActivity extends CPActivity {
	/**
	 * Public so fragments can reach the keyboard; it stays null when the layout has no such view,
	 * which is why onCreate checks before init.
	 */
	public CPSecurityKeyBoard securityKeyBoard;
	/**
	 * Set in onCreate from mUIData, which initUIData created as a PayUIData; every presenter built
	 * here is handed this same instance.
	 */
	public PayUIData payUIData = null;
	private ViewGroup fragmentContainer = null;
	private ViewGroup counterBackground = null;
	private long startTime = 0l;

	/**
	 * Every setResult call in this class uses this helper, so callers always find the serialized
	 * CPPayResultInfo under "JDPAY_ACCOUNT_RESULT".
	 */
	private Intent buildResultIntent(CPPayResultInfo payResultInfo) {
		String resultString = JsonUtil.objectToJson(payResultInfo, CPPayResultInfo.class);
		Intent intent = new Intent();
		intent.putExtra("JDPAY_ACCOUNT_RESULT", resultString);
		return intent;
	}

	/**
	 * Adds AppContextHolder.data to the caller's param and posts it as JSON. A non-empty answer
	 * opens the user-info fragment as the first entry; an empty answer or an error reports a
	 * real-name failure and closes the activity.
	 */
	private void queryUserInfo(final CPQueryUserInfoParam queryParam) {
		queryParam.setData(AppContextHolder.data);
		QueryUserInfoRequest queryRequest = new QueryUserInfoRequest();
		String postData = JsonUtil.objectToJson(queryParam, CPQueryUserInfoParam.class);
		queryRequest.send(this, UrlConfig.realNameUrl("queryUserInfo"), postData,
				new QueryCallback() {

					@Override
					public void onRequestStart() {
						// No progress dialog is shown on an activity that is already closing.
						if (!isFinishing()) {
							showCustomNetProgress(null);
						}
					}

					@Override
					public void onResponse(JdpayResponse response) {
						Object jsonObject = response.getResultData();
						// The result data arrives as a generic object, so it is written back to
						// JSON and read again to map it onto UserInfoResult.
						String resultData = JsonUtil.objectToJson(jsonObject, Object.class);
						UserInfoResult result = JsonUtil.jsonToObject(resultData, UserInfoResult.class);
						if (result == null || result.isUserInfoEmpty()) {
							onRealNameFail(null);
						} else {
							UserInfoParam userInfoParam = UserInfoParam.create(
									null, result, queryParam);
							UserInfoFragment simpleFragment = UserInfoFragment.newInstance();
							new UserInfoPresenter(payUIData, userInfoParam,
									simpleFragment);
							startFirstFragment(simpleFragment);
						}

					}

					// Control info is ignored, so such an answer neither opens a fragment nor
					// finishes the activity; only the progress dialog is dismissed.
					@Override
					public void onControlInfo(String serverCode,
											  ControlInfo controlInfo) {
					}

					@Override
					public void onError(String serverCode, String message) {
						// The toast appears only when there is a message and the activity is still
						// open, but the failure result is reported in every case.
						if (!isFinishing()) {
							if (!StringUtil.isEmpty(message)) {
								CPToast.makeText(message).show();
							}
						}
						onRealNameFail(null);
					}

					@Override
					public void onRequestFinish() {
						dismissCustomProgress();
					}
				});

	}

	/**
	 * Calls AppContextHolder.init first, then installs one OkHttp client with 10 second connect
	 * and read timeouts and a logging interceptor. Hostname checks are passed to the platform's
	 * default verifier. If building the SSL params throws, the trace is printed and
	 * setOkHttpClient is never reached, so HttpUtil keeps whatever client it had.
	 */
	private void initHttpClient() {
		AppContextHolder.init();
		try {
			SslUtil.SslParams sslParams = SslUtil.createSslParams(null, null, null);
			HttpUtil.setOkHttpClient(new OkHttpClient.Builder()
					.connectTimeout(10000, TimeUnit.MILLISECONDS)
					.readTimeout(10000, TimeUnit.MILLISECONDS)
					.addInterceptor(new LogInterceptor("TAG", false))
					.hostnameVerifier(new HostnameVerifier() {
						@Override
						public boolean verify(String hostname, SSLSession session) {
							return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
						}
					})
					.sslSocketFactory(sslParams.sslSocketFactory, sslParams.trustManager)
					.build());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Without a processor or a user-info query the activity closes with no result set. When
	 * certification mode is off this method starts nothing, and the first fragment must come from
	 * elsewhere.
	 */
	private void checkCertification() {
		if (payUIData.processor == null
				|| payUIData.processor.getmQueryUserInfoParam() == null) {
			finish();
			return;
		}
		// loadProcessor sets this static flag for a launch by entrance type, so that launch always
		// takes the query path.
		if (JDPayGeneral.isCertification) {
			queryUserInfo(payUIData.processor.getmQueryUserInfoParam());
		}
	}

	/**
	 * A serialized processor in the intent takes priority. A new one is built only when none was
	 * sent and "JDPAY_ENTRANCE_VERIFY" is present; otherwise the processor stays null and
	 * checkCertification finishes the activity.
	 */
	private void loadProcessor() {
		Intent intent = getIntent();
		payUIData.processor = (CounterProcessor) intent.getSerializableExtra("jdpay_Processer");
		String type = intent.getStringExtra("JDPAY_ENTRANCE_VERIFY");
		if (payUIData.processor == null && type != null) {
			// A launcher's bundle, through the host's deep link: the certification sends its
			// query, an order payment its session; neither sends an order. Both start with the
			// user's real-name info.
			CPQueryUserInfoParam query = JsonUtil.jsonToObject(intent.getStringExtra("JD_PAY_PARAM_CERTIFICATION"), CPQueryUserInfoParam.class);
			// When the certification JSON is missing or does not parse, the query is assembled
			// from the separate session, mode and app-source extras.
			if (query == null) {
				query = new CPQueryUserInfoParam();
				query.sessionKey = intent.getStringExtra("JDPAY_SESSIONKEY");
				query.mode = intent.getStringExtra("JDPAY_ACCOUNT_MODE");
				query.appSource = intent.getStringExtra("JDPAY_APP_SOURCE");
			}
			payUIData.processor = new CounterProcessor(type, null, query);
			JDPayGeneral.isCertification = true;
			// onCreate runs this before load, so initBuryInfo already sees the value stored here.
			AppContextHolder.buryInfo = intent.getStringExtra("JD_PAY_BURY_INFO");
		}
	}

	@Override
	protected UIData initUIData() {
		return new PayUIData();
	}

	/**
	 * Any exception from cancel is swallowed and only logged, so callers can invoke this without a
	 * try block.
	 */
	public void cancelPayment() {
		try {
			if (payUIData!=null) {
				payUIData.cancel();
			}
		} catch (Exception e) {
			QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "don't known add catch");
		}
	}

	/**
	 * The result is the caller's object if given, else the last response's resultInfo, else a new
	 * one. A non-empty errorCode forces failure. For example, (null, "E1") with no response yields
	 * a new result with status JDP_PAY_FAIL, errorCode E1 and an empty ReturnExtraData.
	 */
	public void finishWithResult(CPPayResultInfo payResultInfo, String errorCode) {
		if(payResultInfo == null) {
			if (payUIData != null && payUIData.payResponse != null && payUIData.payResponse.resultInfo != null) {
				payResultInfo = payUIData.payResponse.resultInfo;
			} else {
				payResultInfo = new CPPayResultInfo();
			}
		}
		if(!TextUtils.isEmpty(errorCode)) {
			payResultInfo.payStatus = "JDP_PAY_FAIL";
			payResultInfo.errorCode = errorCode;
			if(payResultInfo.extraData == null) {
				payResultInfo.extraData = new ReturnExtraData();
			}
		} else {
			// From here on payUIData is dereferenced without a check, so callers must invoke this
			// only after onCreate has set it.
			payResultInfo.payStatus = payUIData.payStatus;
		}
		payResultInfo.payType = payUIData.getPayConfig().getPayType();
		// The response's extraMsg overwrites the result's only when it is non-empty, so a message
		// already on the passed object otherwise survives.
		if (payUIData.payResponse != null && payUIData.payResponse.resultInfo != null &&
				!TextUtils.isEmpty(payUIData.payResponse.resultInfo.extraMsg)) {
			payResultInfo.extraMsg = payUIData.payResponse.resultInfo.extraMsg;
		}
		payResultInfo.realNameStatus = payUIData.realNameStatus;
		payResultInfo.authName = payUIData.authName;
		// isPayFlow decides both the result code, 3000 or 1024, and whether queryStatus and the
		// pay ways are copied.
		if (payUIData.getPayConfig().isPayFlow()) {
			payResultInfo.queryStatus = payUIData.queryStatus;
			// The pay ways of the payment's answer, when the flow has one (a refused card has none).
			if (payUIData.payResponse != null && payUIData.payResponse.resultInfo != null) {
				payResultInfo.payWayInfoList = payUIData.payResponse.resultInfo.payWayInfoList;
			}
			setResult(3000, buildResultIntent(payResultInfo));
		} else {
			setResult(1024,
					buildResultIntent(payResultInfo));
		}
		super.finish();

	}

	/**
	 * If parameters are missing, a toast is shown and nothing changes. If the checker rejects the
	 * channel, nothing is shown at all. An empty back stack forces startFirstFragment whatever
	 * startFirst says.
	 */
	public void showPayChannel(PayChannelInfo payChannelInfo, boolean startFirst) {
		if (payUIData == null || payUIData.processor == null || payUIData.getPayData() == null
				|| payChannelInfo.getPayChannel() == null) {
			CPToast.makeText("\u53c2\u6570\u9519\u8bef").show();
		} else {
			PayChannelChecker payChannelChecker = new PayChannelChecker();
			PayChannelFragment payChannelFragment = new PayChannelFragment();
			if (payChannelChecker.check(payUIData, payChannelInfo)) {
				new PayChannelPresenter(payChannelFragment, payUIData,
						payChannelChecker);
				if(isFragmentEntryCountZero()) {
					startFirstFragment(payChannelFragment);
				} else{
					if (startFirst){
						startFirstFragment(payChannelFragment);
					} else {
						startFragment(payChannelFragment);
					}
				}
			}
		}
	}

	public void onRealNameSuccess(RealNameResult result)
	{
		CPPayResultInfo payResultInfo = new CPPayResultInfo();
		payResultInfo.realNameStatus = "REAL_NAME_SUCCESS";
		setResult(6000, buildResultIntent(payResultInfo));
		finish();
	}

	public void handleControl(String message, ControlInfo controlInfo,
			ControlCallback callback) {
		if (controlInfo==null || callback==null) {
			CPToast.makeText(message).show();
		} else {
			callback.onControl(controlInfo);
		}
	}

	public void addBankCard(boolean startFirst) {
		AddBankCardParam addBankCardParam = new AddBankCardParam(payUIData, getString(R.string.general_jdpay_counter_add_bankcard));
		if (AddBankCardParam.isValid(addBankCardParam)) {
			AddBankCardFragment addBankCardFragment = AddBankCardFragment.newInstance();
			new AddBankCardPresenter(addBankCardFragment, payUIData, addBankCardParam);
			if(startFirst){
				startFirstFragment(addBankCardFragment);
			} else {
				startFragment(addBankCardFragment);
			}
		}
	}

	/**
	 * Marks payUIData as processing and requests the channel's card with its id and token, plus
	 * the order's appId and payParam when an order exists. The callback stores the card in
	 * payUIData and may open the card-certification fragment; a failure of any kind ends the flow.
	 */
	public void queryBankCard(final PayChannelInfo payChannelInfo,final boolean startFirst) {
		payUIData.setProcessing(true);
		if (payUIData == null || payUIData.processor == null || payUIData.getPayData() == null ||
				payChannelInfo.getPayChannel() == null){
			if (payUIData != null) {
				payUIData.setProcessing(false);
			}
			CPToast.makeText("\u53c2\u6570\u9519\u8bef").show();
		} else{
			String id = payChannelInfo.payChannel.id;
			// A launcher that sends no order queries the card without one.
			CPOrderPayParam order = payUIData.processor.getCPOrderPayParam();
			String payParam = order == null ? null : order.payParam;
			String appId = order == null ? null : order.appId;
			String token = payChannelInfo.payChannel.token;
			PayChannelExtraInfo extraInfo = payChannelInfo.extraInfo;
			new BankCardRequest(this).query(id, appId, payParam, token, extraInfo, new ResultHandler<BankCardResult>() {
				@Override
				protected void onSuccess(BankCardResult bankCardResult, String rawData) {
					handleBankCardResult(bankCardResult, rawData);
				}

				protected void handleBankCardResult(final BankCardResult bankCardResult, String rawData) {
					super.onSuccess(bankCardResult, rawData);

					// Success needs card info and a non-empty token. Otherwise the flow is logged,
					// marked JDP_PAY_FAIL and finished, so a partial answer never reaches a
					// fragment.
					if (payUIData != null && payChannelInfo != null && bankCardResult != null &&
							bankCardResult.bankCardInfo != null &&
							!TextUtils.isEmpty(bankCardResult.token)) {

						if (bankCardResult != null && bankCardResult.bankCardInfo != null
								&& bankCardResult.bankCardInfo.certInfo != null
								&& !TextUtils.isEmpty(bankCardResult.bankCardInfo.certInfo.fullName)) {
							// The certificate holder's name comes back encrypted and is replaced
							// in place, so the cert fragment receives the readable name.
							bankCardResult.bankCardInfo.certInfo.fullName = CryptoUtil.decrypt(bankCardResult.bankCardInfo.certInfo.fullName, "GU/lQAsAme");
						}

						payUIData.payChannelId = payChannelInfo.getPayChannel().id;
						payChannelInfo.bankCardInfo = bankCardResult.bankCardInfo;
						payUIData.bankCardToken = bankCardResult.token;
						// finishWithResult later reads this response's resultInfo, so a later exit
						// reports this card answer.
						payUIData.payResponse = bankCardResult;

						// With no certInfo, the card state is stored but no fragment is started
						// here, and the current screen stays in place.
						if (bankCardResult != null &&
								bankCardResult.bankCardInfo != null &&
								bankCardResult.bankCardInfo.certInfo != null) {
							String title = getString(R.string.general_finish);
							String info = getString(R.string.general_counter_update_bankcardinfo);
							BankCardCertParam certDialogParam = new BankCardCertParam(bankCardResult.bankCardInfo,
									bankCardResult.bankCardInfo.certInfo, info, title, payChannelInfo);

							// An invalid param leaves the stack unchanged, though the card data
							// above is already stored.
							if (BankCardCertParam.isValid(certDialogParam)) {
								BankCardCertFragment fragment = BankCardCertFragment.newInstance();
								new BankCardCertPresenter(fragment, payUIData, certDialogParam);
								if(isFragmentEntryCountZero()) {
									startFirstFragment(fragment);
								} else{
									if (startFirst){
										startFirstFragment(fragment);
									} else {
										startFragment(fragment);
									}
								}
							}
						}
					} else{
						QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "CPCardBinInfo is null");
						if (payUIData != null){
							payUIData.payStatus = "JDP_PAY_FAIL";
						}
						finishWithResult(null, null);
					}
				}

				@Override
				protected void onVerifyFailure(String message) {
					super.onVerifyFailure(message);

				}

				// No progress dialog while the card list is on top
				protected boolean onStart() {
					boolean result;
					// This is a substring test on the top fragment's name, so any name containing
					// CardListFragment's simple name skips the dialog and reports the start as
					// handled.
					if (getLastFragmentName().contains(CardListFragment.class.getSimpleName())) {
						result = true;
					} else {
						result = showNetProgress(null);
					}
					return result;
				}

				// errorCode and errorMsg are not passed on. The status set here is what
				// finishWithResult reports, because it is called with no error code.
				@Override
				protected void onFailure(int errorCode, String errorMsg) {
					payUIData.payStatus = "JDP_PAY_FAIL";
					finishWithResult(null, null);
				}

				protected void onFinish() {
					dismissProgress();
				}
			});
		}
	}

	/**
	 * Mirrors onRealNameSuccess: result code 6000 and a fresh result holding only the real-name
	 * status.
	 */
	public void onRealNameFail(RealNameResult result)
	{
		CPPayResultInfo payResultInfo = new CPPayResultInfo();
		payResultInfo.realNameStatus = "REAL_NAME_FAIL";
		setResult(6000, buildResultIntent(payResultInfo));
		finish();
	}

	/**
	 * Only result code 1005 with TYPE "2" closes this activity with a result; every other returned
	 * result is ignored here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (1005 == resultCode) {
			String type = data.getStringExtra("TYPE");
			if("2".equals(type)){
				finishWithResult(null, null);
			}
		}
	}


	/**
	 * While canBack is false, back presses are dropped entirely; with no UI data the default
	 * handling applies.
	 */
	@Override
	public void onBackPressed() {
		if (payUIData == null || payUIData.canBack) {
			super.onBackPressed();
		}
	}

	/**
	 * The order is needed: payUIData must be set before loadProcessor writes its processor. On a
	 * restored instance savedInstanceState is non-null, so load does not run again and neither
	 * re-initialises the client nor repeats the query.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		payUIData = (PayUIData) mUIData;
		loadProcessor();
		setContentView(R.layout.jdpay_general_flow_activity);
		fragmentContainer = findViewById(R.id.jdpay_fragment_container);
		counterBackground = (LinearLayout) findViewById(R.id.layout_counter_bg);
		securityKeyBoard = findViewById(R.id.security_keyboard);

		if (securityKeyBoard != null) {
			securityKeyBoard.init(this);
		}

		if (savedInstanceState == null) {
			load();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Records this instance as the foreground activity each time it resumes, so AppContextHolder
	 * points at the visible counter.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		AppContextHolder.currentActivity = this;
	}


	/**
	 * Tracking is set up with the buryInfo that loadProcessor stored. The HTTP client must exist
	 * before checkCertification sends the user-info query.
	 */
	@Override
	protected void load() {
		super.load();
		JDPayBury.initBuryInfo(getApplicationContext(), AppContextHolder.buryInfo);
		initHttpClient();
		checkCertification();
	}
}
