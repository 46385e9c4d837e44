/*
 * Wraps the content resolver calls for one table: each method passes the subclass's
 * getContentUri(), so the provider owning that URI picks the table, applies any row id and sends
 * change notifications. A subclass supplies only the URI; the stored context is used for every
 * call and is what getContext() hands back.
 */
package com.dradera.ap.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads and writes one table of DataProvider through the content resolver, by its content URI.
 */
public abstract class BaseDataHelper {

    private final Context mContext;

    public BaseDataHelper(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Read on every call, so the URI is never cached here.
     */
    protected abstract Uri getContentUri();

    public Uri insert(ContentValues values) {
        return mContext.getContentResolver().insert(getContentUri(), values);
    }

    public int bulkInsert(ContentValues[] values) {
        return mContext.getContentResolver().bulkInsert(getContentUri(), values);
    }

    public int update(ContentValues values, String where, String[] whereArgs) {
        return mContext.getContentResolver().update(getContentUri(), values, where, whereArgs);
    }

    public int delete(String selection, String[] selectionArgs) {
        return mContext.getContentResolver().delete(getContentUri(), selection, selectionArgs);
    }

    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mContext.getContentResolver().query(getContentUri(), projection, selection, selectionArgs, sortOrder);
    }
}
