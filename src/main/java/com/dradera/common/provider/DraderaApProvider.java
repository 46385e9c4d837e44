/*
 * Exposes the dradera.db tables through a ContentProvider under the authority
 * com.dradera.mobile.ap. Each call turns the Uri into an integer code with uriMatcher, turns the
 * code into a table name in a SelectionBuilder, and runs the SQL on the helper's database. The
 * data methods are synchronized on the provider, so they cannot interleave with one another or
 * with resetDatabase swapping the helper. After a write, observers of the Uri are notified unless
 * the Uri carries the sync-adapter flag. applyBatch runs a list of operations inside one
 * transaction.
 */
package com.dradera.common.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.dradera.common.utils.Logcat;
import com.dradera.common.utils.SelectionBuilder;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * ContentProvider的创建
 */
public class DraderaApProvider extends ContentProvider {

    /**
     * Tag used for the query log line.
     */
    private static final String logTag = Logcat.makeLogTag(DraderaApProvider.class);

    /**
     * Helper for dradera.db; resetDatabase replaces it, which is safe against concurrent use only
     * because every caller runs inside a synchronized method.
     */
    private DraderaApDatabase database;

    /**
     * Match codes; each one is mapped to a table name in buildSelectionForMatch, buildSelection
     * and insert, and these switches must be kept in step.
     */
    private static final int PRODUCT_LIST = 100;
    private static final int INSURE_MODEL_LIST = 200;
    private static final int INSURE_DETAIL = 300;
    private static final int INSURE_JOB = 400;
    private static final int ALL_AREA = 500;
    private static final int PROPERTY_ADDRESS = 600;

    /**
     * Built once when the class loads and shared by all provider instances.
     */
    private static final UriMatcher uriMatcher = buildUriMatcher();
    private static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Must equal the authority in ProviderContract.baseUri, or no contract Uri will match.
        final String authority = "com.dradera.mobile.ap";

        matcher.addURI(authority, "insure_model_list", INSURE_MODEL_LIST);
        matcher.addURI(authority, "insure_detail", INSURE_DETAIL);
        matcher.addURI(authority, "insure_job", INSURE_JOB);
        matcher.addURI(authority, "all_area", ALL_AREA);
        matcher.addURI(authority, "property_address", PROPERTY_ADDRESS);

