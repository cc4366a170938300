package com.talrinor.payment.quanotor.counter.ui.continuetopay;

import com.talrinor.payment.quanotor.core.ui.CPFragment;

/**
 * 继续支付页: the page after the first part of a combined payment succeeded. The counter only
 * tells it apart from the other pages (CPActivity.clearAllCheckFragment, GuideByServerUtil); no
 * code of this tree opens it.
 */
public class ContinueToPayFragment extends CPFragment {
}
