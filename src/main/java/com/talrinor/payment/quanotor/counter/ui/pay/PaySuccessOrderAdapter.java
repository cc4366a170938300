/*
 * Lists the goods of a paid order as label/description rows, one per GoodsInfo item held by the
 * CPBaseAdapter base. The description turns red when its label equals the coupon-info string
 * resource.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.counter.entity.GoodsInfo;
import com.talrinor.payment.quanotor.widget.CPBaseAdapter;

public class PaySuccessOrderAdapter extends CPBaseAdapter<GoodsInfo> {

    public PaySuccessOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, and only when the list has no recycled row to hand back.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.jdpay_pay_success_order_item, null);
        }
        GoodsInfo goodsInfo = (GoodsInfo) getItem(position);
        // A null item leaves the row untouched, so a recycled row keeps the text of the item it
        // last showed.
        if (goodsInfo != null) {
            ((TextView) getChildView(convertView, R.id.laber_txt)).setText(goodsInfo.label);
            ((TextView) getChildView(convertView, R.id.desc_txt)).setText(goodsInfo.desc);
            
            // Both branches set a colour because rows are recycled: a row that was red for a
            // coupon line would otherwise stay red when reused for another label.
            if (mContext.getResources().getString(R.string.pay_success_coupon_info).equals(goodsInfo.label)) {
                ((TextView) getChildView(convertView, R.id.desc_txt)).setTextColor(mContext.getResources().getColor(R.color.red));
            }else{
                ((TextView) getChildView(convertView, R.id.desc_txt)).setTextColor(mContext.getResources().getColor(R.color.jdpay_success_laber_txt));
            }
        }
        return convertView;
    }

}
