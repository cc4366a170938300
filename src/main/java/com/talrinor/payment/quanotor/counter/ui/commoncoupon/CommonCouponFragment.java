package com.talrinor.payment.quanotor.counter.ui.commoncoupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CommonChannelCoupon;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

import java.util.List;

/**
 * 常用优惠券选择页: the coupon list with a tick on the coupon used now, and "不使用" in the title
 * bar.
 */
public class CommonCouponFragment extends CPFragment implements CommonCouponContract.View {

    private CommonCouponContract.Presenter mPresenter;

    private CPTitleBar mTitleBar;

    private ListView mCouponList;

    public static CommonCouponFragment newInstance() {
        return new CommonCouponFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jdpay_pay_coupon_fragment, container, false);
        mTitleBar = (CPTitleBar) view.findViewById(R.id.jdpay_pay_coupon_title);
        mCouponList = (ListView) view.findViewById(R.id.jdpay_pay_coupon_listview);
        mCouponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mPresenter != null) {
                    mPresenter.selectCommonCoupon((CommonChannelCoupon) parent.getAdapter().getItem(position));
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void setPresenter(CommonCouponContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public CPActivity getActivityContext() {
        return getCurrentActivity();
    }

    @Override
    public void showCommonCouponTitleBar() {
        mTitleBar.getTitleTxt().setText(getString(R.string.jdpay_pay_coupon_title));
        mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jp_pay_title_icon_back);
        mTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.cancelSelect();
                }
            }
        });
        mTitleBar.getTitleRightBtn().setText(getString(R.string.jdpay_pay_coupon_title_nouse));
        mTitleBar.getTitleRightBtn().setVisibility(View.VISIBLE);
        mTitleBar.getTitleRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.setNotUseCouponNow();
                }
            }
        });
        if (mActivity != null) {
            mActivity.setTitleBar(mTitleBar);
        }
    }

    @Override
    public void showCommonCoupon(List<CommonChannelCoupon> couponList, String selectedId) {
        mCouponList.setAdapter(new CommonCouponAdapter(couponList, selectedId));
    }

    @Override
    public void cancelSelect() {
        if (mActivity != null) {
            mActivity.onBackPressed();
        }
    }

    @Override
    public boolean showUiNetProgress(String title) {
        return showUINetProgress(title);
    }

    @Override
    public void dismissUiNetProgress() {
        dismissUINetProgress();
    }

    @Override
    public void goBack() {
        if (mActivity != null) {
            mActivity.backToFragment();
        }
    }

    /**
     * One row a coupon: description, remark and use description; an unusable coupon is greyed and
     * the selected one ticked.
     */
    private static class CommonCouponAdapter extends BaseAdapter {

        private final List<CommonChannelCoupon> mCoupons;

        private final String mSelectedId;

        CommonCouponAdapter(List<CommonChannelCoupon> coupons, String selectedId) {
            mCoupons = coupons;
            mSelectedId = selectedId;
        }

        @Override
        public int getCount() {
            return mCoupons == null ? 0 : mCoupons.size();
        }

        @Override
        public CommonChannelCoupon getItem(int position) {
            return mCoupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jdpay_pay_coupon_item, parent, false);
            }
            CommonChannelCoupon coupon = getItem(position);
            if (coupon == null) {
                return convertView;
            }
            CPImageView logo = (CPImageView) convertView.findViewById(R.id.jdpay_pay_coupon_logo);
            TextView main = (TextView) convertView.findViewById(R.id.jdpay_pay_coupon_txt_main);
            TextView time = (TextView) convertView.findViewById(R.id.jdpay_pay_coupon_txt_start_and_end_time);
            TextView useDesc = (TextView) convertView.findViewById(R.id.jdpay_pay_coupon_txt_use_desc);
            ImageView tip = (ImageView) convertView.findViewById(R.id.jdpay_pay_coupon_img_tip);
            logo.setImageUrl(coupon.getLogo(), R.drawable.jdpay_icon_channellogo);
            main.setText(coupon.getInfo());
            time.setText(coupon.getRemark());
            useDesc.setText(coupon.getUseDesc());
            useDesc.setVisibility(TextUtils.isEmpty(coupon.getUseDesc()) ? View.GONE : View.VISIBLE);
            main.setTextColor(parent.getContext().getResources().getColor(
                    coupon.isCanUse() ? R.color.jdpay_txt_main : R.color.jdpay_txt_secondary));
            tip.setVisibility(mSelectedId != null && mSelectedId.equals(coupon.getPid()) ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
