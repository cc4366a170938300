/*
 * Entity for one row of the ACCOUNT table, written and read by AccountDao: userId is the text
 * primary key, accountData the stored account text, and currentUser the flag AccountLog uses to
 * mark the current account. AccountDao builds rows with the three-argument constructor, while
 * AccountLog uses the no-argument constructor and then the setters.
 */
package com.talrinor.bury.db;

public class Account {

    /**认证唯一识别码**/
    private String userId;

    /**账号信息，缓存**/
    private String accountData;

    /**是否为当前账号**/
    private boolean currentUser;

    public Account(String userId) {
        this.userId = userId;
    }

    public Account(String userId, String accountData, boolean currentUser) {
        this.userId = userId;
        this.accountData = accountData;
        this.currentUser = currentUser;
    }

    public Account() {
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccountData() {
        return this.accountData;
    }

    public void setAccountData(String accountData) {
        this.accountData = accountData;
    }

    public boolean getCurrentUser() {
        return this.currentUser;
    }

    public void setCurrentUser(boolean currentUser) {
        this.currentUser = currentUser;
    }

}
