/*
 * Keeps each registration as a row of one SQLite table keyed by key id, through an
 * SQLiteOpenHelper that creates the table when the database is first opened. getAll reads every
 * row in insertion order, add inserts or replaces by key id, and delete removes by key id. The
 * Keystore keys that go with these rows are handled by FidoSDK.
 */
package cn.com.dalrevex.fido.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.dalrevex.fido.bean.db.AuthenticationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The registrations kept on this device, in an SQLite database.
 */
public class AuthenticationManager {

    private static final String DB_NAME = "fido_uaf.db";
    /**
     * onUpgrade does nothing, so a change to this version number would leave the existing table as
     * it is.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE = "authentication";
    private static final String KEY_ID = "key_id";
    private static final String AAID = "aaid";
    private static final String APP_ID = "app_id";
    private static final String USER_NAME = "user_name";

    private final SQLiteOpenHelper mHelper;

    public AuthenticationManager(Context context) {
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // key_id is the primary key, so two rows can never share a key id; add relies on
                // this to replace.
                db.execSQL("CREATE TABLE " + TABLE + " (" + KEY_ID + " TEXT PRIMARY KEY, " + AAID + " TEXT, "
                        + APP_ID + " TEXT, " + USER_NAME + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Every registration, oldest first.
     */
    public List<AuthenticationEntity> getAll() {
        List<AuthenticationEntity> all = new ArrayList<>();
        SQLiteDatabase db = mHelper.getReadableDatabase();
        // Sorting by rowid returns the rows in the order they were inserted.
        Cursor cursor = db.query(TABLE, new String[]{KEY_ID, AAID, APP_ID, USER_NAME}, null, null, null, null,
                "rowid");
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection above: key id, aaid, app id, user name.
                all.add(new AuthenticationEntity(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3)));
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return all;
    }

    /**
     * Keeps a registration; one with the same key id is replaced.
     */
    public void add(AuthenticationEntity entity) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, entity.getKeyID());
        values.put(AAID, entity.getAaid());
        values.put(APP_ID, entity.getAppID());
        values.put(USER_NAME, entity.getUserName());
        // CONFLICT_REPLACE turns a second add with the same key id into a replacement instead of
        // an error.
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Forgets the registration of the key keyID.
     */
    public void delete(String keyID) {
        // The key id is bound as an argument, so its characters never become part of the SQL text.
        mHelper.getWritableDatabase().delete(TABLE, KEY_ID + " = ?", new String[]{keyID});
    }
}