        return matcher;
    }

    /**
     * 创建或打开数据库
     */
    @Override
    public boolean onCreate() {
        // Constructing the helper does not touch the disk; the file is created or upgraded on
        // first access in query or a write method.
        database = new DraderaApDatabase(getContext());
        return false;
    }

    @Override
    public synchronized Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        final SQLiteDatabase db = database.getReadableDatabase();
        final int match = uriMatcher.match(uri);

        Logcat.d(logTag, "uri=" + uri + " match=" + match + " proj=" + Arrays.toString(projection) +
                " selection=" + selection + " args=" + Arrays.toString(selectionArgs) + ")");
        final SelectionBuilder builder = buildSelectionForMatch(uri, match);
        // Any non-empty value turns DISTINCT on, so ?distinct=1 and even ?distinct=false both
        // enable it, while a missing parameter leaves it off.
        final boolean distinct = !TextUtils.isEmpty(uri.getQueryParameter("distinct"));
        // The caller's selection and args are added to the table chosen from the match; an unknown
        // Uri has already thrown inside buildSelectionForMatch.
        final Cursor cursor = builder
                .where(selection, selectionArgs)
                .query(db, distinct, projection, sortOrder, null);
        final Context context = getContext();
        // Registers the cursor for the same Uri that notifyChange2 reports, so an open cursor
        // learns of later writes to it.
        if (null != context) cursor.setNotificationUri(context.getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(final Uri uri) {
        return null;
    }

    @Override
    public synchronized Uri insert(final Uri uri, final ContentValues values) {
        // insertOrThrow raises an SQLException on a failed insert instead of returning -1, so the
        // caller sees the failure and no notification is sent.
        final SQLiteDatabase db = database.getWritableDatabase();
        final int match = uriMatcher.match(uri);
        final boolean syncToNetwork = !ProviderContract.isSyncAdapter(uri);

        switch(match) {
            case PRODUCT_LIST: {
                db.insertOrThrow("ProductList", null, values);
                notifyChange2(uri);
                // The returned Uri appends the value stored under the given key of the inserted
                // values, not the new row's _id.
                return ProviderContract.ProductList.buildUri(values.getAsString("planId"));
            }
            case INSURE_MODEL_LIST: {
                db.insertOrThrow("InsureModel", null, values);
                notifyChange2(uri);
                return ProviderContract.InsureModel.buildUri(values.getAsString("mId"));
            }
            case INSURE_DETAIL: {
                db.insertOrThrow("InsureDetail", null, values);
                notifyChange2(uri);
                return ProviderContract.InsureDetail2.buildUri(values.getAsString("planId"));
            }
            case INSURE_JOB: {
                db.insertOrThrow("InsureJob", null, values);
                notifyChange2(uri);
                return ProviderContract.InsureDetail2.buildUri(values.getAsString("planId"));
            }
            case ALL_AREA: {
                db.insertOrThrow("AllArea", null, values);
                notifyChange2(uri);
                return ProviderContract.InsureDetail2.buildUri(values.getAsString("mId"));
            }
            case PROPERTY_ADDRESS: {
                db.insertOrThrow("PropertyAddress", null, values);
                notifyChange2(uri);
                return ProviderContract.InsureDetail2.buildUri(values.getAsString("mId"));
            }
            default: {
                // Any Uri not registered in uriMatcher ends here.
                throw new UnsupportedOperationException("Unknown insert uri: " + uri);
            }
        }
    }

    @Override
    public synchronized int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        // Deleting the bare base Uri wipes the whole database file, and the count returned is
        // always 1, whatever the number of rows removed.
        if(ProviderContract.baseUri.equals(uri)) {
            resetDatabase();
            notifyChange2(uri);
            return 1;
        } else {
            final SQLiteDatabase db = database.getWritableDatabase();
            // Returns the number of rows the SelectionBuilder deleted from the matched table.
            final int result = buildSelection(uri).where(selection, selectionArgs).delete(db);
            notifyChange2(uri);
            return result;
        }
    }

    @Override
    public synchronized int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        final SQLiteDatabase db = database.getWritableDatabase();
        final int result = buildSelection(uri).where(selection, selectionArgs).update(db, values);
        notifyChange2(uri);
        return result;
    }

    @Override
    public synchronized ContentProviderResult[] applyBatch(final ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        final SQLiteDatabase db = database.getWritableDatabase();
        final ContentProviderResult[] result;
        // Each operation calls back into insert, update or delete on this same thread and
        // database, so their writes join this transaction; if any one throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back all of them.
        db.beginTransaction();
        try {
            final int numOperations = operations.size();
            result = new ContentProviderResult[numOperations];
            for (int i = 0; i < numOperations; i++) {
                // Passing the results array and index lets a later operation use back-references
                // to values produced by earlier ones.
                result[i] = operations.get(i).apply(this, result, i);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return result;
    }

    /**
     * Takes the match code already computed in query so the value that was logged is the one used.
     */
    private SelectionBuilder buildSelectionForMatch(final Uri uri, final int match) {
        final SelectionBuilder builder = new SelectionBuilder();
        switch (match) {
            case PRODUCT_LIST: {
                return builder.table("ProductList");
            }
            case INSURE_MODEL_LIST: {
                return builder.table("InsureModel");
            }
            case INSURE_DETAIL: {
                return builder.table("InsureDetail");
            }
            case INSURE_JOB: {
                return builder.table("InsureJob");
            }
            case ALL_AREA: {
                return builder.table("AllArea");
            }
            case PROPERTY_ADDRESS: {
                return builder.table("PropertyAddress");
            }
            default: {
                throw new UnsupportedOperationException("Unknown uri for " + match + ": " + uri);
            }
        }
    }

    /**
     * Same Uri-to-table mapping as buildSelectionForMatch, used by delete and update.
     */
    private SelectionBuilder buildSelection(final Uri uri) {
        final SelectionBuilder builder = new SelectionBuilder();
        final int match = uriMatcher.match(uri);
        switch (match) {
            case PRODUCT_LIST: {
                return builder.table("ProductList");
            }
            case INSURE_MODEL_LIST: {
                return builder.table("InsureModel");
            }
            case INSURE_DETAIL: {
                return builder.table("InsureDetail");
            }
            case INSURE_JOB: {
                return builder.table("InsureJob");
            }
            case ALL_AREA: {
                return builder.table("AllArea");
            }
            case PROPERTY_ADDRESS: {
                return builder.table("PropertyAddress");
            }
            default: {
                throw new UnsupportedOperationException("Unknown uri for " + match + ": " + uri);
            }
        }
    }

    /**
     * The helper is closed before its file is deleted; the new helper recreates the tables through
     * onCreate on its next access.
     */
    private void resetDatabase() {
        database.close();
        DraderaApDatabase.deleteDatabase(getContext());
        database = new DraderaApDatabase(getContext());
    }


    /**
     * Writes made through a sync-adapter Uri are not broadcast, so observers are not woken for
     * data the sync itself pushed in.
     */
    private void notifyChange2(Uri uri) {
        if(!ProviderContract.isSyncAdapter(uri)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

}
