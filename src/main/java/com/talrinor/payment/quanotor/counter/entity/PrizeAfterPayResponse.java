package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the prizeAfterPayQuery answer.
 */
public class PrizeAfterPayResponse implements Serializable {

    /** 主奖品, the success page shows the first one */
    private List<ShowPrizeInfo> mainPrizes;

    public List<ShowPrizeInfo> getMainPrizes() {
        return mainPrizes;
    }
}
