/*
 * Defines the SQLite schema for dradera.db as five tables (InsureModel, InsureDetail, InsureJob,
 * AllArea, PropertyAddress), each keyed by an autoincrement _id. SQLiteOpenHelper calls onCreate
 * when the file does not exist and onUpgrade when the stored version is lower than
 * DATABASE_VERSION. onUpgrade drops all five tables and rebuilds them through onCreate, so stored
 * rows are discarded rather than migrated. deleteDatabase removes the file outright, which
 * DraderaApProvider uses for a full reset.
 */
package com.dradera.common.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradera.common.utils.Logcat;

/**
 * Database创建
 */
public class DraderaApDatabase extends SQLiteOpenHelper{
    /**
     * Tag passed to every Logcat call in this class.
     */
    private static final String logTag = Logcat.makeLogTag(DraderaApDatabase.class);
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing dradera.db
     * is opened. A new install goes straight to onCreate.
     */
    private static final int DATABASE_VERSION = 2;
    /**
     * deleteDatabase uses the same name, so creating and deleting always act on the same file.
     */
    private static final String DATABASE_NAME = "dradera.db";

    private Context context;

    public DraderaApDatabase(final Context context) {
        // A null cursor factory makes SQLite return its default cursors; the file itself is opened
        // lazily on the first getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // This runs only when dradera.db does not exist yet. Every table created here is also
        // dropped in onUpgrade, so a table added here needs a matching DROP there.
        db.execSQL("CREATE TABLE InsureModel ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "productId INTEGER, "
                + "planId INTEGER, "
                + "mId INTEGER, "
                + "name TEXT, "
                + "value TEXT, "
                + "parentId INTEGER, "
                + "settingTypeId INTEGER, "
                + "fieldName TEXT, "
                + "bindEntity TEXT, "
                + "isRequired BOOLEAN, "
                + "isSelected BOOLEAN, "
                + "controlTypeId INTEGER, "
                + "defaultSelected BOOLEAN, "
                + "initClass TEXT, "
                + "displayOrder INTEGER"
                + ")");

        // Flag-like fields here are stored as INTEGER, so readers should expect 0 or 1 and not
        // BOOLEAN-typed values.
        db.execSQL("CREATE TABLE InsureDetail ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "productId INTEGER, "
                + "planId INTEGER, "
                + "maxPeople INTEGER, "
                + "haveDestinationCountry INTEGER, "
                + "insureDeclareStr TEXT, "
                + "insureArea TEXT, "
                + "beneficiaryTypeId INTEGER, "
                + "theLatestOfDate INTEGER, "
                + "firstOfDate INTEGER, "
                + "deadline TEXT, "
                + "needUnderWriting INTEGER, "
                + "insurantTypeValue TEXT, "
                + "isAdultInsurant INTEGER, "
                + "isOnlyCountry INTEGER, "
                + "isSelectGroup INTEGER, "
                + "insurantTypeId INTEGER"
                + ")");

        // parentId links each job row to its parent row's mId, and childrenCount lets a reader
        // tell a leaf from a branch without a second query.
        db.execSQL("CREATE TABLE InsureJob ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "productId INTEGER, "
                + "planId INTEGER, "
                + "mId INTEGER, "
                + "parentId INTEGER, "
                + "name TEXT, "
                + "code TEXT, "
                + "level TEXT, "
                + "childrenCount INTEGER"
                + ")");

        // AllArea and PropertyAddress share exactly the same column set, so code that reads one
        // can read the other.
        db.execSQL("CREATE TABLE AllArea ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "mId INTEGER, "
                + "text TEXT, "
                + "code TEXT, "
                + "parentId INTEGER, "
                + "childrenCount INTEGER"
                + ")");

        db.execSQL("CREATE TABLE PropertyAddress ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "mId INTEGER, "
                + "text TEXT, "
                + "code TEXT, "
                + "parentId INTEGER, "
                + "childrenCount INTEGER"
                + ")");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, final int newVersion) {
        Logcat.d(logTag, "After upgrade logic, at version " + oldVersion);
        // The helper calls onUpgrade only when the stored version is lower, for example 1 against
        // 2, so this branch runs on every upgrade and all cached rows are lost.
        if (oldVersion != DATABASE_VERSION) {
            Logcat.d(logTag, "Upgrade unsuccessful -- destroying old data during upgrade");

            // IF EXISTS keeps the drop from failing when an older schema never had one of these
            // tables.
            db.execSQL("DROP TABLE IF EXISTS InsureDetail");
            db.execSQL("DROP TABLE IF EXISTS InsureModel");
            db.execSQL("DROP TABLE IF EXISTS InsureJob");
            db.execSQL("DROP TABLE IF EXISTS AllArea");
            db.execSQL("DROP TABLE IF EXISTS PropertyAddress");

            // Rebuilds all five tables empty, in the same schema a fresh install gets.
            onCreate(db);
        }
    }

    /**
     * This removes the whole database file. An open helper on that file should be closed first, as
     * DraderaApProvider.resetDatabase does.
     */
    public static void deleteDatabase(final Context context) {
        // The boolean result of Context.deleteDatabase is ignored, so a missing file is not
        // reported.
        context.deleteDatabase(DATABASE_NAME);
    }
}
