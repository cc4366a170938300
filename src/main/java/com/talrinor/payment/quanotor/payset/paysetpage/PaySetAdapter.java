/*
 * Supplies the pay-way rows for a ListView. It can be filled from a result, filtered by isShow, or
 * given a ready list. getView binds three text fields through a reused ViewHolder and blanks
 * missing text. Each row click passes that row's entry to the presenter.
 */
package com.talrinor.payment.quanotor.payset.paysetpage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.counter.entity.PaySetResultData;
import com.talrinor.payment.quanotor.counter.entity.PayWayInfo;
import com.talrinor.payment.quanotor.util.ListUtil;

import java.util.ArrayList;

/**
 * Lists only the entries whose isShow is true and sends each row click to the presenter with that
 * row's entry.
 */
public class PaySetAdapter extends BaseAdapter {

    /**
     * Null until first filled, in which case getCount returns 0.
     */
    private ArrayList<PayWayInfo> mPayWayInfos;

    private LayoutInflater mLayoutInflater;

    private Context mContext;

    PaySetConstract.Presenter mPresenter;

    public PaySetAdapter(Context context, PaySetConstract.Presenter presenter) {
        this.mContext = context;
        this.mPresenter = presenter;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setPaySetResultData(PaySetResultData data) {
        // With an empty list the previous rows stay and no refresh is triggered.
        if (!ListUtil.isEmpty(data.getPayWayInfoList())) {
            this.mPayWayInfos = getListData(data);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Shows the entries the presenter has already picked.
     */
    public void setPayWayInfos(ArrayList<PayWayInfo> payWayInfos) {
        this.mPayWayInfos = payWayInfos;
        this.notifyDataSetChanged();
    }

    /**
     * Copies references, not entries. For example, isShow flags true,false,true,false give two
     * rows, where positions 0 and 1 map to original entries 0 and 2.
     */
    private ArrayList<PayWayInfo> getListData(PaySetResultData data) {
        ArrayList<PayWayInfo> payWayInfos = new ArrayList<PayWayInfo>();
        for (int i = 0; i < data.getPayWayInfoList().size(); i++) {
            if (data.getPayWayInfoList().get(i).isShow) {
                payWayInfos.add(data.getPayWayInfoList().get(i));
            }
        }
        return payWayInfos;
    }

    public int getCount() {
        return ListUtil.isEmpty(mPayWayInfos) ? 0 : mPayWayInfos.size();
    }

    public Object getItem(int i) {
        return ListUtil.isEmpty(mPayWayInfos) ? null : mPayWayInfos.get(i);

    }

    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup group) {

        PayWayInfo info = mPayWayInfos.get(position);
        final ViewHolder mViewHolder;
        if (view == null) {
            mViewHolder = new ViewHolder();
            // Inflated with no parent, so the row is not attached here; the ListView adds it.
            view = mLayoutInflater.inflate(R.layout.jdpay_pay_set_payway_listview_item, null);
            mViewHolder.item = (LinearLayout) view.findViewById(R.id.jdpay_paysetpayway_item);
            mViewHolder.itemDesc = (TextView) view.findViewById(R.id.jdpay_paysetpayway_item_des);
            mViewHolder.itemPayWayDesc = (TextView) view.findViewById(R.id.jdpay_paysetpayway_item_paywaydesc);
            mViewHolder.itemRemark = (TextView) view.findViewById(R.id.jdpay_pay_set_payway_item_remark);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        // Blank text is written explicitly because a reused row would otherwise keep the previous
        // entry's text.
        if (!TextUtils.isEmpty(info.desc)) {
            mViewHolder.itemDesc.setText(info.desc);
        } else {
            mViewHolder.itemDesc.setText("");
        }

        if (!TextUtils.isEmpty(info.payWayDesc)) {
            mViewHolder.itemPayWayDesc.setText(info.payWayDesc);
        } else {
            mViewHolder.itemPayWayDesc.setText("");
        }

        if (!TextUtils.isEmpty(info.remark)) {
            mViewHolder.itemRemark.setText(info.remark);
        } else {
            mViewHolder.itemRemark.setText("");
        }

        itemOnClickListenter(mViewHolder, position);

        return view;
    }

    /**
     * The listener is reset on every bind so a reused row reports its current position. The list
     * is read at click time, so a list swapped after binding is the one used.
     */
    private void itemOnClickListenter(ViewHolder mViewHolder, final int position) {
        mViewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.updatePayWayInfoList(mPayWayInfos.get(position));
            }
        });

    }

    public static class ViewHolder {
        public LinearLayout item;
        public TextView itemDesc;
        public TextView itemPayWayDesc;
        public TextView itemRemark;
    }
}
