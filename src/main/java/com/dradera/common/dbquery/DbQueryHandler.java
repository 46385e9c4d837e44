package com.dradera.common.dbquery;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Runs queries on a SQLiteDatabase off the calling thread and hands each result to
 * onQueryComplete on the thread that created the handler (the way AsyncQueryHandler does for a
 * ContentResolver). Queries of all handlers run one after another, in the order they were started.
 */
public abstract class DbQueryHandler extends Handler {
    private static final String TAG = "DbQueryHandler";

    private static Looper sWorkerLooper;

    private final SQLiteDatabase mDatabase;
    private final Handler mWorkerHandler;

    private static final class QueryArgs {
        Object cookie;
        String table;
        String[] projection;
        String selection;
        String[] selectionArgs;
        String orderBy;
        Cursor result;
    }

    /**
     * Must be created on a thread with a Looper (normally the main thread).
     */
    public DbQueryHandler(SQLiteDatabase database) {
        mDatabase = database;
        synchronized (DbQueryHandler.class) {
            if (sWorkerLooper == null) {
                HandlerThread thread = new HandlerThread("DbQueryWorker");
                thread.start();
                sWorkerLooper = thread.getLooper();
            }
        }
        mWorkerHandler = new WorkerHandler(sWorkerLooper);
    }

    /**
     * Queries table like SQLiteDatabase.query(table, projection, selection, selectionArgs, null,
     * null, orderBy); the values go in selectionArgs, one per "?".
     */
    public void startQuery(int token, Object cookie, String table, String[] projection,
                           String selection, String[] selectionArgs, String orderBy) {
        QueryArgs args = new QueryArgs();
        args.cookie = cookie;
        args.table = table;
        args.projection = projection;
        args.selection = selection;
        args.selectionArgs = selectionArgs;
        args.orderBy = orderBy;
        mWorkerHandler.obtainMessage(token, args).sendToTarget();
    }

    /**
     * Called with the result of startQuery. The cursor is null when the query failed, and it is
     * closed when this method returns.
     */
    protected abstract void onQueryComplete(int token, Object cookie, Cursor cursor);

    @Override
    public void handleMessage(Message msg) {
        QueryArgs args = (QueryArgs) msg.obj;
        try {
            onQueryComplete(msg.what, args.cookie, args.result);
        } finally {
            if (args.result != null) {
                args.result.close();
            }
        }
    }

    private class WorkerHandler extends Handler {

        WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            QueryArgs args = (QueryArgs) msg.obj;
            Cursor cursor = null;
            try {
                cursor = mDatabase.query(args.table, args.projection, args.selection,
                        args.selectionArgs, null, null, args.orderBy);
                // Fills the cursor window here rather than on the caller's thread.
                cursor.getCount();
                args.result = cursor;
            } catch (SQLException e) {
                Log.w(TAG, "query on " + args.table + " failed", e);
                if (cursor != null) {
                    cursor.close();
                }
                args.result = null;
            }
            DbQueryHandler.this.obtainMessage(msg.what, args).sendToTarget();
        }
    }
}
