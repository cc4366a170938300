package com.talrinor.payment.quanotor.counter.protocol;

/**
 * 白条快捷信息查询 (btQuickQuery): built like a pay request from the order, the channel and the
 * pay info, and signed with setSignData.
 */
public class QueryBtFastInfoParam extends CPPayParam {

    private static final long serialVersionUID = 1L;
}
