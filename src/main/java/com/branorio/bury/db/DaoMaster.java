/*
 * Declares the analytics database schema for greenDAO: the Event and Account tables, the schema
 * version and how sessions are made. OpenHelper creates both tables when the database file is new.
 * DevOpenHelper handles any version change by dropping both tables and creating them again, so
 * stored events and accounts are lost on upgrade.
 */
package com.branorio.bury.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to SQLiteOpenHelper as the database version; changing it makes DevOpenHelper wipe and
     * recreate the tables.
     */
    public static final int SCHEMA_VERSION = 1000;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        EventDao.createTable(db, ifNotExists);
        AccountDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        EventDao.dropTable(db, ifExists);
        AccountDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(EventDao.class);
        registerDaoClass(AccountDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default Session scope caches entities per session, so the same row loaded twice in
        // one session gives the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, false);
        }
    }


    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            StringBuilder builder = new StringBuilder();
            builder.append("Upgrading schema from version ")
                    .append(oldVersion)
                    .append(" to ")
                    .append(newVersion)
                    .append(" by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
