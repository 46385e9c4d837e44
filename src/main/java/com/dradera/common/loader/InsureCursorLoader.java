/*
 * Loads a cursor from one table of the local insure database on the loader's background thread and
 * keeps the newest one in mCursor for redelivery. Every path that drops a cursor closes it:
 * replaced, canceled, failed or delivered after reset. A change reported to the cursor reaches the
 * ForceLoadContentObserver, which starts a fresh load.
 */
package com.dradera.common.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.os.OperationCanceledException;

import com.dradera.common.db.DBInterface;

/**
 * A CursorLoader on a table of the local insure database (DBInterface) instead of a content Uri.
 * The selection takes its values from selectionArgs, one per "?".
 */
public class InsureCursorLoader extends AsyncTaskLoader<Cursor> {
    private final ForceLoadContentObserver mObserver;

    private final String mTable;
    private final String[] mProjection;
    private final String mSelection;
    private final String[] mSelectionArgs;
    private final String mSortOrder;

    private Cursor mCursor;

    public InsureCursorLoader(Context context, String table, String[] projection, String selection,
                              String[] selectionArgs, String sortOrder) {
        super(context);
        mObserver = new ForceLoadContentObserver();
        mTable = table;
        mProjection = projection;
        mSelection = selection;
        mSelectionArgs = selectionArgs;
        mSortOrder = sortOrder;
    }

    @Override
    public Cursor loadInBackground() {
        // Checked once before the query; a cancel arriving later is handled when the result comes
        // back, through onCanceled.
        if (isLoadInBackgroundCanceled()) {
            throw new OperationCanceledException();
        }
        Cursor cursor = DBInterface.instance().openReadableDb().getDatabase().query(mTable,
                mProjection, mSelection, mSelectionArgs, null, null, mSortOrder);
        if (cursor != null) {
            try {
                // Fills the cursor window in the background.
                cursor.getCount();
                cursor.registerContentObserver(mObserver);
            } catch (RuntimeException ex) {
                // Closes before rethrowing so a cursor that failed here is not left open.
                cursor.close();
                throw ex;
            }
        }
        return cursor;
    }

    @Override
    public void deliverResult(Cursor cursor) {
        // After reset nobody receives the result, so the cursor is closed here instead.
        if (isReset()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        Cursor oldCursor = mCursor;
        mCursor = cursor;

        if (isStarted()) {
            super.deliverResult(cursor);
        }

        // The old cursor is closed only after the new one is handed on; the identity check covers
        // onStartLoading redelivering mCursor itself, where old and new are the same object.
        if (oldCursor != null && oldCursor != cursor && !oldCursor.isClosed()) {
            oldCursor.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (mCursor != null) {
            deliverResult(mCursor);
        }
        // Reloads when a change arrived while stopped or when nothing is cached yet; otherwise
        // only the cached cursor is shown.
        if (takeContentChanged() || mCursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        mCursor = null;
    }
}
