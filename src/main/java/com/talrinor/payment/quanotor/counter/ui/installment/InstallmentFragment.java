/*
 * Shows the installment plan list as the view half of a presenter pair. The presenter registers
 * itself through setPresenter, and onResume calls its start, which calls back into initView,
 * showTitleBar, showRemark and showInstallment in that order. initView must run before the others,
 * because they use the widget fields it fills from the view inflated in onCreateView. Tapping a
 * row reads the ChannelInstallment stored in the row's view tag and passes it to
 * selectInstallment. A back press first calls cancelSelect so the presenter can reset its shared
 * payment model.
 */
package com.talrinor.payment.quanotor.counter.ui.installment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.branorio.common.bury.autobury.JDPayBury;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.ChannelInstallment;
import com.talrinor.payment.quanotor.counter.entity.PlaneInfo;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

public class InstallmentFragment extends CPFragment implements InstallmentContract.View {
    private TextView mRemarkTxt;
    private ListView mInstallmentListView;
    private FenQiAdapter mFenQiAdapter;

    private CPTitleBar mTitleBar;

    private View mView;

    // view所纳入的Presenter
    public InstallmentContract.Presenter mPresenter;

    public static InstallmentFragment newInstance() {
        return new InstallmentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // Kept in a field because initView, called later from the presenter, looks up the title
        // bar, remark text and list inside it.
        mView = inflater.inflate(R.layout.jdpay_pay_fenqi_fragment, container, false);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        
        //白条列表页面-页面开始
        JDPayBury.onEvent("BY_STAGES_START");
        // The presenter is null until setPresenter runs, and then nothing is drawn on resume.
        if (null != mPresenter)
            this.mPresenter.start();

    }

    @Override
    public void onPause() {
        super.onPause();
        //白条列表页面-页面结束
        JDPayBury.onEvent("BY_STAGES_END");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mPresenter)
            mPresenter.onDestroy();
    }

    @Override
    public void initView() {
        mTitleBar = (CPTitleBar) (mView.findViewById(R.id.jdpay_pay_fenqi_title));
        mRemarkTxt = (TextView) (mView.findViewById(R.id.jdpay_pay_fenqi_baitiao_remark));
        mInstallmentListView = (ListView) (mView.findViewById(R.id.jdpay_pay_fenqi_listview));
    }

    @Override
    public void showTitleBar() {
        // The title bar is handed to the activity below, and its back arrow logs an event before
        // running the activity's normal back handling.
        mTitleBar.getTitleTxt().setText(
                mActivity.getResources().getString(R.string.jdpay_pay_fenqi_title));
        mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jp_pay_title_icon_back);
        mTitleBar.setTitleTxtSize(20);
        mActivity.setTitleBar(mTitleBar);
        mTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JDPayBury.onEvent("BY_STAGES1");

                mActivity.onBackPressed();
            }
        });
    }

    @Override
    public void showRemark(String remark) {
        mRemarkTxt.setText(remark);
    }

    @Override
    public void showInstallment(PlaneInfo planInfo, boolean isFullInstallment) {
        // A new adapter is built on each call and wired to mItemClick, so row taps always go
        // through the same listener.
        mFenQiAdapter = new FenQiAdapter(mActivity, planInfo, isFullInstallment, mItemClick);
        mInstallmentListView.setAdapter(mFenQiAdapter);
        // notifyDataSetChanged
        if (mFenQiAdapter != null) {
            mFenQiAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean onBackPressed() {
        // cancelSelect resets the full-installment flag and the selected coupon id in the payment
        // model before the fragment is popped.
        if (null != mPresenter) {
            this.mPresenter.cancelSelect();
        }
        return super.onBackPressed();
    }

    @Override
    public void dismissUINetProgress() {
        dismissProgress();
    }

    @Override
    public boolean showUINetProgress(String message) {
        return showNetProgress(message);
    }

    @Override
    public boolean isViewAdded() {
        return isAdded();
    }

    @Override
    public CPActivity getActivityContext() {
        return getCurrentActivity();
    }

    @Override
    public void goBack() {
        
    }

    @Override
    public void setPresenter(InstallmentContract.Presenter presenter) {
        this.mPresenter = presenter;
    }
    
    /**
     * Lets the presenter redraw the current rows without building a new adapter; before the first
     * showInstallment there is nothing to refresh.
     */
    @Override
    public void notifyDataSetChanged() {
        if (null != mFenQiAdapter) {
            this.mFenQiAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * This is a final field, so it is set before showInstallment can pass it to an adapter.
     */
    private final View.OnClickListener mItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ChannelInstallment chInfo = (ChannelInstallment) view.getTag();
            // A tag that is not a ChannelInstallment would fail the cast. A null tag skips the
            // analytics event, but the null is still forwarded, and selectInstallment then ignores
            // it.
            if (chInfo != null) {
                JDPayBury.onEvent("BY_STAGES2", chInfo.pid);
            }

            if (null != mPresenter) {
                mPresenter.selectInstallment(chInfo);
            }

        }
    };

}
