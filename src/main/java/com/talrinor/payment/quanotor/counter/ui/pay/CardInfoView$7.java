/*
 * Click listener that builds a TipContent from the tip_idcard title and tip_idcard_desc
 * description resources, then shows it in a TipDialog over the view's activity, tagged with its
 * bury name.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.view.View;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.widget.dialog.TipDialog;
import com.talrinor.payment.quanotor.widget.edit.TipContent;

  class CardInfoView$7 implements View.OnClickListener {
     CardInfoView$7(CardInfoView arg0){
		super();
		cardInfoView = arg0;
	}

	@Override
	 public void onClick(View view) {
		 TipContent tipContent = new TipContent();
		 tipContent.titleId = R.string.tip_idcard;
		 tipContent.describeId = R.string.tip_idcard_desc;
		 TipDialog tipDialog = new TipDialog(cardInfoView.mActivity, tipContent);
		 tipDialog.setBuryName("0280");
		 tipDialog.show();
	 }
	
    final CardInfoView cardInfoView;
}
