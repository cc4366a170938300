/*
 * Shows the page telling the user an SMS code did not arrive, in a full or half layout, with a
 * button that goes back and a rebinding link that may lead to changing the phone number or bank
 * card details. getInstance stores the model in a field and in the arguments, and onCreate reads
 * it back from the arguments when the field is empty. onCreateView picks the layout from the
 * full-view flag, and onResume binds the views every time. Before rebinding, clearSmsFragment
 * removes SMS pages and then this page from the activity's fragment manager.
 */
package com.talrinor.payment.quanotor.counter.ui.sms;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

import java.util.List;

/**
 * 该界面提示没有收到验证码的提示信息。
 */
public class NotReceiveSmsCodeFragment extends CPFragment {
    /**
     * Key under which the model is serialized into the arguments and read back in onCreate.
     */
    private static final String ARG_SMS_MODEL = "sms_model";
    private View mView;
    SMSModel mSmsModel;
    private TextView mISeeTextView;
    private TextView mRebindingTextView;
    private CPTitleBar mTitleBar;

    /**
     * Stays false until getInstance or onCreate sets it from the model, so it must be set before
     * onCreateView runs.
     */
    private boolean mUseFullView;

    /**
     * smsModel must be non-null. The full-view choice is read once here and decides which layout
     * is inflated. The model goes in the arguments too, so a page made again after rotation or a
     * process restore has it.
     */
    public static NotReceiveSmsCodeFragment getInstance(SMSModel smsModel) {
        NotReceiveSmsCodeFragment notReceiveSmsCodeFragment = new NotReceiveSmsCodeFragment();
        notReceiveSmsCodeFragment.mUseFullView = smsModel.isUseFullView();
        notReceiveSmsCodeFragment.mSmsModel = smsModel;
        Bundle args = new Bundle();
        args.putSerializable(ARG_SMS_MODEL, smsModel);
        notReceiveSmsCodeFragment.setArguments(args);
        return notReceiveSmsCodeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fields start empty, so the model and the flag come back from the
        // arguments; onCreate runs before onCreateView, so the right layout is still chosen.
        if (mSmsModel == null && getArguments() != null) {
            mSmsModel = (SMSModel) getArguments().getSerializable(ARG_SMS_MODEL);
            mUseFullView = mSmsModel.isUseFullView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mUseFullView) {
            mView = inflater.inflate(R.layout.jdpay_counter_sms_not_receive_full_fragment, container, false);
        } else {
            mView = inflater.inflate(R.layout.jdpay_counter_sms_not_receive_fragment, container, false);
        }
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the listeners and the title bar are set again each time the
        // page returns; it needs the view inflated in onCreateView.
        initView();
    }

    private void initView() {
        mISeeTextView = (TextView) mView.findViewById(R.id.jdpay_can_not_receive_sms_code_i_know);
        mRebindingTextView = (TextView) mView.findViewById(R.id.jdpay_can_not_receive_sms_code_rebinding);
        mISeeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CounterActivity) mActivity).onBackPressed();
            }
        });
        initTitleBar();
        initRebindView();
    }

    private void initRebindView() {
        // With no rebind type the link is only greyed and gets no listener, so tapping it does
        // nothing.
        if (TextUtils.isEmpty(mSmsModel.getReBindCardType())) {
            mRebindingTextView.setTextColor(getResources().getColor(R.color.txt_secondary));
        } else {
            mRebindingTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CPPayInfo payInfo = mSmsModel.getPayInfo();
                    // Only these two values act; any other non-empty type makes the tap do
                    // nothing. SMS pages are cleared before navigating so they are not left on the
                    // back stack.
                    if ("CHECKMOBILE".equals(mSmsModel.getReBindCardType())) {
                        clearSmsFragment();
                        ((CounterActivity) mActivity).toModifyPhoneNumber(payInfo, false);
                    } else if ("MODIFYCARDINFO".equals(mSmsModel.getReBindCardType())) {
                        clearSmsFragment();
                        ((CounterActivity) mActivity).toModifyBankcardInfo(payInfo, false);
                    }
                }
            });
        }
    }

    private void initTitleBar() {
        mTitleBar = (CPTitleBar) mView.findViewById(R.id.jdpay_sms_half_title);
        mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        // An empty URL with a fallback drawable shows the cancel icon.
        mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jdpay_icon_cancel);
        // Hands this bar to the activity as the current title bar.
        mActivity.setTitleBar(mTitleBar);
        mTitleBar.getTitleLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CounterActivity) mActivity).onBackPressed();
            }
        });
    }

    @Override
    protected boolean onBackPressed() {
        return super.onBackPressed();
    }

    public void clearSmsFragment() {
        FragmentManager parent = mActivity.getSupportFragmentManager();
        List<Fragment> fragments = parent.getFragments();
        if (fragments != null) {
            List<Fragment> validFragments = mActivity.selectValidFragments(fragments);
            // Walks from last to first, so with three valid fragments it visits indexes 2, 1, 0.
            // Each PaySMSFragment found is removed and one back stack entry is popped at once.
            for (int i = validFragments.size(); i > 0; i--) {
                Fragment fragment = validFragments.get(i - 1);
                if (fragment instanceof PaySMSFragment) {
                    parent.beginTransaction().remove(fragment).commit();
                    parent.popBackStackImmediate();
                }
            }
        }
        // After the SMS pages, this page removes itself and pops one more entry.
        mActivity.getSupportFragmentManager().beginTransaction().remove(this).commit();
        mActivity.getSupportFragmentManager().popBackStackImmediate();
    }
}
