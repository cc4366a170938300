/*
 * Routes the payment counter to its next screen or outcome from a step name carried by
 * ServerGuideInfo. toGuideFragment maps the next-step string to a small code, then does one of
 * three things: builds a fragment with its presenter and model and hands it to the CounterActivity
 * behind the guide info's context, finishes the pay, or shows an error-control dialog. The SMS,
 * birthday-check and login paths go through private helpers that ask the origin fragment's
 * activity whether to start the new fragment as the first one or push it. The activity calls cast
 * the guide info's context to CounterActivity, so a context of another type fails with
 * ClassCastException.
 */
package com.talrinor.payment.quanotor.util;

import androidx.annotation.NonNull;

import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.ActionInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.ServerGuideInfo;
import com.talrinor.payment.quanotor.counter.ui.address.ConfirmAddressFragment;
import com.talrinor.payment.quanotor.counter.ui.cardInfo.CardInfoFragment;
import com.talrinor.payment.quanotor.counter.ui.cardoptimize.CardOptimizeFragment;
import com.talrinor.payment.quanotor.counter.ui.combinepayment.PayCombinationByFragment;
import com.talrinor.payment.quanotor.counter.ui.continuetopay.ContinueToPayFragment;
import com.talrinor.payment.quanotor.counter.ui.login.LoginFragment;
import com.talrinor.payment.quanotor.counter.ui.login.LoginModel;
import com.talrinor.payment.quanotor.counter.ui.login.LoginPresenter;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.counter.ui.paycheckbirthday.PayCheckBirthdayFragment;
import com.talrinor.payment.quanotor.counter.ui.paycheckbirthday.PayCheckBirthdayModel;
import com.talrinor.payment.quanotor.counter.ui.paycheckbirthday.PayCheckBirthdayPresenter;
import com.talrinor.payment.quanotor.counter.ui.paymentinfo.PayInfoFragment;
import com.talrinor.payment.quanotor.counter.ui.paymentinfo.PayInfoModel;
import com.talrinor.payment.quanotor.counter.ui.paymentinfo.PayInfoPresenter;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSFragment;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSPresenter;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSPresenterBankCard;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSPresenterCombine;
import com.talrinor.payment.quanotor.counter.ui.sms.SMSModel;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;

public class GuideByServerUtil {

