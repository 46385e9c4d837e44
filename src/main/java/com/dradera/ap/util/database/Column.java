/*
 * Value holder describing one SQLite column. SQLiteTable reads its name, type name and constraint
 * text to build the create statement.
 */
package com.dradera.ap.util.database;

/**
 * A column of an SQLite table: its name, an optional constraint and its type.
 */
public class Column {

    public enum Constraint {
        /**
         * toString gives the SQL words, so FOREIGN_KEY prints as FOREIGN KEY when appended to a
         * statement.
         */
        UNIQUE("UNIQUE"), NOT("NOT"), NULL("NULL"), CHECK("CHECK"), FOREIGN_KEY("FOREIGN KEY"), PRIMARY_KEY("PRIMARY KEY");

        private final String value;

        Constraint(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public enum DataType {
        /**
         * The names match the SQLite storage classes, and SQLiteTable writes name() directly into
         * the SQL.
         */
        NULL, INTEGER, REAL, TEXT, BLOB
    }

    private final String columnName;
    private final Constraint constraint;
    private final DataType dataType;

    public Column(String columnName, Constraint constraint, DataType dataType) {
        this.columnName = columnName;
        this.constraint = constraint;
        this.dataType = dataType;
    }

    public String getColumnName() {
        return columnName;
    }

    public Constraint getConstraint() {
        return constraint;
    }

    public DataType getDataType() {
        return dataType;
    }
}
