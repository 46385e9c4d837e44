/*
 * Collects column definitions, starting with an _id primary key, then builds and runs a CREATE
 * TABLE IF NOT EXISTS statement from them. delete drops the table. Columns appear in the order
 * they were added.
 */
package com.dradera.ap.util.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;

/**
 * Describes an SQLite table (an autoincrement _id plus the columns added) and creates or drops it.
 */
public class SQLiteTable {

    private final String tableName;
    private final ArrayList<Column> columns = new ArrayList<Column>();

    public SQLiteTable(String tableName) {
        this.tableName = tableName;
        // Added first, so _id is always the first column and is written as INTEGER PRIMARY KEY
        // AUTOINCREMENT.
        columns.add(new Column(BaseColumns._ID, Column.Constraint.PRIMARY_KEY, Column.DataType.INTEGER));
    }

    public SQLiteTable addColumn(Column column) {
        columns.add(column);
        return this;
    }

    public SQLiteTable addColumn(String columnName, Column.DataType dataType) {
        // With no constraint, create writes only the name and the type.
        return addColumn(new Column(columnName, null, dataType));
    }

    public SQLiteTable addColumn(String columnName, Column.Constraint constraint, Column.DataType dataType) {
        return addColumn(new Column(columnName, constraint, dataType));
    }

    public String getTableName() {
        return tableName;
    }

    public void create(SQLiteDatabase db) {
        // IF NOT EXISTS makes create do nothing for an existing table; it never alters existing
        // columns.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append("(");
        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            // For example, a TEXT column name with UNIQUE becomes "name TEXT UNIQUE".
            sql.append(column.getColumnName()).append(' ').append(column.getDataType().name());
            if (column.getConstraint() != null) {
                sql.append(' ').append(column.getConstraint());
                // SQLite accepts AUTOINCREMENT only on an INTEGER PRIMARY KEY, hence the check.
                if (column.getConstraint() == Column.Constraint.PRIMARY_KEY
                        && column.getDataType() == Column.DataType.INTEGER) {
                    sql.append(" AUTOINCREMENT");
                }
            }
        }
        sql.append(")");
        db.execSQL(sql.toString());
    }

    public void delete(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
    }
}
