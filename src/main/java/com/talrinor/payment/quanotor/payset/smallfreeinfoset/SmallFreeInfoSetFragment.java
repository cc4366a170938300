package com.talrinor.payment.quanotor.payset.smallfreeinfoset;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.PayWayResultData;
import com.talrinor.payment.quanotor.counter.ui.free.adapter.SmallFreeAdapter;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.widget.dialog.CPDialog;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * 小额免密设置页：选择免密额度并开通
 */
public class SmallFreeInfoSetFragment extends CPFragment implements SmallFreeInfoSetContract.View {

    private SmallFreeInfoSetContract.Presenter mPresenter;
    private View mView;
    private ListView mListView;
    private TextView mDescText;
    private SmallFreeAdapter mAdapter;

    public static SmallFreeInfoSetFragment newInstance() {
        return new SmallFreeInfoSetFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.jdpay_pay_small_free_info_set_fragment, container, false);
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
    public void initSmallFreeInfoTitleBar() {
        CPTitleBar titleBar = mView.findViewById(R.id.jdpay_small_free_info_title);
        titleBar.getTitleTxt().setText(getString(R.string.jdpay_small_free_title));
        titleBar.getTitleLeftImg().setImageUrl("", R.drawable.jp_pay_title_icon_back);
        titleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivityContext() != null) {
                    getActivityContext().onBackPressed();
                }
            }
        });
        mActivity.setTitleBar(titleBar);
    }

    @Override
    public void initSmallFreeInfoView() {
        if (mListView != null) {
            return;
        }
        mListView = mView.findViewById(R.id.jdpay_small_free_list);
        mDescText = mView.findViewById(R.id.jdpay_small_free_desc_txt);
        mAdapter = new SmallFreeAdapter(mActivity);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mPresenter != null) {
                    mPresenter.changeSmallFreeAmount(position);
                }
            }
        });
        mView.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.setSmallFreeIsOpen();
                }
            }
        });
    }

    @Override
    public void notifySmallFreeInfoDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showSmallInfoList(PayWayResultData data) {
        if (data == null) {
            hiddenSmallInfoList();
            return;
        }
        mAdapter.setPayWayResultData(data);
        mListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hiddenSmallInfoList() {
        mListView.setVisibility(View.GONE);
        mDescText.setVisibility(View.GONE);
    }

    @Override
    public void showRealNameDes(String money) {
        if (TextUtils.isEmpty(money)) {
            mDescText.setVisibility(View.GONE);
            return;
        }
        mDescText.setText(getString(R.string.jdpay_small_free_amount_desc, money));
        mDescText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDialog() {
        final CPActivity activity = getActivityContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CPDialog dialog = new CPDialog(activity);
        dialog.setMsg(getString(R.string.jdpay_small_free_risk_sdk_erro));
        dialog.setCancelButton(getString(R.string.jdpay_small_free_risk_erro_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoBurier.onEvent("1130");
                if (activity instanceof CounterActivity) {
                    ((CounterActivity) activity).payStatusFinish(null, null);
                }
            }
        });
        dialog.show();
    }

    @Override
    public CPActivity getActivityContext() {
        return mActivity != null ? mActivity : getCurrentActivity();
    }

    @Override
    public void setPresenter(SmallFreeInfoSetContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
