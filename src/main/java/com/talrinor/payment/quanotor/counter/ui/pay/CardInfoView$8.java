/*
 * Click listener that shows a TipDialog over the view's activity, tagged with a bury name, whose
 * TipContent sets the tip_validate title and an image resource but no description string.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.view.View;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.widget.dialog.TipDialog;
import com.talrinor.payment.quanotor.widget.edit.TipContent;

 class CardInfoView$8 implements View.OnClickListener {
     CardInfoView$8(CardInfoView arg0){
		super();
		cardInfoView = arg0;
	}

	@Override
   public void onClick(View view) {
       TipContent tipContent = new TipContent();
       tipContent.titleId = R.string.tip_validate;
       tipContent.imgId = R.drawable.quanotor_tip_icon_validate;
       TipDialog tipDialog = new TipDialog(cardInfoView.mActivity, tipContent);
       tipDialog.setBuryName("0260");
       tipDialog.show();
   } 
    
 final  CardInfoView cardInfoView;
}
