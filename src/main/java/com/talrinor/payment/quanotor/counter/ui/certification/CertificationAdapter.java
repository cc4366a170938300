/*
 * Backs a ListView of user card entries taken from a shared QueryResultData. getCount and getItem
 * read that object's card list, getView inflates or recycles a row and caches its child views in a
 * ViewHolder, and showItem fills the row. The name, certificate number and phone are decrypted
 * with DesUtil before display. The row whose user info id equals the response's default user info
 * gets the selected icon, so a change to that default shows up after notifyDataSetChanged. The
 * adapter keeps the response reference it was given, so it sees such changes without being
 * rebuilt.
 */
package com.talrinor.payment.quanotor.counter.ui.certification;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.counter.entity.QueryResultData;
import com.talrinor.payment.quanotor.counter.entity.UserCardInfo;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.crypto.DesUtil;
import com.talrinor.payment.quanotor.widget.image.CPImageView;

public class CertificationAdapter extends BaseAdapter {

    // key used to decrypt the user's name, certificate number and phone
    private static final String SENSITIVE_DATA_KEY = "DES_KEY_PLACEHOLDER";

    /**
     * Used here only to get a LayoutInflater when a new row view is needed.
     */
    protected Context mContext = null;
    /**
     * Read again on every bind, so the selected row always follows the current default user info
     * id stored in this object.
     */
    private QueryResultData mQueryResponse = null;

    public CertificationAdapter(Context context, QueryResultData queryResponse) {
        this.mContext = context;
        this.mQueryResponse = queryResponse;
    }

    @Override
    public int getCount() {
        // A null response and an empty card list are treated alike, so the list shows zero rows.
        if (mQueryResponse == null || ListUtil.isEmpty(mQueryResponse.getUserCardInfos())) {
            return 0;
        } else {
            return mQueryResponse.getUserCardInfos().size();
        }
    }

    @Override
    public UserCardInfo getItem(int position) {
        // Returns null in the same cases where getCount returns 0. Otherwise it indexes the list
        // directly, so position must lie in 0..getCount()-1.
        if (mQueryResponse == null || ListUtil.isEmpty(mQueryResponse.getUserCardInfos())) {
            return null;
        } else {
            return mQueryResponse.getUserCardInfos().get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id of their own; the id is the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the parent's layout params while
            // leaving the ListView to add the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.jdpay_pay_certification_item, parent, false);
            holder = new ViewHolder();
            holder.checkImage = (CPImageView) convertView.findViewById(R.id.jdpay_pay_certification_item_check_status);
            holder.nameText = (TextView) convertView.findViewById(R.id.jdpay_pay_certification_item_name);
            holder.certTypeDesc = (TextView) convertView.findViewById(R.id.jdpay_pay_certification_item_cert_type);
            holder.certNumber = (TextView) convertView.findViewById(R.id.jdpay_pay_certification_item_cert_number);
            holder.phoneNumber = (TextView) convertView.findViewById(R.id.jdpay_pay_certification_item_telephone_number);
            // The holder is kept in the view's tag so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        showItem(holder, getItem(position));
        return convertView;
    }

    protected void showItem(ViewHolder holder, UserCardInfo info) {
        // On this early return no view is touched, so a recycled row keeps whatever the previous
        // item left in it.
        if (holder == null || info == null || mQueryResponse == null || ListUtil.isEmpty(mQueryResponse.getUserCardInfos())) {
            return;
        }

        if (!TextUtils.isEmpty(info.getName())) {
            // A missing name clears the text but leaves the view visible, unlike the three fields
            // below, which are hidden when empty.
            holder.nameText.setText(DesUtil.decrypt(info.getName(), SENSITIVE_DATA_KEY));
        } else {
            holder.nameText.setText("");
        }

        if (!TextUtils.isEmpty(info.getCertTypeDesc())) {
            holder.certTypeDesc.setVisibility(View.VISIBLE);
            // A colon is appended after the description, so "X" is shown as "X:" in front of the
            // certificate number.
            holder.certTypeDesc.setText(info.getCertTypeDesc() + ":");
        } else {
            holder.certTypeDesc.setText("");
            // GONE removes the view from the layout, so the row collapses instead of leaving a
            // blank gap.
            holder.certTypeDesc.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.getCertNo())) {
            holder.certNumber.setVisibility(View.VISIBLE);
            holder.certNumber.setText(DesUtil.decrypt(info.getCertNo(), SENSITIVE_DATA_KEY));
        } else {
            holder.certNumber.setText("");
            holder.certNumber.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.getPhone())) {
            holder.phoneNumber.setVisibility(View.VISIBLE);
            holder.phoneNumber.setText(DesUtil.decrypt(info.getPhone(), SENSITIVE_DATA_KEY));
        } else {
            holder.phoneNumber.setText("");
            holder.phoneNumber.setVisibility(View.GONE);
        }

        // The null check keeps equals from being called on a null id. A row is marked selected
        // only when its id equals the default id exactly, so with no default set every row shows
        // the not-selected icon.
        if (info.getUserInfoId() != null && info.getUserInfoId().equals(mQueryResponse.getDefaultUserInfo())) {
            holder.checkImage.setImageResource(R.drawable.jdpay_pay_certification_selected);
        } else {
            holder.checkImage.setImageResource(R.drawable.jdpay_pay_certification_not_selected);
        }
    }

    /**
     * Child views of one row, filled in getView and reused for every item shown in that row.
     */
    public static class ViewHolder {
        public TextView nameText;
        public TextView certTypeDesc;
        public TextView certNumber;
        public TextView phoneNumber;
        public CPImageView checkImage;
    }

}
