/*
 * Add-card page for the quick pay flow; it reuses the add-card page as is and gives each new
 * instance an empty argument bundle.
 */
package com.talrinor.payment.quanotor.counter.ui.cardoptimize;

import android.os.Bundle;

import com.talrinor.payment.quanotor.counter.ui.card.CardFragment;

/**
 * 白条极速支付添加银行卡页面（与收银台的添加银行卡页面相同，提交后走白条支付）
 */
public class CardOptimizeFragment extends CardFragment {

    public static CardOptimizeFragment newInstance() {
        CardOptimizeFragment fragment = new CardOptimizeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }
}
