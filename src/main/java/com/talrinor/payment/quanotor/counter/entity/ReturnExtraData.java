package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 回传数据: the chosen or newly bound channel, returned to the host in CPPayResultInfo.extraData.
 */
public class ReturnExtraData implements Serializable {

    public String channelID;
    public String title;
    public String subTitle;
    public String logo;
    public String cardLabel;
    /** 单笔限额 */
    public String singleLimit;
    /** 单日限额 */
    public String dayLimit;
    /** 手机尾号 */
    public String phoneEnd;
    public String bankCodeEn;

}
