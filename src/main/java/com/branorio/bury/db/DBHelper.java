/*
 * Opens the analytics SQLite database "bury-db" once and hands out the shared greenDAO session for
 * its Event and Account tables. The first getInstance call stores its context and builds the
 * helper, master and session; later calls return the same object.
 */
package com.branorio.bury.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.query.QueryBuilder;

public class DBHelper {

    private static DBHelper sDBHelper;
    private static DaoMaster sDaoMaster;
    private static DaoSession sDaoSession;
    private static Context sContext;

    public static DBHelper getInstance(Context context) {
        if (context == null) {
            // A null context throws even when the helper already exists.
            throw new IllegalArgumentException("context can't be null");
        }

        if (sDBHelper == null) {
            sDBHelper = new DBHelper();
            if (sContext == null) {
                sContext = context;
            }
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(sContext, "bury-db", null);
            SQLiteDatabase db = helper.getWritableDatabase();
            if (sDaoMaster == null) {
                sDaoMaster = new DaoMaster(db);
            }
            if (sDaoSession == null) {
                sDaoSession = sDaoMaster.newSession();
            }
            sDaoSession.getAccountDao();
            sDaoSession.getEventDao();
            enableQueryBuilderLog();
        }
        return sDBHelper;
    }

    /**
     * 显示SQL语句
     */
    public static void enableQueryBuilderLog() {
        // The flags are static, so every QueryBuilder in the process logs its SQL and bound values
        // from now on.
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }

    /**
     * 获取Session
     *
     * @return
     */
    public DaoSession getDaoSession() {
        return sDaoSession;
    }
}
