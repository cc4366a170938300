/*
 * Next-button handler: it logs an event, then runs card-BIN recognition.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.view.View;

import com.talrinor.payment.quanotor.bury.AutoBurier;

 class CardInputFragment$1 implements View.OnClickListener {

	 CardInputFragment$1(CardInputFragment arg0){
		super();
		cardInputFragment = arg0;
	}

	@Override
     public void onClick(View v) {
         AutoBurier.onEvent("0210");
         // isLaunched is true only while recognizeCarbin runs, and that method issues the request
         // and returns, so only a click that re-enters during the call itself is ignored.
         if (!cardInputFragment.isLaunched) {
        	 cardInputFragment.isLaunched = true;
        	 cardInputFragment.recognizeCarbin();
        	 cardInputFragment.isLaunched = false;
         }
     }
	 
	 private final CardInputFragment cardInputFragment;
 };
