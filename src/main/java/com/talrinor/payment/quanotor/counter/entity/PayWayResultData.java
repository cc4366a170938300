package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the queryPayWayStatus and unifiedSwitch answers: the open state of a pay way (小额免密,
 * 刷脸...) and what its setting pages need.
 */
public class PayWayResultData implements Serializable {

    /** 是否已开通 */
    public boolean isOpen;
    /** 下一步, e.g. "JDP_CHECKPWD" */
    public String nextStep;
    /** 小额免密额度列表 */
    public List<SmallFreeInfo> smallFreeInfo;
    /** 已开通的额度id, the pid of one smallFreeInfo entry */
    public String openSmallFreeId;
    public String remark;
    public String protocolUrl;
    public String bizTokenKey;
    /** 校验方式: "pcPwd" or "pwd" */
    public String checkType;
    /** 开通/切换时是否需要校验 */
    public boolean switchShouldCheck;
    /** 关闭时是否需要校验 */
    public boolean closeShouldCheck;
    /** 是否可以使用安全键盘 */
    public boolean safeKeyboard;
    public String modifyPwdUrl;
    public String modifyPcPwdUrl;
    public PaySetInfo paySetInfo;

    public boolean isOpen() {
        return isOpen;
    }

    public String getNextStep() {
        return nextStep;
    }

    public List<SmallFreeInfo> getSmallFreeInfo() {
        return smallFreeInfo;
    }

    public String getOpenSmallFreeId() {
        return openSmallFreeId;
    }

    public void setOpenSmallFreeId(String openSmallFreeId) {
        this.openSmallFreeId = openSmallFreeId;
    }

    public String getRemark() {
        return remark;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public String getBizTokenKey() {
        return bizTokenKey;
    }

    public String getCheckType() {
        return checkType;
    }

    public boolean isSwitchShouldCheck() {
        return switchShouldCheck;
    }

    public boolean isSafeKeyboard() {
        return safeKeyboard;
    }

    public String getModifyPwdUrl() {
        return modifyPwdUrl;
    }

    public String getModifyPcPwdUrl() {
        return modifyPcPwdUrl;
    }

    public PaySetInfo getPaySetInfo() {
        return paySetInfo;
    }
}
