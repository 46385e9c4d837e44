package com.dradera.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dradera.app.DraderaApplication;
import com.dradera.common.db.dao.DaoMaster;
import com.dradera.common.db.dao.DaoSession;
import com.dradera.common.provider.DraderaApDatabase;

import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * The app's local insure database (dradera.db), opened through DraderaApDatabase so that the DAOs
 * and DraderaApProvider work on the same tables.
 */
public class DBInterface {

    private static DBInterface sInstance;

    private final DraderaApDatabase mHelper;
    private SQLiteDatabase mSessionDb;
    private DaoSession mSession;

    private DBInterface(Context context) {
        mHelper = new DraderaApDatabase(context.getApplicationContext());
    }

    /**
     * The single instance, on the application context. The application must have been created.
     */
    public static synchronized DBInterface instance() {
        if (sInstance == null) {
            Context context = DraderaApplication.getAppContext();
            if (context == null) {
                throw new IllegalStateException("DBInterface used before the application was created");
            }
            sInstance = new DBInterface(context);
        }
        return sInstance;
    }

    /**
     * A session on the database opened for reading.
     */
    public synchronized DaoSession openReadableDb() {
        return sessionFor(mHelper.getReadableDatabase());
    }

    /**
     * A session on the database opened for writing.
     */
    public synchronized DaoSession openWritableDb() {
        return sessionFor(mHelper.getWritableDatabase());
    }

    /**
     * Sessions keep no identity scope: the provider writes the same tables, so entities are always
     * read from the database.
     */
    private DaoSession sessionFor(SQLiteDatabase db) {
        if (mSession == null || mSessionDb != db) {
            mSessionDb = db;
            mSession = new DaoMaster(db).newSession(IdentityScopeType.None);
        }
        return mSession;
    }
}
