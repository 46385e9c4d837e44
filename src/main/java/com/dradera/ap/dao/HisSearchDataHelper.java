/*
 * Keeps a history of searched codes in the table his_code_search. Inserts, updates and queries go
 * through the BaseDataHelper base using DataProvider.HIS_CONTENT_URI. Both deletes instead open
 * the writable database from DataProvider directly while holding DataProvider.DBLock.
 * getCursorLoader loads the whole table with the highest _ID first.
 */
package com.dradera.ap.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.v4.content.CursorLoader;

import com.dradera.ap.util.database.Column;
import com.dradera.ap.util.database.SQLiteTable;

public class HisSearchDataHelper extends BaseDataHelper {

    public HisSearchDataHelper(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        return DataProvider.HIS_CONTENT_URI;
    }

    public int deleteAll() {
        // Holding the lock keeps this direct write from interleaving with other code that
        // synchronizes on DataProvider.DBLock; a null selection removes every row and returns how
        // many were removed.
        synchronized (DataProvider.DBLock) {
            DataProvider.DBHelper mDBHelper = DataProvider.getDBHelper();
            SQLiteDatabase db = mDBHelper.getWritableDatabase();

            int row = db.delete(HisDBInfo.TABLE_NAME, null, null);
            return row;
        }
    }

    public int delete(String code) {
        synchronized (DataProvider.DBLock) {
            DataProvider.DBHelper mDBHelper = DataProvider.getDBHelper();
            SQLiteDatabase db = mDBHelper.getWritableDatabase();

            // The code is bound as an argument rather than placed in the SQL text, so its
            // characters are matched literally; every row with that code is removed, duplicates
            // included.
            int row = db.delete(HisDBInfo.TABLE_NAME, HisDBInfo.CODE + "=?",
                    new String[]{code});
            return row;
        }
    }

    private ContentValues getContentValues(String code) {
        ContentValues values = new ContentValues();
        values.put(HisDBInfo.CODE, code);
        return values;
    }

    public Uri insert(String code) {
        return super.insert(getContentValues(code));
    }

    public Cursor query(String code) {
        return query(null, HisDBInfo.CODE + "=?", new String[]{code}, null);
    }

    public Cursor query(String selection, String[] selectionArgs, String sortOrder) {
        return query(null, selection, selectionArgs, sortOrder);
    }

    /**
     * Sets code to the same value it is matched on, so row contents stay the same; the result is
     * the number of matching rows, 0 when the code is absent.
     */
    public int update(String code) {
        return super.update(getContentValues(code), HisDBInfo.CODE + "=?",
                new String[]{code});
    }

    public CursorLoader getCursorLoader() {
        return new CursorLoader(getContext(), getContentUri(), null, null, null,
                HisDBInfo._ID + " DESC");
    }

    /**
     * Schema for his_code_search, with an integer id column and a text code column, alongside the
     * _ID name inherited from BaseColumns.
     */
    public static final class HisDBInfo implements BaseColumns {
        public static final String CODE = "code";
        public static final String ID = "id";

        public static final String TABLE_NAME = "his_code_search";

        public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
                .addColumn(ID, Column.DataType.INTEGER)
                .addColumn(CODE, Column.DataType.TEXT);

        private HisDBInfo() {
        }
    }
}