	/**
	 * Both isAddBackStack branches map the same step names to the same codes. They differ in two
	 * places: the birthday flag passed to toPayCheckBirthDay (false here, true in the other
	 * branch), and the guard on the Dialog step (non-empty control entries here, isShowDialog in
	 * the other branch).
	 */
	public static void toGuideFragment(ServerGuideInfo mInfo, CPPayInfo selectedPayInfo) {
		if (mInfo.isAddBackStack()) {
			String nextStep = mInfo.getNextStep();
			int message=-1;
			// Unknown step names leave message at -1, which the following switch's default
			// ignores, so nothing happens; a null nextStep throws NullPointerException from the
			// string switch.
			switch (nextStep){
				case "InputSMS":message=0;
					break;
				case "InputBigSMS":message=1;
					break;
				case "InputBirthDay":message=2;
					break;
				case "PayInfo":message=3;
					break;
				case "Success":message=4;
					break;
				case "Finish":message=5;
					break;
				case "JDP_FINISH":message=6;
					break;
				case "Dialog":message=7;
					break;
				case "TOLOGINPAGE":message=8;
					break;
				case "TOSELECTPAYCHANNEL":message=9;
					break;
			}
			switch (message){
				// InputSMS and InputBigSMS differ only in the full-view flag, which is set on the
				// shared control view util here and on the SMS model inside goToSMS.
				case 0:
					// 短信页面
					mInfo.getPayData().getControlViewUtil().setUseFullView(false);
					goToSMS(mInfo, selectedPayInfo, false);
					break;

				case 1:
					// 短信页面（全屏）
					mInfo.getPayData().getControlViewUtil().setUseFullView(true);
					goToSMS(mInfo, selectedPayInfo, true);
					break;

				case 2:
					// 生日校验页面
					toPayCheckBirthDay(mInfo, selectedPayInfo, false);
					break;

				case 3:
					// 返回支付信息页
					PayData data = mInfo.getPayData();
					// Resets the shared static flag in RunningContext before the pay-info model is
					// built from the pay config and order parameters.
					RunningContext.NEED_SHOW_RECOMMEND_PAYTOOL = false;
					PayInfoModel tempModel = PayInfoModel.getModel(data.getPayConfig(), data.getOrderPayParam());
					PayInfoFragment fragment = PayInfoFragment.newInstance();
					// The new presenter is not kept in a variable; the fragment is started
					// afterwards with whatever its constructor attached.
					new PayInfoPresenter(fragment, data, tempModel);
					((CounterActivity) mInfo.getContext()).startFragment(fragment);
					break;

				// Success, Finish and JDP_FINISH share one path: with no result data the
				// activity's payStatusFinish gets two nulls, otherwise finishPay receives the
				// data.
				case 4:
				case 5:
				case 6:
					// 成功和完成
					if (mInfo.getData() == null) {
						((CounterActivity) mInfo.getContext()).payStatusFinish(null, null);
					} else {
						((CounterActivity) mInfo.getContext()).finishPay(mInfo.getData());
					}
					break;

				case 7:
					ControlInfo mControlInfo = mInfo.getPayData().controlInfo;
					// Returns without building a dialog when there is no control info or its
					// control list is empty.
					if (mControlInfo == null || mInfo.getPayData().controlInfo == null || ListUtil.isEmpty(mInfo.getPayData().controlInfo.controlList)) {
						return;
					}
					final PayNewErrorDialog dialog = new PayNewErrorDialog((CounterActivity) mInfo.getContext());
					((CounterActivity) mInfo.getContext()).initDialogBury(mInfo.getPayData().controlInfo);
					dialog.setControlListner(new PayNewErrorDialog.ControlListener() {
						@Override
						public void onShow() {

						}

						@Override
						public void onDismiss() {

						}

						// A main button whose link equals ActionInfo.FINISH sends the activity
						// back through backToFragment; any other link goes to the dialog's own
						// defaultBtnClick.
						@Override
						public void onMainClick(final CheckErrorInfo errorInfo) {
							if(ActionInfo.FINISH.equals(errorInfo.btnLink)){
								((CounterActivity) mInfo.getContext()).backToFragment();
							}else {
								dialog.defaultBtnClick(errorInfo.btnLink);
							}
						}
					});
					((CounterActivity) mInfo.getContext()).processErrorControl(mInfo.getErrorMessage(), mInfo.getPayData().controlInfo, dialog);
					break;
				// TOSELECTPAYCHANNEL opens the same pay-info screen as PayInfo, built in the same
				// order.
				case 9:
					// 跳收银台
					PayData dataPayInfo = mInfo.getPayData();
					RunningContext.NEED_SHOW_RECOMMEND_PAYTOOL = false;
					PayInfoModel tempModelPayInfo = PayInfoModel.getModel(dataPayInfo.getPayConfig(), dataPayInfo.getOrderPayParam());
					PayInfoFragment fragmentPayInfo = PayInfoFragment.newInstance();
					new PayInfoPresenter(fragmentPayInfo, dataPayInfo, tempModelPayInfo);
					((CounterActivity) mInfo.getContext()).startFragment(fragmentPayInfo);
					break;
				case 8:
					// 去登陆页面
					goToLogin(mInfo);
					break;
				default:
					break;
			}

		} else {

			String nextStep = mInfo.getNextStep();
			int message=-1;
			switch (nextStep){
				case "InputSMS":message=0;
					break;
				case "InputBigSMS":message=1;
					break;
				case "InputBirthDay":message=2;
					break;
				case "PayInfo":message=3;
					break;
				case "Success":message=4;
					break;
				case "Finish":message=5;
					break;
				case "JDP_FINISH":message=6;
					break;
				case "Dialog":message=7;
					break;
				case "TOLOGINPAGE":message=8;
					break;
				case "TOSELECTPAYCHANNEL":message=9;
					break;
			}
			switch (message){
				case 0:
					// 短信页面
					mInfo.getPayData().getControlViewUtil().setUseFullView(false);
					goToSMS(mInfo, selectedPayInfo, false);
					break;

				case 1:
					// 短信页面（全屏）
					mInfo.getPayData().getControlViewUtil().setUseFullView(true);
					goToSMS(mInfo, selectedPayInfo, true);
					break;
				case 2:
					// 生日校验页面
					toPayCheckBirthDay(mInfo, selectedPayInfo, true);
					break;

				case 3:
					// 返回支付信息页
					PayData data = mInfo.getPayData();
					RunningContext.NEED_SHOW_RECOMMEND_PAYTOOL = false;
					PayInfoModel tempModel = PayInfoModel.getModel(data.getPayConfig(), data.getOrderPayParam());
					PayInfoFragment fragment = PayInfoFragment.newInstance();
					new PayInfoPresenter(fragment, data, tempModel);
					((CounterActivity) mInfo.getContext()).startFragment(fragment);
					break;

				case 4:
				case 5:
				case 6:
					// 成功和完成
					if (mInfo.getData() == null) {
						((CounterActivity) mInfo.getContext()).payStatusFinish(null, null);
					} else {
						((CounterActivity) mInfo.getContext()).finishPay(mInfo.getData());
					}
					break;

				case 7:
					// In this branch the dialog depends only on isShowDialog; the control list is
					// not checked before processErrorControl receives it.
					if (mInfo.isShowDialog()) {
						final PayNewErrorDialog dialog = new PayNewErrorDialog((CounterActivity) mInfo.getContext());
						((CounterActivity) mInfo.getContext()).initDialogBury(mInfo.getPayData().controlInfo);
						dialog.setControlListner(new PayNewErrorDialog.ControlListener() {
							@Override
							public void onShow() {

							}

							@Override
							public void onDismiss() {

							}

							@Override
							public void onMainClick(final CheckErrorInfo errorInfo) {
								if(ActionInfo.FINISH.equals(errorInfo.btnLink)){
									((CounterActivity) mInfo.getContext()).backToFragment();
								}else {
									dialog.defaultBtnClick(errorInfo.btnLink);
								}
							}
						});
						((CounterActivity) mInfo.getContext()).processErrorControl(mInfo.getErrorMessage(), mInfo.getPayData().controlInfo, dialog);
					}
					break;
				case 9:
					// 跳收银台
					PayData dataPayInfo = mInfo.getPayData();
					RunningContext.NEED_SHOW_RECOMMEND_PAYTOOL = false;
					PayInfoModel tempModelPayInfo = PayInfoModel.getModel(dataPayInfo.getPayConfig(), dataPayInfo.getOrderPayParam());
					PayInfoFragment fragmentPayInfo = PayInfoFragment.newInstance();
					new PayInfoPresenter(fragmentPayInfo, dataPayInfo, tempModelPayInfo);
					((CounterActivity) mInfo.getContext()).startFragment(fragmentPayInfo);
					break;
				case 8:
					// 去登陆页面
					goToLogin(mInfo);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Same as {@link #toGuideFragment(ServerGuideInfo, CPPayInfo)} with the pay data's current pay
	 * info as the selected one (none when the guide info carries no pay data).
	 */
	public static void toGuideFragment(ServerGuideInfo mInfo) {
		PayData payData = mInfo.getPayData();
		toGuideFragment(mInfo, payData != null ? payData.getPayInfo() : null);
	}

	/**
	 * Scans the control list for the first entry whose btnLink equals the given link and returns
	 * that entry's action name; with no match or an empty list the result is an empty string.
	 */
	private static String getActionBybtnLink(ControlInfo mControlInfo, String btnLink) {
		String result = "";
		for (CheckErrorInfo errorInfo : mControlInfo.controlList) {
			if (errorInfo.btnLink.equals(btnLink)) {
				result = errorInfo.actionInfo.Name;
				break;
			}
		}
		return result;
	}

	/**
	 * Builds the SMS model from the pay data, the selected pay info and the result data, adds the
	 * full-view, address and exterBtQuick settings, then builds the default presenter. Depending
	 * on the origin fragment's type, a bank-card or combine presenter is also built on the same
	 * fragment and model.
	 */
	private static void goToSMS(ServerGuideInfo mInfo, CPPayInfo selectedPayInfo, boolean isFullView) {
		PaySMSFragment fragmentSMS = PaySMSFragment.getInstance();
		PayData data = mInfo.getPayData();
		SMSModel smsModel = SMSModel.getSMSModel(data, selectedPayInfo, mInfo.getData());
		smsModel.setUseFullView(isFullView);
		smsModel.setAddressInfo(mInfo.getAddressInfo());
		smsModel.setExterBtQuick(mInfo.isExterBtQuick());
		new PaySMSPresenter(fragmentSMS, data, smsModel);
		CPFragment fragment = mInfo.getFragment();
		boolean mCurrentActivity = false;
		if (fragment != null) {
			// Card-info and card-optimize origins get the bank-card SMS presenter, and so does
			// confirm-address when isExterBtQuickToBankCard is set.
			if (fragment instanceof CardInfoFragment) {
				new PaySMSPresenterBankCard(fragmentSMS, data, smsModel);
			}
			if (fragment instanceof CardOptimizeFragment) {
				new PaySMSPresenterBankCard(fragmentSMS, data, smsModel);
			}
			if (fragment instanceof ConfirmAddressFragment && mInfo.isExterBtQuickToBankCard()) {
				new PaySMSPresenterBankCard(fragmentSMS, data, smsModel);
			}
			// Combination and continue-to-pay origins turn full view off on the model before the
			// combine presenter is built, overriding the isFullView argument.
			if (fragment instanceof PayCombinationByFragment) {
				smsModel.setUseFullView(false);
				new PaySMSPresenterCombine(fragmentSMS, data, smsModel);
			}
			if (fragment instanceof ContinueToPayFragment) {
				smsModel.setUseFullView(false);
				new PaySMSPresenterCombine(fragmentSMS, data, smsModel);
			}
			// With no current activity the method returns before toSMS, so the SMS fragment is
			// built but never shown.
			if (fragment.getCurrentActivity() == null) return;
			// When isFinger is set, or when there is no origin fragment, the replace flag stays
			// false; otherwise needRepleaceCurrentFragment decides how toSMS places the new
			// fragment.
			if (!mInfo.isFinger()) {
				mCurrentActivity = fragment.getCurrentActivity().needRepleaceCurrentFragment(fragment);
			}
		}
		((CounterActivity) mInfo.getContext()).toSMS(fragmentSMS, mCurrentActivity);
	}

	private static void toPayCheckBirthDay(ServerGuideInfo mInfo, CPPayInfo selectedPayInfo, boolean isAddBackStack) {
		PayCheckBirthdayModel data = PayCheckBirthdayModel.getPayCheckBirthdayModel(mInfo.getPayData(), selectedPayInfo);
		// When isCheckModel reports true, the method logs and returns before any fragment is
		// created.
		if (data.isCheckModel()) {
			QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "PayCheckBirthdayModel data is null");
			return;
		}
		PayCheckBirthdayFragment mPayCheckBirthdayFragment = PayCheckBirthdayFragment.getInstance();
		// With isAddBackStack true the fragment is always started as the first fragment. Otherwise
		// it is started first only when the origin activity reports that the current fragment
		// needs replacing, and is pushed normally in all other cases.
		if (isAddBackStack) {
			new PayCheckBirthdayPresenter(mPayCheckBirthdayFragment, data);
			((CounterActivity) mInfo.getContext()).startFirstFragment(mPayCheckBirthdayFragment);
		} else {
			new PayCheckBirthdayPresenter(mPayCheckBirthdayFragment, data);
			CPFragment fragment = mInfo.getFragment();
			// A missing origin fragment or activity ends the method after the presenter is built,
			// so the fragment is never started.
			if (fragment == null || fragment.getCurrentActivity() == null) return;
			if (fragment.getCurrentActivity().needRepleaceCurrentFragment(fragment)) {
				((CounterActivity) mInfo.getContext()).startFirstFragment(mPayCheckBirthdayFragment);
			} else {
				((CounterActivity) mInfo.getContext()).startFragment(mPayCheckBirthdayFragment);
			}
		}
	}

	private static void goToLogin(@NonNull ServerGuideInfo mInfo) {
		PayData data = mInfo.getPayData();
		LoginModel model = new LoginModel();
		// LoginModel.init decides from the pay data whether login can proceed; a false result
		// returns silently with no fragment created.
		boolean valid = model.init(data);
		if (!valid) {
			return;
		}
		LoginFragment fragment = new LoginFragment();
		new LoginPresenter(fragment, data, model);
		// Uses the same replace-or-push rule as the birthday screen; with no origin fragment or
		// activity, the login fragment and presenter are built but not started.
		if (mInfo.getFragment() == null || mInfo.getFragment().getCurrentActivity() == null) {
			return;
		}
		CPFragment currentFragment = mInfo.getFragment();
		if (currentFragment.getCurrentActivity().needRepleaceCurrentFragment(currentFragment)) {
			((CounterActivity) mInfo.getContext()).startFirstFragment(fragment);
		} else {
			((CounterActivity) mInfo.getContext()).startFragment(fragment);
		}
	}
}
