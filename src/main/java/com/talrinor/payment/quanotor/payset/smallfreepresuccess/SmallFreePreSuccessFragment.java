/*
 * Shows the result page after a payment. onCreateView reads the pay response's display data from
 * the page's PayData and fills in the amount, the order text, the description and the remark,
 * hiding any that are empty. The finish button and the back key both go to the PlatformAdapter,
 * and its subclass decides what leaving the page does. The adapter reaches the fragment's PayData
 * and CounterActivity only through a weak reference.
 */
package com.talrinor.payment.quanotor.payset.smallfreepresuccess;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jd.lib.quanotor.R;
import com.obnelia.pay.PaySuccessAdapter;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.DisplayData;
import com.talrinor.payment.quanotor.counter.entity.PaySetInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;

import java.lang.ref.WeakReference;

/**
 * 支付成功并已预开通小额免密的结果页：显示支付金额和小额免密的说明，“完成”或返回结束收银台
 */
public class SmallFreePreSuccessFragment extends CPFragment {

    /**
     * Built together with the fragment. The fragment calls only onBackPressed on it.
     */
    private final PlatformAdapter mPlatformAdapter = new PaySuccessAdapter(this);

    public static SmallFreePreSuccessFragment newInstance() {
        return new SmallFreePreSuccessFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jdpay_small_free_pre_success_fragment, container, false);
        // Any other type of UI data, or none at all, leaves payData null, and the page then keeps
        // the layout's own text.
        PayData payData = mUIData instanceof PayData ? (PayData) mUIData : null;
        DisplayData displayData = payData != null && payData.mPayResponse != null ? payData.mPayResponse.displayData : null;
        if (displayData != null) {
            setText(view, R.id.jdpay_small_free_pre_success_amount, displayData.getAmount());
            setText(view, R.id.jdpay_small_free_pre_success_order, displayData.getOrderPayDesc());
            PaySetInfo paySetInfo = displayData.getPaySetInfo();
            // Without pay set info, the description and remark views keep their layout state.
            if (paySetInfo != null) {
                setText(view, R.id.jdpay_small_free_pre_success_desc, paySetInfo.getDesc());
                setText(view, R.id.jdpay_small_free_pre_success_remark, paySetInfo.getRemark());
            }
        }
        view.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button ignores the result. The back key returns the handled flag to its
                // caller.
                mPlatformAdapter.onBackPressed();
            }
        });
        return view;
    }

    private static void setText(View root, int id, String text) {
        TextView textView = root.findViewById(id);
        // Null and empty text both hide the view, so a missing field takes no space.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean onBackPressed() {
        return mPlatformAdapter.onBackPressed();
    }

    /**
     * 宿主平台决定离开本页面时做什么
     */
    public static abstract class PlatformAdapter {

        /**
         * Held weakly, so the adapter does not keep a finished fragment alive. Once the fragment
         * is gone, the getters return null.
         */
        private final WeakReference<SmallFreePreSuccessFragment> mFragment;

        protected PlatformAdapter(@NonNull SmallFreePreSuccessFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        /**
         * @return true表示已处理返回键
         */
        public abstract boolean onBackPressed();

        /**
         * @return 收银台的数据，页面不在时为null
         */
        protected PayData getPayData() {
            SmallFreePreSuccessFragment fragment = mFragment.get();
            // Also null when the fragment's UI data is not a PayData.
            return fragment != null && fragment.mUIData instanceof PayData ? (PayData) fragment.mUIData : null;
        }

        /**
         * @return 页面所在的收银台，页面不在时为null
         */
        protected CounterActivity getHostActivity() {
            SmallFreePreSuccessFragment fragment = mFragment.get();
            // Also null when the fragment is detached or hosted by another type of activity.
            return fragment != null && fragment.getActivity() instanceof CounterActivity
                    ? (CounterActivity) fragment.getActivity() : null;
        }
    }
}
