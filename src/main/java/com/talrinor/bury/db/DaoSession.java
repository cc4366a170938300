/*
 * Holds one EventDao and one AccountDao per session, each built from its own clone of the master's
 * config so that every session has a separate identity scope. clear empties both caches, so later
 * loads read from the database again, for example after deletes that do not detach entities.
 */
package com.talrinor.bury.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final EventDao eventDao;
    private final AccountDao accountDao;

    private final DaoConfig eventDaoConfig;
    private final DaoConfig accountDaoConfig;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions created by the
        // same DaoMaster.
        eventDaoConfig = daoConfigMap.get(EventDao.class).clone();
        eventDaoConfig.initIdentityScope(type);

        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accountDaoConfig.initIdentityScope(type);

        eventDao = new EventDao(eventDaoConfig, this);
        accountDao = new AccountDao(accountDaoConfig, this);

        registerDao(Event.class, eventDao);
        // Registration lets the base session's generic calls find the right DAO for each entity
        // class.
        registerDao(Account.class, accountDao);
    }
    
    public void clear() {
        eventDaoConfig.getIdentityScope().clear();
        accountDaoConfig.getIdentityScope().clear();
    }

    public EventDao getEventDao() {
        return eventDao;
    }

    public AccountDao getAccountDao() {
        return accountDao;
    }

}
