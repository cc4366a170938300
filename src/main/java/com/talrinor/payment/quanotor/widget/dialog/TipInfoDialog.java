/*
 * Builds an order-detail dialog in its constructor: an optional title, then one inflated row per
 * non-null GoodsInfo showing its label and desc, added in list order to the container. A null list
 * gives no rows, and an empty title hides the title view.
 */
package com.talrinor.payment.quanotor.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.counter.entity.GoodsInfo;

import java.util.List;

/**
 * 订单详情提示框：标题下每个商品信息一行（名称和说明），点击确定关闭
 */
public class TipInfoDialog extends CPAttachableDialog {

	public TipInfoDialog(Context context, String title, List<GoodsInfo> goodsInfo) {
		super(context, R.style.QuanoTorDialogNoTitleBar);
		View view = LayoutInflater.from(context).inflate(R.layout.jdpay_info_tip_dialog, null);
		TextView titleTxt = (TextView) view.findViewById(R.id.title);
		if (TextUtils.isEmpty(title)) {
			titleTxt.setVisibility(View.GONE);
		} else {
			titleTxt.setText(title);
		}
		LinearLayout container = (LinearLayout) view.findViewById(R.id.item_container);
		if (goodsInfo != null) {
			for (GoodsInfo info : goodsInfo) {
				// Null rows are skipped rather than shown empty.
				if (info == null) {
					continue;
				}
				// Inflated against the container without attaching, then added with explicit
				// MATCH_PARENT width and WRAP_CONTENT height, so each row spans the container's
				// width.
				View item = LayoutInflater.from(context).inflate(R.layout.jdpay_info_tip_item, container, false);
				((TextView) item.findViewById(R.id.txt_tip)).setText(info.label);
				((TextView) item.findViewById(R.id.txt_describe_tip)).setText(info.desc);
				container.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		// The ok button's listener is handed this dialog.
		view.findViewById(R.id.jdpay_tip_dialog_ok).setOnClickListener(new TipInfoDialogClickListener(this));
		setContentView(view);
	}
}
