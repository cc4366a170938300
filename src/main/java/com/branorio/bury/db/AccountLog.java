/*
 * Stores the known accounts, and which one is current, in the Account table through greenDAO. Each
 * row's user id is the MD5 of its account data, so lookups by data go through that hash and the
 * same data maps to the same key. One instance and the DAO are kept in static fields, and the
 * first getInstance call opens the database with its context. Every method that takes account data
 * ignores null or empty input, and all of them do nothing when the DAO is missing.
 */
package com.branorio.bury.db;

import android.content.Context;
import android.text.TextUtils;

import com.branorio.bury.utils.Md5Encrypt;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

public class AccountLog {

    private static AccountLog sInstance = null;
    private static AccountDao sAccountDao = null;

    /**
     * Not synchronized; later calls return the first instance and ignore their context.
     */
    public static AccountLog getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AccountLog();
            if (sAccountDao == null) {
                sAccountDao = DBHelper.getInstance(context).getDaoSession().getAccountDao();
            }
        }
        return sInstance;
    }

    /**
     * 查询当前用户
     */
    private static Account queryCurrentAccount() {
        Account account = null;
        if (sAccountDao != null) {
            QueryBuilder<Account> queryBuilder = sAccountDao.queryBuilder();
            if (queryBuilder != null) {
                // If more than one row is flagged current, the one with the smallest user id is
                // taken; the result is null when none is flagged.
                queryBuilder.where(AccountDao.Properties.CurrentUser.eq(true));
                queryBuilder.orderAsc(AccountDao.Properties.UserId);
                List<Account> accountList = queryBuilder.list();
                if (accountList != null && accountList.size() > 0) {
                    account = accountList.get(0);
                }
            }
        }

        return account;
    }

    /**
     * 增加用户并设为当前用户
     *
     * @param accountData 用户信息
     */
    public void addAccount(String accountData) {
        if (!TextUtils.isEmpty(accountData)) {
            String userId = Md5Encrypt.md5(accountData);
            //1、将当前用户状态置为false
            Account account = queryCurrentAccount();
            // The old current row is saved with the flag off before the new row is written with it
            // on.
            if (account != null) {
                account.setCurrentUser(false);
                if (sAccountDao != null) {
                    sAccountDao.update(account);
                }
            }

            //2、构造一条记录accountData，userId为key，value为true
            Account currentAccount = new Account();
            currentAccount.setAccountData(accountData);
            currentAccount.setCurrentUser(true);
            currentAccount.setUserId(userId);

            //3、 查询是否存在，如果存在，直接更新；如果不存在添加自己
            if (sAccountDao != null) {
                // Adding data that is already known updates its row instead of inserting the same
                // key twice, and makes that row current again.
                if (!existAccount(accountData)) {
                    sAccountDao.insert(currentAccount);
                } else {
                    sAccountDao.update(currentAccount);
                }
            }
        }
    }


    /**
     * 更新当前用户的accountData信息 现用状态不做处理
     *
     * @param accountData 用户信息
     */
    public void updateAccount(String accountData) {
        // accountData changes and the row is re-keyed by the hash of the new data.
        if (!TextUtils.isEmpty(accountData)) {
            Account account = queryCurrentAccount();
            if (account != null) {
                account.setAccountData(accountData);
                if (sAccountDao != null) {
                    // The delete must use the old key, so it runs before setUserId.
                    // insertOrReplace then overwrites any other row already holding the new hash.
                    // The current flag stays as it was.
                    sAccountDao.delete(account);
                    account.setUserId(Md5Encrypt.md5(accountData));
                    sAccountDao.insertOrReplace(account);
                }
            }
        }
    }

    /**
     * 查询是否存在这个用户
     *
     * @param accountData 用户信息
     */
    public boolean existAccount(String accountData) {
        boolean result = false;
        if (!TextUtils.isEmpty(accountData)) {
            String userId = Md5Encrypt.md5(accountData);
            if (sAccountDao != null) {
                QueryBuilder<Account> queryBuilder = sAccountDao.queryBuilder();
                if (queryBuilder != null) {
                    queryBuilder.where(AccountDao.Properties.UserId.eq(userId));
                    queryBuilder.orderAsc(AccountDao.Properties.UserId);
                    List<Account> accountList = queryBuilder.list();
                    if (accountList != null && accountList.size() > 0) {
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    /**
     * 获取所有的用户信息
     *
     * @return
     */
    public List<String> getAccounts() {
        ArrayList<String> arrayList = new ArrayList<String>();
        if (sAccountDao != null) {
            QueryBuilder<Account> queryBuilder = sAccountDao.queryBuilder();
            if (queryBuilder != null) {
                // Sorted by the hash, not by the order in which accounts were added.
                queryBuilder.orderAsc(AccountDao.Properties.UserId);
                List<Account> accounts = queryBuilder.list();
                for (int i = 0, length = accounts.size(); i < length; i++) {
                    arrayList.add(accounts.get(i).getAccountData());
                }
            }
        }
        return arrayList;
    }

    /**
     * 获取当前用户信息
     *
     * @return
     */
    public String getCurrentAccount() {
        String accountData = null;
        if (sAccountDao != null) {
            QueryBuilder<Account> queryBuilder = sAccountDao.queryBuilder();
            if (queryBuilder != null) {
                queryBuilder.where(AccountDao.Properties.CurrentUser.eq(true));
                queryBuilder.orderAsc(AccountDao.Properties.UserId);
                List<Account> accountList = queryBuilder.list();
                if (accountList != null && accountList.size() > 0) {
                    // Stays null when no row is flagged current.
                    accountData = accountList.get(0).getAccountData();
                }
            }
        }

        return accountData;

    }

    /**
     * Same as addAccount: the data is added if new and made current.
     */
    public void setCurrentAccount(String accountData) {
        if (!TextUtils.isEmpty(accountData)) {
            addAccount(accountData);
        }
    }

    public void deleteAccount(String accountData) {
        if (!TextUtils.isEmpty(accountData)) {
            String userId = Md5Encrypt.md5(accountData);
            if (sAccountDao != null) {
                QueryBuilder<Account> queryBuilder = sAccountDao.queryBuilder();
                if (queryBuilder != null) {
                    queryBuilder.where(AccountDao.Properties.UserId.eq(userId));
                    DeleteQuery<Account> accountDeleteQuery = queryBuilder.buildDelete();
                    if (accountDeleteQuery != null) {
                        // Deletes in the database without detaching entities, so Account objects
                        // already loaded through this session may stay in its identity scope.
                        accountDeleteQuery.executeDeleteWithoutDetachingEntities();
                    }
                }


            }
        }
    }

    public void clearAccount() {
        if (sAccountDao != null) {
            QueryBuilder<Account> queryBuilder = sAccountDao.queryBuilder();
            if (queryBuilder != null) {
                DeleteQuery<Account> accountDeleteQuery = queryBuilder.buildDelete();
                if (accountDeleteQuery != null) {
                    // Removes every account row, the current one included.
                    accountDeleteQuery.executeDeleteWithoutDetachingEntities();
                }
            }
        }
    }
}
