/*
 * Serves the search-history table through content URIs: the matcher maps both the table URI and a
 * row URI ending in a numeric id to that table, and for a row URI selection() and selectionArgs()
 * add a rowid condition and its argument. Every query and write holds DBLock around the one lazily
 * built DBHelper. Each write notifies the URI after the lock is released, and query registers its
 * cursor on the URI, so loaders watching it reload after any change.
 */
package com.dradera.ap.dao;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.dradera.ap.ApApplication;

/**
 * The older screens' local data (the search history) in the database "ap_data.db", served by
 * content URI and watched by loaders.
 */
public class DataProvider extends ContentProvider {

    public static final String AUTHORITY = "com.dradera.ap.data";
    /**
     * Appending "/5" gives a row URI, which the matcher reports as HIS_ID.
     */
    public static final Uri HIS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + HisSearchDataHelper.HisDBInfo.TABLE_NAME);

    /**
     * Writes through getDBHelper() directly hold this lock.
     */
    public static final Object DBLock = new Object();

    private static final String DB_NAME = "ap_data.db";
    /**
     * Raising this makes SQLiteOpenHelper run onUpgrade on existing databases the next time one is
     * opened.
     */
    private static final int DB_VERSION = 1;
    private static final int HIS = 1;
    private static final int HIS_ID = 2;

    private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sMatcher.addURI(AUTHORITY, HisSearchDataHelper.HisDBInfo.TABLE_NAME, HIS);
        sMatcher.addURI(AUTHORITY, HisSearchDataHelper.HisDBInfo.TABLE_NAME + "/#", HIS_ID);
    }

    /**
     * Built once and shared by all provider calls and by any code calling getDBHelper() directly.
     */
    private static DBHelper sDBHelper;

    /**
     * Synchronized so two threads arriving first still build a single helper. It is made from
     * ApApplication.getContext() rather than the provider's context, so callers with no provider
     * instance can use it.
     */
    public static synchronized DBHelper getDBHelper() {
        if (sDBHelper == null) {
            sDBHelper = new DBHelper(ApApplication.getContext());
        }
        return sDBHelper;
    }

    @Override
    public boolean onCreate() {
        // Returns true without touching the database; it is first opened inside query or a write.
        return true;
    }

    /**
     * Any URI other than the two registered ones throws IllegalArgumentException, and so does
     * every operation and getType called with it.
     */
    private String table(Uri uri) {
        switch (sMatcher.match(uri)) {
            case HIS:
            case HIS_ID:
                return HisSearchDataHelper.HisDBInfo.TABLE_NAME;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private String selection(Uri uri, String selection) {
        if (sMatcher.match(uri) != HIS_ID) {
            return selection;
        }
        // For ".../5" with selection "keyword=?" the result is "rowid=? AND (keyword=?)"; the
        // parentheses keep an OR in the caller's selection from bypassing the rowid test.
        return selection == null || selection.length() == 0 ? "rowid=?" : "rowid=? AND (" + selection + ")";
    }

    private String[] selectionArgs(Uri uri, String[] selectionArgs) {
        if (sMatcher.match(uri) != HIS_ID) {
            return selectionArgs;
        }
        // The id goes first to line up with the leading "rowid=?": for ".../5", args {"abc"}
        // become {"5", "abc"}. A null array is treated as empty, giving {"5"}.
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        args[0] = String.valueOf(ContentUris.parseId(uri));
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }

    @Override
    public String getType(Uri uri) {
        // A row URI gives "vnd.android.cursor.item/" plus the table name, any other matched URI
        // the ".dir/" form; table() still throws for unknown URIs.
        return (sMatcher.match(uri) == HIS_ID ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/") + table(uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        synchronized (DBLock) {
            SQLiteDatabase db = getDBHelper().getReadableDatabase();
            Cursor cursor = db.query(table(uri), projection, selection(uri, selection), selectionArgs(uri, selectionArgs), null, null, sortOrder);
            // Registering on the requested URI is what lets the notifyChange calls in the write
            // methods reach this cursor.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id;
        synchronized (DBLock) {
            id = getDBHelper().getWritableDatabase().insert(table(uri), null, values);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        synchronized (DBLock) {
            SQLiteDatabase db = getDBHelper().getWritableDatabase();
            // All rows go in one transaction: if table() or an insert throws, endTransaction runs
            // without setTransactionSuccessful and nothing is kept.
            db.beginTransaction();
            try {
                for (ContentValues value : values) {
                    db.insert(table(uri), null, value);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // The count returned is the length of the array passed in.
        return values.length;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        synchronized (DBLock) {
            count = getDBHelper().getWritableDatabase().delete(table(uri), selection(uri, selection), selectionArgs(uri, selectionArgs));
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count;
        synchronized (DBLock) {
            count = getDBHelper().getWritableDatabase().update(table(uri), values, selection(uri, selection), selectionArgs(uri, selectionArgs));
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    public static class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            HisSearchDataHelper.HisDBInfo.TABLE.create(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Calls HisDBInfo.TABLE.delete and then rebuilds the table through onCreate.
            HisSearchDataHelper.HisDBInfo.TABLE.delete(db);
            onCreate(db);
        }
    }
}
