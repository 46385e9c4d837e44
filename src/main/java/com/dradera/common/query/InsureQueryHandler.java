package com.dradera.common.query;

import android.database.sqlite.SQLiteDatabase;

import com.dradera.common.dbquery.DbQueryHandler;

/**
 * Query handler of the insure screens on the local insure database; see DbQueryHandler.
 */
public abstract class InsureQueryHandler extends DbQueryHandler {

    public InsureQueryHandler(SQLiteDatabase database) {
        super(database);
    }
}
