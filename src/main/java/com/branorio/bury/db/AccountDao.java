/*
 * Maps the Account entity to the SQLite table ACCOUNT for greenDAO's AbstractDao, which calls
 * bindValues when writing and readKey or readEntity when reading rows. The column order in
 * createTable, the Property ordinals, the 0-based cursor offsets and the 1-based statement indexes
 * must all agree. The key is the text userId, so inserts never take their key from the SQLite row
 * id.
 */
package com.branorio.bury.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ACCOUNT".
*/
public class AccountDao extends AbstractDao<Account, String> {

    public static final String TABLENAME = "ACCOUNT";

    /**
     * Properties of entity Account.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is flagged as the primary key; each ordinal equals the cursor offset used in
         * readEntity and is one less than the bind index used in bindValues.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property AccountData = new Property(1, String.class, "accountData", false, "ACCOUNT_DATA");
        public final static Property CurrentUser = new Property(2, boolean.class, "currentUser", false, "CURRENT_USER");
    }


    public AccountDao(DaoConfig config) {
        super(config);
    }
    
    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, the call can run against an existing database without failing on
        // an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"ACCOUNT_DATA\" TEXT," + // 1: accountData
                "\"CURRENT_USER\" INTEGER NOT NULL );"); // 2: currentUser
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Account entity) {
        // A statement may be reused, so clearing first keeps a null accountData stored as NULL
        // instead of the previous entity's value.
        stmt.clearBindings();
 
        // Bound unconditionally because USER_ID is declared NOT NULL and is the primary key.
        stmt.bindString(1, entity.getUserId());
 
        String accountData = entity.getAccountData();
        if (accountData != null) {
            stmt.bindString(2, accountData);
        }
        // SQLite has no boolean type, so the flag is stored as 1 or 0; readEntity treats any
        // non-zero value as true.
        stmt.bindLong(3, entity.getCurrentUser() ? 1l: 0l);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Account readEntity(Cursor cursor, int offset) {
        Account entity = new Account( //
            cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountData
            cursor.getShort(offset + 2) != 0 // currentUser
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        entity.setUserId(cursor.getString(offset + 0));
        entity.setAccountData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCurrentUser(cursor.getShort(offset + 2) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Account entity, long rowId) {
        // The key comes from the entity itself, so the rowId SQLite reports is ignored.
        return entity.getUserId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Account entity) {
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows update and insertOrReplace to change rows that already exist,
        // which AccountLog relies on.
        return true;
    }
    
}
