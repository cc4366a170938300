package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the queryUserInfo answer (会实人信息查询): the people to choose from and the one chosen.
 */
public class QueryResultData implements Serializable {

    private String title;
    private String commonTip;
    private List<UserCardInfo> userCardInfos;
    /** userInfoId of the chosen entry */
    private String defaultUserInfo;

    public String getTitle() {
        return title;
    }

    public String getCommonTip() {
        return commonTip;
    }

    public List<UserCardInfo> getUserCardInfos() {
        return userCardInfos;
    }

    public String getDefaultUserInfo() {
        return defaultUserInfo;
    }

    public void setDefaultUserInfo(String defaultUserInfo) {
        this.defaultUserInfo = defaultUserInfo;
    }

    /**
     * The entry of userCardInfos whose userInfoId is defaultUserInfo, or null when there is none.
     */
    public UserCardInfo getDefaultUserInfoObject() {
        if (userCardInfos == null || defaultUserInfo == null) {
            return null;
        }
        for (UserCardInfo info : userCardInfos) {
            if (info != null && defaultUserInfo.equals(info.getUserInfoId())) {
                return info;
            }
        }
        return null;
    }
}
