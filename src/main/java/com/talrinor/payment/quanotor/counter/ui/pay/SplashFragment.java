/*
 * Shows the loading screen in one of two modes, chosen by RunningContext.KTR_DIRECT_BUSINESS. In
 * the direct mode the point animation is hidden and a circular progress dialog is shown when the
 * view is created; pausing dismisses the dialog. In the other mode the point animation is made
 * visible and restarted on each resume, and stopped on pause.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.quanotor.payment.generalflow.widget.CPHorizontalProgressPointView;
import com.talrinor.payment.quanotor.widget.CPProgressDialog;

public class SplashFragment extends CPFragment {

    private CPHorizontalProgressPointView mPointView;

    private RelativeLayout mPointContent;//直连只显示loading

    private CPProgressDialog mCircelLoadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jdpay_counter_splash_fragment, container, false);
        mPointContent = (RelativeLayout) view.findViewById(R.id.jdpay_counter_splash_loading_content);
        mPointView = (CPHorizontalProgressPointView) view.findViewById(R.id.jdpay_counter_splash_point);

        // The mode is read when the view is created, so the dialog is shown here and not again on
        // resume.
        if (RunningContext.KTR_DIRECT_BUSINESS) {
            mPointContent.setVisibility(View.GONE);
            showCircleLoading();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!RunningContext.KTR_DIRECT_BUSINESS) {
            mPointContent.setVisibility(View.VISIBLE);
            // The point view is restarted and redrawn on each resume so the animation runs again
            // after a pause.
            if (null != mPointView) {
                mPointView.setStop(false);
                mPointView.invalidate();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (RunningContext.KTR_DIRECT_BUSINESS) {
            dismissCircelLoading();
        }
        if (null != mPointView) {
            // Stopped in both modes, since the view exists even while its container is hidden.
            mPointView.setStop(true);
        }
    }

    /**
     * 直连业务显示loading
     */
    private void showCircleLoading() {
        // Any throwable while building or showing the dialog is printed and ignored, so creating
        // the view still completes.
        try {
            // The dialog is created once and reused; its settings are applied again on each call.
            if (mCircelLoadingDialog == null) {
                mCircelLoadingDialog = new CPProgressDialog(getCurrentActivity());
            }

            mCircelLoadingDialog.setCanceledOnTouchOutside(false);//外部无法点击取消
            if (mCircelLoadingDialog.getWindow() != null) {
                mCircelLoadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//背景不变暗
            }

            // With touch-outside cancel disabled, a cancel such as the back key is passed on to
            // the activity's back handling.
            mCircelLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface paramDialogInterface) {
                    if (mActivity != null) {
                        mActivity.onBackPressed();
                    }
                }
            });
            mCircelLoadingDialog.setMessage(getResources().getString(R.string.common_loading));

            // Checked so a dialog already on screen is not shown twice.
            if (!mCircelLoadingDialog.isShowing()) {
                mCircelLoadingDialog.show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 隐藏loading
     */
    private void dismissCircelLoading() {
        // Does nothing when the dialog was never created, as in the non-direct mode.
        if (null != mCircelLoadingDialog) {
            mCircelLoadingDialog.dismiss();
        }
    }

}
