/*
 * Shows the free-amount list and its description. initSmallFreeInfoView sets them up once and must
 * run before any show or hide call, because those calls use the list, the description and the
 * adapter it creates. Row taps send the row position to the presenter, and the confirm button asks
 * it to open the feature. The presenter then drives the list, the description and the risk dialog
 * through the view methods.
 */
package com.talrinor.payment.quanotor.payset.smallfreeinfoset;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.counter.entity.PayWayResultData;
import com.talrinor.payment.quanotor.counter.ui.free.adapter.SmallFreeAdapter;
import com.talrinor.payment.quanotor.payset.PresenterPageFragment;

/**
 * 小额免密设置页：选择免密额度并开通
 */
public class SmallFreeInfoSetFragment extends PresenterPageFragment<SmallFreeInfoSetContract.Presenter>
        implements SmallFreeInfoSetContract.View {

    private ListView mListView;
    private TextView mDescText;
    private SmallFreeAdapter mAdapter;

    public static SmallFreeInfoSetFragment newInstance() {
        return new SmallFreeInfoSetFragment();
    }

    public SmallFreeInfoSetFragment() {
        super(R.layout.jdpay_pay_small_free_info_set_fragment);
    }

    @Override
    public void initSmallFreeInfoTitleBar() {
        showTitleBar(R.id.jdpay_small_free_info_title, R.string.jdpay_small_free_title);
    }

    @Override
    public void initSmallFreeInfoView() {
        // A second call returns here and keeps the adapter and listeners from the first call.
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
                    // Position is the row index in the adapter, 0 for the first row.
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
        // Does nothing until initSmallFreeInfoView has created the adapter.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showSmallInfoList(PayWayResultData data) {
        // Null data hides both the list and the description, and leaves the adapter's old data in
        // place.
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
        // Null or empty text hides only the description and leaves the list as it is.
        if (TextUtils.isEmpty(money)) {
            mDescText.setVisibility(View.GONE);
            return;
        }
        // The amount text fills the placeholder of the description string.
        mDescText.setText(getString(R.string.jdpay_small_free_amount_desc, money));
        mDescText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDialog() {
        showRiskErrorDialog(true);
    }
}
