/*
 * Keeps stored account texts in the ACCOUNT table through AccountDao, keying each row by
 * Md5Encrypt.md5 of its text and flagging one row as current. getInstance must be called first; it
 * fetches the DAO through DBHelper, and every method does nothing when the DAO is null. addAccount
 * clears the flag on the old current row, then inserts or updates the new row with the flag set.
 * getAccount and getCurrentAccount both pick the first flagged row in ascending userId order.
 */
package com.talrinor.bury.db;

import android.content.Context;
import android.text.TextUtils;

import com.talrinor.bury.utils.Md5Encrypt;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

/**
 * 管理账户日志表
 */
public class AccountLog {

	private static AccountLog instance = null;
	private static AccountDao accountDao = null;

	/**
	 * The context passed on the first call opens the DAO; contexts passed on later calls are
	 * ignored.
	 */
	public static AccountLog getInstance(Context context) {

		if (instance == null) {
			instance = new AccountLog();

			if (accountDao == null) {
				accountDao = DBHelper.getInstance(context).getDaoSession().getAccountDao();
			}
		}

		return instance;
	}

	public void addAccount(String accountData){
		if (TextUtils.isEmpty(accountData)) {
			return;
		}
		// Because the key is derived from the text, the same text always maps to the same row, so
		// adding it again updates that row instead of creating a duplicate.
		String userId = Md5Encrypt.md5(accountData);
		// This must run before the new row is written; otherwise getAccount could find the new row
		// as the flagged one and clear it.
		updateAccountStatus(); //设置之前的当前账号为非当前账号
		Account account = new Account();
		account.setAccountData(accountData);
		account.setCurrentUser(true); //设为当前账号(唯一)
		account.setUserId(userId);
		if(accountDao != null){
			if(!existAccount(accountData)){
				accountDao.insert(account);
			}else{
				accountDao.update(account);
			}
		}
	}

	private void updateAccountStatus(){
		Account account = getAccount();
		if(account != null){
			account.setCurrentUser(false); //设置为非当前账号
			if(accountDao != null){
				accountDao.update(account);
			}
		}
	}

	public void updateAccount(String accountData){
		if (TextUtils.isEmpty(accountData)) {
			return;
		}
		// The current account's data changes and the row is re-keyed by the MD5 of the new text.
		Account account = getAccount();
		if(account != null){
			account.setAccountData(accountData);
			if(accountDao != null){
				// The row is deleted under its old key before re-keying, because delete finds the
				// row by getKey; insertOrReplace then also covers a row that already holds the new
				// text.
				accountDao.delete(account);
				account.setUserId(Md5Encrypt.md5(accountData));
				accountDao.insertOrReplace(account);
			}
		}
	}

	//设置当前账号，如果账号不存在则增加
	public void setCurrentAccount(String accountData){
		if (TextUtils.isEmpty(accountData)) {
			return;
		}
		addAccount(accountData); //如果账号存在这里会更新账号数据
	}

	public boolean existAccount(String accountData) {
		if (TextUtils.isEmpty(accountData)) {
			return false;
		}
		boolean exist = false;
		String userId = Md5Encrypt.md5(accountData);
		if(accountDao != null){
			QueryBuilder<Account> qb = accountDao.queryBuilder();
			if(qb != null){
				qb.where(AccountDao.Properties.UserId.eq(userId));
				qb.orderAsc(AccountDao.Properties.UserId);
				List<Account> list = qb.list();
				if(list != null && list.size() > 0){
					exist = true;
				}
			}
		}
		return exist;
	}

	private Account getAccount(){
		Account account = null;
		if(accountDao != null){
			QueryBuilder<Account> qb = accountDao.queryBuilder();
			if(qb != null){
				// If several rows carry the flag, ascending order makes the one with the lowest
				// userId win.
				qb.where(AccountDao.Properties.CurrentUser.eq(true));
				qb.orderAsc(AccountDao.Properties.UserId);
				List<Account> list = qb.list();
				if(list != null && list.size() > 0){
					account = list.get(0);
				}
			}
		}
		return account;
	}

	public List<String> getAccounts() {
		List<String> accountList = new ArrayList<String>();
		if(accountDao != null){
			QueryBuilder<Account> qb = accountDao.queryBuilder();
			if(qb != null){
				qb.orderAsc(AccountDao.Properties.UserId);
				List<Account> list = qb.list();
				int size = 0;
				if(qb != null){
					size = list.size();
				}
				for(int index = 0; index < size; index++){
					// Texts come back in ascending hash order, not in the order they were added.
					accountList.add(list.get(index).getAccountData());
				}
			}
		}
		return accountList;
	}

	//获取当前账号
	public String getCurrentAccount(){
		String accountData = null;
		if(accountDao != null){
			QueryBuilder<Account> qb = accountDao.queryBuilder();
			if(qb != null){
				qb.where(AccountDao.Properties.CurrentUser.eq(true));
				qb.orderAsc(AccountDao.Properties.UserId);
				List<Account> list = qb.list();
				if(list != null && list.size() > 0){
					Account account = list.get(0);
					accountData = account.getAccountData();
				}
			}
		}
		return accountData;
	}

	public void deleteAccount(String accountData){
		if (TextUtils.isEmpty(accountData)) {
			return;
		}
		String userId = Md5Encrypt.md5(accountData);
		if(accountDao != null){
			QueryBuilder<Account> qb = accountDao.queryBuilder();
			if(qb != null){
				qb.where(AccountDao.Properties.UserId.eq(userId));
				DeleteQuery<Account> bd = qb.buildDelete();
				if(bd != null){
					// Deletes by key without removing matching Account objects from the session's
					// identity scope.
					bd.executeDeleteWithoutDetachingEntities();
				}
			}
		}
	}

	public void clearAccount(){
		if(accountDao != null){
			QueryBuilder<Account> qb = accountDao.queryBuilder();
			if(qb != null){
				// With no where clause the delete query removes every row in the table.
				DeleteQuery<Account> bd = qb.buildDelete();
				if(bd != null){
					bd.executeDeleteWithoutDetachingEntities();
				}
			}
		}
	}

}
