/*
 * Lists the small-amount password-free options from a PayWayResultData, one row per option. Each
 * row shows the option's description with a per-transaction suffix and marks the option whose pid
 * matches the opened id. setPayWayResultData must run before rows are drawn, because getView reads
 * both the list and the stored result data without null checks. Rows are recycled through a
 * ViewHolder kept in each row view's tag.
 */
package com.talrinor.payment.quanotor.counter.ui.free.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.counter.entity.PayWayResultData;
import com.talrinor.payment.quanotor.counter.entity.SmallFreeInfo;
import com.talrinor.payment.quanotor.util.ListUtil;

import java.util.List;

public class SmallFreeAdapter extends BaseAdapter {

    protected Context mContext = null;
    private LayoutInflater mLayoutInflater;

    private List<SmallFreeInfo> lists;

    private PayWayResultData mPayWayResultData;

    public SmallFreeAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * The stored result data is replaced on every call, but the old list is kept when
     * smallFreeInfo is null, so old rows can be drawn against new selection state. The adapter is
     * only notified when the resulting list is non-empty.
     */
    public void setPayWayResultData(PayWayResultData payWayResultData) {
        mPayWayResultData = payWayResultData;
        if (payWayResultData.smallFreeInfo != null) {
            lists = payWayResultData.smallFreeInfo;
        }
        if (!ListUtil.isEmpty(lists)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so the list view does not ask getView for rows
        // before data arrives.
        return ListUtil.isEmpty(lists) ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return ListUtil.isEmpty(lists) ? null : lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {

        public TextView desc;

        public ImageView imageView;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Relies on getCount having reported this position, which can only happen when the list is
        // non-empty.
        final SmallFreeInfo info = lists.get(i);

        if (convertView == null) {
            holder = new ViewHolder();
            View view = mLayoutInflater.inflate(R.layout.jdpay_smallfree_limit_item, null);
            holder.desc = (TextView) view.findViewById(R.id.jdpay_small_free_desc);
            holder.imageView = (ImageView) view.findViewById(R.id.jdpay_small_free_img);
            convertView = view;
            // Storing the holder in the tag lets a recycled convertView skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.desc.setText(info.desc + "/笔");

        // When an opened id exists, every row uses the main text colour and only the row whose pid
        // matches gets the check icon and bold text. When there is none, every row is
        // secondary-coloured, plain and without an icon. Each branch sets visibility and typeface
        // explicitly because recycled rows keep the previous row's state.
        if (mPayWayResultData.openSmallFreeId != null) {
            holder.desc.setTextColor(mContext.getResources().getColor(R.color.jdpay_txt_main));
            if (mPayWayResultData.openSmallFreeId.equals(info.pid)) {
                holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.jdpay_icon_selected));
                holder.imageView.setVisibility(View.VISIBLE);
                holder.desc.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.imageView.setVisibility(View.GONE);
                holder.desc.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.desc.setTextColor(mContext.getResources().getColor(R.color.jdpay_txt_secondary));
            holder.desc.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        return convertView;
    }

}
