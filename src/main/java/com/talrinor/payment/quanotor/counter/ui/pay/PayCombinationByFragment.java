/*
 * Runs the combined-payment screen. onCreateView reads PayData from mUIData, and initView fills
 * the promotion, top-channel and recommended-channel views and wires list clicks to changeChannel,
 * which resolves the chosen CombinChannelInfo against the pay config and stores it in mPayData.
 * The pay button then opens PayCheckFragment, requests a risk signature, or calls pay directly.
 * The signature path races a 3-second timeout against the risk-service callback through mHandler,
 * and isRun lets just one of them reach pay. pay submits the order through counterProcessor,
 * drives the SmallCircleView animation, and sends success to a guide step or finishPay and failure
 * to an error dialog.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.risk.manager.IEncryptCompletionBlock;
import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.bury.BuryAdapter;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CPJDPayError;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.CombinChannelInfo;
import com.talrinor.payment.quanotor.util.CommonRePay;
import com.talrinor.payment.quanotor.util.GetRefreshPreparePay;
import com.talrinor.payment.quanotor.util.GuideByServerUtil;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.PayResultFailureUtil;
import com.talrinor.payment.quanotor.util.payloading.SmallCircleView;
import com.talrinor.payment.quanotor.util.payloading.interf.CircleListner;
import com.talrinor.payment.quanotor.util.payloading.interf.IJdPayCircleListener;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.dialog.CPDialog;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

import java.io.Serializable;

public class PayCombinationByFragment extends CPFragment {
	/**
	 * Message codes for mHandler: SUCCESS is sent when the risk service returns resultCode 0,
	 * FINISHI when it returns 1, and FAILE when the timeout fires; FAILE is handled by the default
	 * branch.
	 */
	private final int SUCCESS = 1;
	private final int FINISHI = 2;
	private final int FAILE = 3;
	public TextView mCombinationByPromotion = null;
	PayData mPayData = null;
	private TextView mCombinationDesc;
	private ListView mCombinationByList = null;
	private TextView mCombinationByText = null;
	private TextView mCombinationByPrice = null;
	private TextView mCombinationByAerText = null;
	private TextView mCombinationByAerPrice = null;
	private TextView mCombinationByCutPrice = null;
	private CPTitleBar mTitleBar = null;
	private CPButton mCombinationPayBtn = null;
	private RelativeLayout mCombinationLayout;
	private LinearLayout mCombinationMiddleLine;
	CombinationAdapter combinationAdapter = null;
	private CPPayInfo mPayInfo;

	/**
	 * Circle animation beside the pay button; pay replaces its finish listener on success so the
	 * follow-up step waits for the animation.
	 */
	SmallCircleView mSureImg;
	private TextView mSureTv;
	IJdPayCircleListener finishListenner;

	/**
	 * Copied from topChannel.success. When true, the lower channel chooser is hidden,
	 * changeChannel leaves its text alone, and back asks for confirmation.
	 */
	boolean isComBinAgain = false;
	/**
	 * Encrypted data from the risk service, read by mHandler on SUCCESS.
	 */
	String signRiskCode = "";
	
	/**
	 * Replaced with a fresh Message before each send because a Message already handed to a Handler
	 * cannot be sent again.
	 */
	Message message = new Message();
	/**
	 * Gate shared by the timeout and the risk callback: the first message handled while true calls
	 * pay and clears it, so later messages are ignored.
	 */
	boolean isRun = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AutoBurier.onEvent(getModelName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mPayInfo is the pay info whose payChannel changeChannel overwrites when a channel is
		// chosen.
		mPayData = (PayData) mUIData;
		mPayInfo = mPayData.getPayInfo();

		// Without a combination response no view is inflated, initView never runs, and every view
		// field stays null.
		if (mPayData.combinationResponse == null)
			return null;

		View view = inflater.inflate(R.layout.jdpay_combination_by_fragment, container, false);

		initTitleBar(view);
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Redraws the list from combinationResponse, whose commendChannel may have changed while
		// another screen was shown.
		if (combinationAdapter != null) {
			combinationAdapter.notifyDataSetChanged();
		}
	}

	private void initTitleBar(View view) {
		mTitleBar = (CPTitleBar) view.findViewById(R.id.jdpay_combination_by_title);

		mTitleBar.getTitleTxt().setText(getString(R.string.jdpay_pay_combination_by_title));
		mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
		mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jdpay_icon_back);

		// Colour 0 is fully transparent, so the layout behind shows through the title bar.
		mTitleBar.getTitleLayout().setBackgroundColor(0);

		mTitleBar.getTitleLeftImg().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((CounterActivity) mActivity).onBackPressed();
			}
		});

		mActivity.setTitleBar(mTitleBar);
	}

	private void initView(View view) {

		mSureImg = (SmallCircleView) view.findViewById(R.id.jdpay_cardinfo_img_pay);
		mSureImg.setCircleListner(new CircleListner() {

			@Override
			public void finish() {
				finishListenner.isFinished(true);
			}
		});
		mSureTv = (TextView) view.findViewById(R.id.jdpay_cardinfo_txt_pay);
		
		mCombinationByPromotion = (TextView) view.findViewById(R.id.jdpay_combination_by_promotion);

		mCombinationByAerText = (TextView) view.findViewById(R.id.jdpay_aer_combination_text);
		mCombinationByAerPrice = (TextView) view.findViewById(R.id.jdpay_aer_combination_price);
		mCombinationByText = (TextView) view.findViewById(R.id.jdpay_combination_text);
		mCombinationByPrice = (TextView) view.findViewById(R.id.jdpay_combination_price);
		mCombinationByCutPrice = (TextView) view.findViewById(R.id.jdpay_combination_notice);
		mCombinationDesc = (TextView) view.findViewById(R.id.jdypay_combination_text);

		mCombinationByList = (ListView) view.findViewById(R.id.jdpay_combination_listview);
		mCombinationPayBtn = (CPButton) view.findViewById(R.id.jdpay_combination_pay_btn);
		mCombinationLayout = (RelativeLayout) view.findViewById(R.id.jdpay_combination);
		mCombinationMiddleLine = (LinearLayout) view.findViewById(R.id.jdpay_combination_middle_line);

		// The promotion line shows only when the config, its orderDisInfo and a non-empty
		// orderPromotionDesc are all present.
		if (mPayData.counterProcessor.getPayConfig() == null || mPayData.counterProcessor.getPayConfig().orderDisInfo == null || TextUtils.isEmpty(mPayData.counterProcessor.getPayConfig().orderDisInfo.orderPromotionDesc)) {
			mCombinationByPromotion.setVisibility(View.GONE);
		} else {
			mCombinationByPromotion.setVisibility(View.VISIBLE);
			mCombinationByPromotion.setText(mPayData.counterProcessor.getPayConfig().orderDisInfo.orderPromotionDesc);
		}

		if (null != mPayData.combinationResponse) {
			if (null != mPayData.combinationResponse.desc) {
				mCombinationDesc.setText(mPayData.combinationResponse.desc);
			}
			if (null != mPayData.combinationResponse.topChannel) {
				mCombinationByAerText.setText(mPayData.combinationResponse.topChannel.desc);
				mCombinationByAerPrice.setText(mPayData.combinationResponse.topChannel.amountDesc);
				mCombinationByAerText.setTextColor(mActivity.getResources().getColor(R.color.jdpay_txt_main));
				mCombinationByAerPrice.setTextColor(mActivity.getResources().getColor(R.color.red));
				isComBinAgain = mPayData.combinationResponse.topChannel.success;
			}

			// If the top channel has already succeeded, the chooser section is hidden and the
			// top-channel text is greyed out over the colours set just above.
			if (isComBinAgain) {
				mCombinationLayout.setVisibility(View.GONE);
				mCombinationMiddleLine.setVisibility(View.GONE);
				mCombinationByAerText.setTextColor(mActivity.getResources().getColor(R.color.jdpay_txt_secondary));
				mCombinationByAerPrice.setTextColor(mActivity.getResources().getColor(R.color.jdpay_txt_secondary));
			} else {
				mCombinationLayout.setVisibility(View.VISIBLE);
				mCombinationMiddleLine.setVisibility(View.VISIBLE);
			}

			// Applies the recommended channel at start by matching each item's pid to
			// commendChannel; if several items match, the last one applied wins.
			if (mPayData.combinationResponse.commendChannel != null && ListUtil.isNotEmpty(mPayData.combinationResponse.combinList)) {
				for (CombinChannelInfo combinChannelInfo : mPayData.combinationResponse.combinList) {
					if (combinChannelInfo != null) {
						if (combinChannelInfo.pid.equals(mPayData.combinationResponse.commendChannel)) {
							changeChannel(combinChannelInfo, isComBinAgain);
						}
					}
				}
			}

			if (mPayData.combinationResponse.combinList != null) {
				combinationAdapter = new CombinationAdapter(mActivity, mPayData.combinationResponse, mPayData);
				mCombinationByList.setAdapter(combinationAdapter);
				mCombinationByList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						CombinChannelInfo combinChannelInfo = (CombinChannelInfo) parent.getAdapter().getItem(position);

						// Items with canUse false ignore taps. For a usable item, commendChannel
						// is updated first so the adapter redraws with it selected, then
						// changeChannel makes it the channel to pay with.
						if (combinChannelInfo.canUse) {
							mPayData.combinationResponse.commendChannel = combinChannelInfo.pid;
							combinationAdapter.notifyDataSetChanged();
							changeChannel(combinChannelInfo, isComBinAgain);
							String burialPoint = BuryAdapter.getPayName(RunningContext.GLOABLE_NAME, combinChannelInfo.desc);
							AutoBurier.onEvent(burialPoint);
						}
					}
				});
			}

			// Attached even when combinList is null, but mPayClick does nothing until
			// changeChannel has stored a combinChannelInfo.
			mCombinationPayBtn.setOnClickListener(mPayClick);
		}
	}

	private View.OnClickListener mPayClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
	        AutoBurier.onEvent(BuryAdapter.getCombinName(RunningContext.GLOABLE_NAME));
			// Checks run in order: card or password verification first, then risk signing when
			// needTdSigned is set, otherwise an unsigned pay.
			if (mPayData.combinChannelInfo != null) {
				CPPayChannel payChannel = mPayData.combinChannelInfo.getCPPayChannel();
				if (needCheck(payChannel)) {
					mActivity.startFragment(new PayCheckFragment());
				} else {
					if (null != payChannel && payChannel.needTdSigned) {
						getJDTDSecurityStringByType("TDSDK_TYPE_NOTHING_PAYWAY");
					} else {
						pay("");
					}
				}
			}
		}

		// A null channel never needs checking; otherwise a check is needed when the card info
		// requires it or the channel demands a password.
		private boolean needCheck(CPPayChannel cpPayChannel) {
			if(cpPayChannel == null){
				return false;
			}
			return mPayData.needCheckBankCardInfo(cpPayChannel.bankCardInfo)
					|| cpPayChannel.needCheckPwd;
		}
	};

	/**
	 * The chosen channel's id is looked up in the pay config. Only when it is found are
	 * mPayInfo.payChannel, mPayData.combinChannelInfo, the button label and the promotion text
	 * updated; otherwise only an error is logged and the earlier channel stays in effect.
	 */
	public void changeChannel(CombinChannelInfo combinChannelInfo, boolean isComBinAgain) {
		if (!isComBinAgain) {
			mCombinationByText.setText(combinChannelInfo.desc);
			mCombinationByPrice.setText(combinChannelInfo.amountDesc);
		}

		if (null != mPayData && !mPayData.isPayConfigEmpty() && mPayData.counterProcessor.getPayConfig().getPayChannel(combinChannelInfo.getCPPayChannel().id) != null) {
			mPayInfo.payChannel = mPayData.counterProcessor.getPayConfig().getPayChannel(combinChannelInfo.getCPPayChannel().id);
            mPayData.combinChannelInfo = combinChannelInfo;
			mCombinationPayBtn.setText(combinChannelInfo.payBtnText);
			mCombinationByCutPrice.setText(combinChannelInfo.promotionDesc);
		} else {
			QuanoTorLog.e(QuanoTorLog.TAG, QuanoTorLog.JDPAY_EXCEPTION);
		}
	}

	/**
	 * Builds the request from a fresh clone of the activity's pay info; an empty signature is
	 * stored as null rather than an empty string.
	 */
	public void pay(String tdSignData) {
		CounterActivity counterActivity = (CounterActivity) mActivity;
		CPPayInfo cpPayInfo = counterActivity.clonePayInfo(null);
		if (!TextUtils.isEmpty(tdSignData)) {
			cpPayInfo.tdSignedData = tdSignData;
		} else {
			cpPayInfo.tdSignedData = null;
		}
		// Marked as a password-free payment only when PayData reports a small-amount free
		// combination; otherwise payWayType is cleared.
		cpPayInfo.payWayType = (null != mPayData && mPayData.isCombinSmallFree()) ? "freepassword" : null;
		// setCombinPayParam adds the combination fields and returns the object that is actually
		// sent.
		CPPayInfo combinPayInform = counterActivity.setCombinPayParam(cpPayInfo);
		mPayData.counterProcessor.pay(mActivity, combinPayInform, new PayCallback(this) {
			@Override
			public void onSuccess(final Object data, final Serializable message) {
				// Runs once the success animation has completed
				mSureImg.setCircleListner(new CircleListner() {

					@Override
					public void finish() {
						// When the server directs the flow, the response, next step and message
						// text are saved in PayData before moving to the guide screen; otherwise
						// the status is set and the activity finishes with the response.
						if (mPayData.isGuideByServer) {
							mPayData.nextStep = ((CPPayResponse) data).nextStep;
							mPayData.mPayResponse = (CPPayResponse) data;

							// A null message is stored as an empty string.
							String message1 = message != null ? message.toString() : "";
							mPayData.smsMessage = message1;
							GuideByServerUtil.toGuideFragment(mActivity, "", mPayData.nextStep, true, (CPPayResponse) data);
						} else {
							mPayData.mPayStatus = "JDP_PAY_SUCCESS";
							((CounterActivity) mActivity).finishPay((CPPayResponse) data);
						}
					}
				});
				mSureImg.completeAnimation();
				mSureTv.setText(R.string.pay_ok);
				mCombinationPayBtn.setText("");
			}

			@Override
			public void onFailure(CPJDPayError jdPayError, Object data) {
				// The animation is stopped, the status text shows failure and the button gets a
				// label back before the error dialog is shown.
				mSureImg.stopAnimation();
				mSureTv.setText(R.string.pay_failed);
				mCombinationPayBtn.setText("确定");
				final PayNewErrorDialog controlDialog = new PayNewErrorDialog(mActivity);
				controlDialog.setControlListener(new PayNewErrorDialog.ControlListener() {
							@Override
							public void onShow() {
							}
							
							@Override
							public void onDismiss() {
							}

							@Override
							public void onMainClick(String data) {
								// The dialog's main button passes an action code. Each known code
								// routes to a card, pay-list, refresh, repay or close flow, and
								// any other code falls back to the dialog's default handling.
								if ("COMPLETEBANKCARD".equals(data)) {
									((CounterActivity) mActivity).toCardInput();
								}else if("GUIDEPAYTYPE".equals(data)){
									((CounterActivity) mActivity).toPayList(PayCombinationByFragment.this);
								}else if("CLOSECOUNTER".equals(data)){
									mActivity.finish();
								}else if("CHECKMOBILE".equals(data)){
									
									((CounterActivity) mActivity).toCompleteBankcardInfo();
								}else if("MODIFYCARDINFO".equals(data)){
									((CounterActivity) mActivity).toModifyBankcardInfo();
								}else if("TOPAYHOME".equals(data)){
									// TOPAYHOME reloads the prepared payment; CONTINUEPAY repays
									// with the channel currently set in the pay info.
									new GetRefreshPreparePay(PayCombinationByFragment.this, mPayData,1).refreshPreparePay();
								}else if("CONTINUEPAY".equals(data)){
									new CommonRePay(PayCombinationByFragment.this,mPayData.getPayInfo().payChannel,mPayData).rePay();
								}else if("FAILEDCLOSE".equals(data)){
									((CounterActivity) mActivity).finish();
								}else {
									controlDialog.defaultBtnClick(data);
								}
							}
						});
				// The helper receives the failure response and the configured dialog.
				PayResultFailureUtil.showPayResultFailureDialog(((CPActivity) mActivity), (CPPayResponse) data, 1, mPayData, controlDialog);
			}
		});
	}

	public String getModelName() {
		// Tracking page code: "0430" when GLOABLE_NAME equals the literal shown, else "0570".
		return "组合支付页".equals(RunningContext.GLOABLE_NAME) ? "0430" : "0570";
	}

	@Override
	protected boolean onBackPressed() {

		// Once the top channel has succeeded, back is consumed (returns true) and a dialog
		// appears; only its confirm button resets the combination, restores default pay data and
		// closes the activity. Otherwise the state is reset and the base class handles back.
		if (isComBinAgain) {
			// cancel pay dialog
			CPDialog cancelPayDialog = new CPDialog(mActivity);
			cancelPayDialog.setBuryName("0540");
			cancelPayDialog.setMsg(getResources().getString(R.string.jdpay_pay_combination_by_cancel_dialog_title));
			// Not cancelable, so the user must pick one of the two buttons.
			cancelPayDialog.setCancelable(false);
			cancelPayDialog.setOkButton(getResources().getString(R.string.jdpay_pay_combination_by_cancel_dialog_sure), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((CounterActivity) mActivity).resetCombin();
					mPayData.setPayDateDefault();
					mActivity.finish();
				}
			});
			cancelPayDialog.setCancelButton(getResources().getString(R.string.jdpay_pay_combination_by_cancel_dialog_cancel), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// do nothing
				}
			});
			cancelPayDialog.show();
			return true;
		} else {
			((CounterActivity) mActivity).resetCombin();
			mPayData.setPayDateDefault();
		}

		return super.onBackPressed();
	}
	
	/**
	 * Created without a Looper argument, so it uses the looper of the thread that builds the
	 * fragment, and messages are handled one at a time there. That is what lets isRun stop a
	 * second pay.
	 */
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
			case SUCCESS:
				if (isRun) {
					pay(signRiskCode);
					isRun = false;
				}
				break;
			case FINISHI:
				if (isRun) {
					pay("");
					isRun = false;
				}
				break;
			default:
				if (isRun) {
					pay("");
					isRun = false;
					// Tracking event 1052 is recorded only when the timeout wins, before any risk
					// result.
					AutoBurier.onEvent("1052");
				}
				break;
			}
		}
		
	};

	/**
	 * Each call restarts the race: it clears earlier messages and callbacks, re-arms isRun, posts
	 * a 3-second timeout and asks the risk service for a signature. Whichever message is handled
	 * first pays, signed or unsigned.
	 */
	public synchronized void getJDTDSecurityStringByType(final String type) {
		// Removes a timeout or result left from an earlier attempt so it cannot trigger pay for
		// this one.
		mHandler.removeCallbacksAndMessages(null);
		isRun = true;
		try {
			// After 3000 ms, if no result has been handled, FAILE is sent and the payment goes
			// ahead without a signature.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if(isRun){
						message = new Message();
						message.what = FAILE;
						mHandler.sendMessage(message);
					}


				}
			}, 3000);
			// resultCode 0 carries the encrypted signature and resultCode 1 sends an empty one;
			// any other code sends nothing, leaving the timeout to pay unsigned.
			CPActivity.mJDTDRiskService.payRiskValidationWithData(mActivity, getResources().getString(R.string.app_name), "", type, new IEncryptCompletionBlock() {
				@Override
				public void getEncryptedData(int resultCode, String encryptedData) {
					QuanoTorLog.e(QuanoTorLog.TD_SIGNE, "resultCode:" + resultCode);
					if (resultCode == 0) {
						AutoBurier.onEvent("1043");
						signRiskCode = encryptedData;
						message = new Message();
						message.what = SUCCESS;
						mHandler.sendMessage(message);
					} else if (resultCode == 1) {
						AutoBurier.onEvent("1044");
						signRiskCode = "";
						message = new Message();
						message.what = FINISHI;
						mHandler.sendMessage(message);
					}
				}
			});

		} catch (Exception e) {
			// If the risk call throws, event 1051 is recorded and the timeout posted above still
			// fires, paying unsigned after 3 seconds.
			AutoBurier.onEvent("1051");
		}
	}
	/**
	 * Public helpers that set the pay-status area: loading starts the circle and clears the button
	 * label so the animation replaces it.
	 */
	public void setAnimationLoading(){
		mSureImg.startAnimation();
		mSureTv.setText(R.string.pay_loading);
		mCombinationPayBtn.setText("");
	}
	
	/**
	 * Shows the completed animation and success text and clears the button label, as pay's success
	 * branch does.
	 */
	public void setAnimationOk(){
		mSureImg.completeAnimation();
		mSureTv.setText(R.string.pay_ok);
		mCombinationPayBtn.setText("");
	}
	
	/**
	 * Stops the circle without changing the status text or button label.
	 */
	public void setAnimationStop(){
		mSureImg.stopAnimation();
	}
}
