/*
 * Builds the payment success screen by inflating its layout and setting up the title bar with a
 * success title, a back icon that routes to the hosting CounterActivity's back handling, a
 * transparent background and a help icon.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * 大支付成功界面
 */
public class PayDefaultSuccessFragment extends CPFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Passing container with attachToRoot false gives the root its layout params while leaving
        // the fragment framework to attach the view itself.
        final View view = inflater.inflate(R.layout.jdpay_counter_pay_default_success_fragment, container, false);
        final CPTitleBar titleBar = (CPTitleBar) view.findViewById(R.id.jdpay_counter_pay_default_title);
        titleBar.getTitleTxt().setText(getString(R.string.jdpay_common_pay_success));
        titleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        titleBar.getTitleLeftImg().setImageUrl("", R.drawable.jdpay_icon_back);
        // Transparent, so the layout behind the title bar shows through.
        titleBar.getTitleLayout().setBackgroundColor(Color.TRANSPARENT);
        // The click casts mActivity to CounterActivity, so a fragment hosted by any other activity
        // throws ClassCastException when back is tapped.
        titleBar.getTitleLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CounterActivity)mActivity).onBackPressed();
            }
        });
        titleBar.getTitleRightImg().setVisibility(View.VISIBLE);
        titleBar.getTitleRightImg().setImageUrl("", R.drawable.jdpay_icon_help);
        titleBar.getTitleRightImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }

}
