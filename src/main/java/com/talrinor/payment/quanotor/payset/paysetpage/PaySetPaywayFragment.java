package com.talrinor.payment.quanotor.payset.paysetpage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * 支付设置页
 */
public class PaySetPaywayFragment extends CPFragment implements PaySetConstract.View {

    private View mView;
    private PaySetConstract.Presenter mPresenter;
    private PaySetAdapter mPaySetAdapter;
    private PaySetAdapter mBottomAdapter;

    public static PaySetPaywayFragment newInstance() {
        return new PaySetPaywayFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.jdpay_pay_set_payway_fragment, container, false);
        AutoBurier.onEvent("1700");
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void initPaySetTitle() {
        CPTitleBar titleBar = mView.findViewById(R.id.jdpay_pay_set_payway_title);
        titleBar.getTitleTxt().setText(getString(R.string.jdpay_pay_set_payway_title));
        titleBar.getTitleLeftImg().setImageUrl("", R.drawable.jdpay_icon_back);
        titleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.onBack();
                }
            }
        });
        mActivity.setTitleBar(titleBar);
    }

    @Override
    public void initPaySetView() {
        ListView listView = mView.findViewById(R.id.jdpay_paysetpayway_listview);
        ListView bottomListView = mView.findViewById(R.id.jdpay_paysetpayway_bottom_listview);
        if (mPaySetAdapter == null) {
            mPaySetAdapter = new PaySetAdapter(mActivity, mPresenter);
            listView.setAdapter(mPaySetAdapter);
            mBottomAdapter = new PaySetAdapter(mActivity, mPresenter);
            bottomListView.setAdapter(mBottomAdapter);
            mView.findViewById(R.id.jdpay_pay_set_payway_help).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onClickHelpUrl();
                }
            });
            mView.findViewById(R.id.jdpay_pay_set_payway_feedbakc).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onClickFeedback();
                }
            });
        }
        // The lists are refilled on every start, so remarks changed on another page show up.
        mPresenter.updateAdapter(mPaySetAdapter);
        mPresenter.updateBottomAdapter(mBottomAdapter);
        bottomListView.setVisibility(mBottomAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initBottomLogo(String bottomDesc) {
        TextView brand = mView.findViewById(R.id.jdpay_bottom_brand_text);
        if (!TextUtils.isEmpty(bottomDesc)) {
            brand.setText(bottomDesc);
            brand.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showFeedback(String url) {
        openUrl(url);
    }

    @Override
    public void showHelpUrl(String url) {
        openUrl(url);
    }

    private void openUrl(String url) {
        if (!TextUtils.isEmpty(url) && getActivityContext() instanceof CounterActivity) {
            ((CounterActivity) getActivityContext()).openUrl(url, false);
        }
    }

    @Override
    protected boolean onBackPressed() {
        if (mPresenter != null) {
            mPresenter.onBack();
        }
        return true;
    }

    @Override
    public CPActivity getActivityContext() {
        return mActivity != null ? mActivity : getCurrentActivity();
    }

    @Override
    public CPFragment getFragmentContext() {
        return this;
    }

    @Override
    public void setPresenter(PaySetConstract.Presenter presenter) {
        mPresenter = presenter;
    }
}
