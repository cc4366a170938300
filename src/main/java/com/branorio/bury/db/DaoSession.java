/*
 * Per-session greenDAO entry point that owns one EventDao and one AccountDao. Each DAO config is
 * cloned from the master's map before its identity scope is set, so sessions do not share cached
 * entities. clear empties both caches.
 */
package com.branorio.bury.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig mEventDaoConfig;
    private final DaoConfig mAccountDaoConfig;
    private final EventDao mEventDao;
    private final AccountDao mAccountDao;

    public DaoSession(SQLiteDatabase daoMaster, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(daoMaster);

        // Cloning leaves the master's config untouched; initIdentityScope with the given type
        // decides how entities are cached.
        mEventDaoConfig = daoConfigMap.get(EventDao.class).clone();
        mEventDaoConfig.initIdentityScope(type);

        mAccountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        mAccountDaoConfig.initIdentityScope(type);

        mEventDao = new EventDao(mEventDaoConfig, this);
        mAccountDao = new AccountDao(mAccountDaoConfig, this);

        registerDao(Event.class, mEventDao);
        registerDao(Account.class, mAccountDao);
    }

    public void clear() {
        mEventDaoConfig.getIdentityScope().clear();
        mAccountDaoConfig.getIdentityScope().clear();
    }

    public EventDao getEventDao() {
        return mEventDao;
    }

    public AccountDao getAccountDao() {
        return mAccountDao;
    }
}
