/*
 * Concrete small-free processor whose constructor seeds the request parameters by merging the
 * given data's non-null fields.
 */
package com.talrinor.payment.quanotor.counter.model;

import com.talrinor.payment.quanotor.core.ui.SmallFreeProcessor;
import com.talrinor.payment.quanotor.counter.protocol.CPFreeCheckParam;

/**
 * 小额免密/超级快捷 数据对象
 */
public class CPSmallFreeProcessor extends SmallFreeProcessor {
    public CPSmallFreeProcessor(CPFreeCheckParam smallFreeRequestData) {
        // 设置小额免密 请求数据

        setCPSmallFreeParam(smallFreeRequestData);
    }
}
