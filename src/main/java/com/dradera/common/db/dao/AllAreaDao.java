/*
 * Maps AllAreaEntity objects to rows of the AllArea table for greenDAO. Properties fixes each
 * field's column and position, bindValues writes an entity into an insert or update statement in
 * that column order, and the readEntity methods build or refill an entity from a cursor in the
 * same order. Every column is nullable on the Java side and reads back as null when the stored
 * value is NULL. The primary key is the Long id in column _id, which is set from the row id after
 * insert.
 */
package com.dradera.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradera.common.db.entity.AllAreaEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "AllArea": the insured-area tree (regions offered for the insured's province/city).
 * DraderaApDatabase creates the table and DraderaApProvider serves the same rows; the column names
 * here are the table's.
 */
public class AllAreaDao extends AbstractDao<AllAreaEntity, Long> {

    public static final String TABLENAME = "AllArea";

    /**
     * Properties of entity AllAreaEntity. Use columnName in SQL against the AllArea table.
     */
    public static class Properties {
        /**
         * The first argument is the column's position. bindValues uses it plus one, since SQL
         * parameters start at 1, and readEntity uses it as the cursor offset, so both must change
         * together with this list.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MId = new Property(1, Integer.class, "mId", false, "mId");
        public final static Property Text = new Property(2, String.class, "text", false, "text");
        public final static Property Code = new Property(3, String.class, "code", false, "code");
        public final static Property ParentId = new Property(4, Integer.class, "parentId", false, "parentId");
        public final static Property ChildrenCount = new Property(5, Integer.class, "childrenCount", false, "childrenCount");
    }

    public AllAreaDao(DaoConfig config) {
        super(config);
    }

    public AllAreaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AllAreaEntity entity) {
        // A compiled statement is reused across entities. Clearing it first keeps the previous
        // entity's value out of any parameter whose field is null here, so that parameter stays
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer mId = entity.getMId();
        if (mId != null) {
            stmt.bindLong(2, mId);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }

        Integer parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(5, parentId);
        }

        Integer childrenCount = entity.getChildrenCount();
        if (childrenCount != null) {
            stmt.bindLong(6, childrenCount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which lets the same code
        // read a row whose entity columns do not start at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AllAreaEntity readEntity(Cursor cursor, int offset) {
        return new AllAreaEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, AllAreaEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setParentId(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setChildrenCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(AllAreaEntity entity, long rowId) {
        // Writes the row id back so the entity can be updated or deleted by key after the insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AllAreaEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
