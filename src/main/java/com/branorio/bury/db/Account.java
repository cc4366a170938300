/*
 * Database row for one known account: a user id, the raw account data and a flag for the current
 * account. AccountLog sets the user id to the MD5 of the account data and flips the flag when the
 * current account changes.
 */
package com.branorio.bury.db;

public class Account {

    private String mUserID;
    private String mAccountData;
    private boolean bCurrentUser;

    public Account() {
    }

    public Account(String userId) {
        mUserID = userId;
    }

    public Account(String userId, String accountData, boolean bCurrentUser) {
        mUserID = userId;
        this.mAccountData = accountData;
        this.bCurrentUser = bCurrentUser;
    }

    public String getUserId() {
        return this.mUserID;
    }

    public void setUserId(String userId) {
        this.mUserID = userId;
    }

    public String getAccountData() {
        return this.mAccountData;
    }

    public void setAccountData(String accountData) {
        this.mAccountData = accountData;
    }

    public boolean getCurrentUser() {
        return this.bCurrentUser;
    }

    public void setCurrentUser(boolean bCurrentUser) {
        this.bCurrentUser = bCurrentUser;
    }

}
