/*
 * Keeps events as JSON strings in a greenDAO table, each tagged with an MD5 hash of an account
 * string, and reads, counts and deletes them per account in ascending id order. One shared
 * instance uses a static DAO and AccountLog set on the first getInstance call; the other methods
 * do nothing or return an empty result when the DAO is missing. Readers hash the string passed in,
 * so callers give the raw account string.
 */
package com.branorio.bury.db;

import android.content.Context;
import android.text.TextUtils;

import com.branorio.bury.utils.Md5Encrypt;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

public class EventLog {

	private static EventLog instance = null;
	private static EventDao eventDao = null;
	private static AccountLog accountLog = null;

	public static EventLog getInstance(Context context) {
		// The context is used only on the first call; later calls return the same instance.
		if (instance == null) {
			instance = new EventLog();
			if (eventDao == null) {
				eventDao = DBHelper.getInstance(context).getDaoSession()
						.getEventDao();
			}
			if (accountLog == null) {
				accountLog = AccountLog.getInstance(context);
			}
		}
		return instance;
	}

	public void addEvent(String eventData) {
		if (TextUtils.isEmpty(eventData) || accountLog == null) {
			return;
		}
		Event event = new Event();
		event.setEventData(eventData);
		// Tagged with the account that is current now, so an event logged before an account switch
		// stays with the earlier account.
		event.setUserId(Md5Encrypt.md5(accountLog.getCurrentAccount()));
		if (eventDao != null) {
			eventDao.insert(event);
		}
	}

	public List<String> getEventList(String userId, int count) {
		if (TextUtils.isEmpty(userId)) {
			// An empty id gives null, while a missing DAO gives an empty list.
			return null;
		}
		List<String> resultList = new ArrayList<String>();
		if (eventDao != null) {
			QueryBuilder<Event> queryBuilder = eventDao.queryBuilder();
			if (queryBuilder != null) {
				queryBuilder.where(EventDao.Properties.UserId.eq(Md5Encrypt
						.md5(userId)));
				queryBuilder.orderAsc(EventDao.Properties.Id);
				List<Event> eventList = queryBuilder.list();
				if (eventList != null) {
					// Caps the result at count: with 25 stored rows and count 10, the 10 lowest
					// ids are returned; a count of zero or less yields an empty list.
					int size = Math.min(eventList.size(), count);
					for (int i = 0; i < size; i++) {
						Event e = eventList.get(i);
						resultList.add(e.getEventData());
					}
				}
			}
		}
		return resultList;
	}

	public int getEventCount(String userId) {
		int result = 0;
		if (TextUtils.isEmpty(userId)) {
			return result;
		}
		if (eventDao != null) {
			QueryBuilder<Event> queryBuilder = eventDao.queryBuilder();
			if (queryBuilder != null) {
				queryBuilder.where(EventDao.Properties.UserId.eq(Md5Encrypt
						.md5(userId)));
				queryBuilder.orderAsc(EventDao.Properties.Id);
				List<Event> eventList = queryBuilder.list();
				if (eventList != null) {
					result = queryBuilder.list().size();
				}
			}
		}
		return result;
	}

	// 删除数据
	public void deleteEventList(String userId, int count) {
		if (TextUtils.isEmpty(userId) || eventDao == null) {
			return;
		}
		QueryBuilder<Event> queryBuilder = eventDao.queryBuilder();
		if (queryBuilder != null) {
			queryBuilder.where(EventDao.Properties.UserId.eq(Md5Encrypt.md5(userId)));
			queryBuilder.orderAsc(EventDao.Properties.Id);
			List<Event> eventList = queryBuilder.list();
			// Removes the same first count rows that getEventList would return, each by its own
			// delete query on its id.
			int size = Math.min(eventList.size(), count);
			for (int i = size - 1; i >= 0; i--) {
				Event event = eventList.get(i);
				Long id = event.getId();
				deleteEvent(id);
			}
		}
	}
	
	public void deleteEvent(Long id){
		if (eventDao == null) {
			return;
		}
		QueryBuilder<Event> queryBuilder = eventDao.queryBuilder();
		if (queryBuilder != null) {
			DeleteQuery<Event> builder = queryBuilder.where(EventDao.Properties.Id.eq(id))
				.buildDelete();
			if(builder != null){
				builder.executeDeleteWithoutDetachingEntities();
			}
		}
	}
	
	public void clearEvent(){
		if (eventDao == null) {
			return;
		}
		QueryBuilder<Event> queryBuilder = eventDao.queryBuilder();
		if (queryBuilder != null) {
			queryBuilder.orderAsc(EventDao.Properties.Id);
			// With no where condition, rows of every account are deleted.
			DeleteQuery<Event> builder = queryBuilder.buildDelete();
			if(builder != null){
				builder.executeDeleteWithoutDetachingEntities();
			}
		}
	}
}
