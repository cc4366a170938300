package com.talrinor.payment.quanotor.payset.paysetpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.counter.entity.PayWayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付设置页的支付方式列表：每行显示名称、说明和状态，点击交给Presenter
 */
public class PaySetAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final PaySetConstract.Presenter mPresenter;
    private final List<PayWayInfo> mPayWayInfos = new ArrayList<>();

    public PaySetAdapter(Context context, PaySetConstract.Presenter presenter) {
        mInflater = LayoutInflater.from(context);
        mPresenter = presenter;
    }

    /**
     * 换成给定的支付方式并刷新列表
     */
    public void setPayWayInfos(List<PayWayInfo> payWayInfos) {
        mPayWayInfos.clear();
        if (payWayInfos != null) {
            mPayWayInfos.addAll(payWayInfos);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPayWayInfos.size();
    }

    @Override
    public PayWayInfo getItem(int position) {
        return mPayWayInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.jdpay_pay_set_payway_listview_item, parent, false);
            holder = new ViewHolder();
            holder.itemDesc = convertView.findViewById(R.id.jdpay_paysetpayway_item_des);
            holder.itemPayWayDesc = convertView.findViewById(R.id.jdpay_paysetpayway_item_paywaydesc);
            holder.itemRemark = convertView.findViewById(R.id.jdpay_pay_set_payway_item_remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PayWayInfo info = getItem(position);
        holder.itemDesc.setText(info.desc);
        holder.itemPayWayDesc.setText(info.payWayDesc);
        holder.itemRemark.setText(info.remark);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayWayInfo clicked = mPresenter.getPayWayInfo(info);
                if (clicked != null) {
                    mPresenter.updatePayWayInfoList(clicked);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView itemDesc;
        TextView itemPayWayDesc;
        TextView itemRemark;
    }
}
