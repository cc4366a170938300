package com.talrinor.payment.quanotor.counter.ui.channel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

import java.util.List;

/**
 * A page of one list (the channel, combined channel, bank card and coupon pages): a title bar, a
 * list whose tapped row goes to the page, and the presenter started each time the page shows.
 *
 * @param <T> the item of a row
 * @param <P> the page's presenter
 */
public abstract class ListPageFragment<T, P extends BasePresenter> extends CPFragment {

    protected P mPresenter;

    protected CPTitleBar mTitleBar;

    protected ListView mList;

    protected BaseAdapter mAdapter;

    private final int mLayoutId;

    private final int mTitleBarId;

    private final int mListId;

    private final int mTitleId;

    /**
     * @param titleId the title shown, with the back arrow, when the page is made; 0 where the
     *                page shows its title bar later
     */
    protected ListPageFragment(int layoutId, int titleBarId, int listId, int titleId) {
        mLayoutId = layoutId;
        mTitleBarId = titleBarId;
        mListId = listId;
        mTitleId = titleId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(mLayoutId, container, false);
        mTitleBar = (CPTitleBar) view.findViewById(mTitleBarId);
        if (mTitleId != 0) {
            showTitleBar(getString(mTitleId));
        }
        mList = (ListView) view.findViewById(mListId);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mPresenter != null) {
                    selectRow((T) parent.getAdapter().getItem(position));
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

    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    public CPActivity getActivityContext() {
        return getCurrentActivity();
    }

    public void goBack() {
        if (mActivity != null) {
            mActivity.backToFragment();
        }
    }

    /**
     * The tapped row's item (the page has a presenter).
     */
    protected abstract void selectRow(T item);

    /**
     * Fills a row made from the item layout with its item (not null).
     */
    protected abstract void bindRow(View row, T item);

    /**
     * The back arrow of the title bar was tapped: back to the page before.
     */
    protected void onTitleBack() {
        if (mActivity != null) {
            mActivity.onBackPressed();
        }
    }

    /**
     * Shows the title and the back arrow, and hands the title bar to the activity.
     */
    protected void showTitleBar(String title) {
        mTitleBar.getTitleTxt().setText(title);
        mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jp_pay_title_icon_back);
        mTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleBack();
            }
        });
        if (mActivity != null) {
            mActivity.setTitleBar(mTitleBar);
        }
    }

    /**
     * Shows the coupon pages' title bar: the title, the back arrow and the button "不使用", whose tap
     * is notUseCoupon() (the page has a presenter).
     */
    protected void showCouponTitleBar() {
        showTitleBar(getString(R.string.jdpay_pay_coupon_title));
        mTitleBar.getTitleRightBtn().setText(getString(R.string.jdpay_pay_coupon_title_nouse));
        mTitleBar.getTitleRightBtn().setVisibility(View.VISIBLE);
        mTitleBar.getTitleRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    notUseCoupon();
                }
            }
        });
    }

    /**
     * The button "不使用" of a coupon page was tapped.
     */
    protected void notUseCoupon() {
    }

    /**
     * Shows the items in the list, one row of the item layout each.
     */
    protected void showList(final List<T> items, final int itemLayoutId) {
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items == null ? 0 : items.size();
            }

            @Override
            public T getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
                }
                T item = getItem(position);
                if (item != null) {
                    bindRow(convertView, item);
                }
                return convertView;
            }
        };
        mList.setAdapter(mAdapter);
    }

    /**
     * Fills a row of jdpay_option_item: logo, description (greyed when the item cannot be used),
     * remark (hidden when empty), and a tick on the selected one.
     */
    protected static void bindOptionRow(View row, String logo, String desc, String remark, boolean canUse,
                                        boolean selected) {
        ((CPImageView) row.findViewById(R.id.jdpay_img_paychennellogo)).setImageUrl(logo, R.drawable.jdpay_icon_channellogo);
        TextView descView = (TextView) row.findViewById(R.id.jdpay_option_item_desc);
        TextView remarkView = (TextView) row.findViewById(R.id.jdpay_option_item_remark);
        descView.setText(desc);
        remarkView.setText(remark);
        remarkView.setVisibility(TextUtils.isEmpty(remark) ? View.GONE : View.VISIBLE);
        descView.setTextColor(row.getContext().getResources().getColor(
                canUse ? R.color.jdpay_txt_main : R.color.jdpay_txt_secondary));
        row.findViewById(R.id.selected_view).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Fills a row of jdpay_pay_coupon_item: logo, description (greyed when the coupon cannot be
     * used), remark, use description (hidden when empty), and a tick on the selected one.
     */
    protected static void bindCouponRow(View row, String logo, String info, String remark, String useDesc,
                                        boolean canUse, boolean selected) {
        ((CPImageView) row.findViewById(R.id.jdpay_pay_coupon_logo)).setImageUrl(logo, R.drawable.jdpay_icon_channellogo);
        TextView main = (TextView) row.findViewById(R.id.jdpay_pay_coupon_txt_main);
        TextView useDescView = (TextView) row.findViewById(R.id.jdpay_pay_coupon_txt_use_desc);
        main.setText(info);
        ((TextView) row.findViewById(R.id.jdpay_pay_coupon_txt_start_and_end_time)).setText(remark);
        useDescView.setText(useDesc);
        useDescView.setVisibility(TextUtils.isEmpty(useDesc) ? View.GONE : View.VISIBLE);
        main.setTextColor(row.getContext().getResources().getColor(
                canUse ? R.color.jdpay_txt_main : R.color.jdpay_txt_secondary));
        row.findViewById(R.id.jdpay_pay_coupon_img_tip).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }
}
