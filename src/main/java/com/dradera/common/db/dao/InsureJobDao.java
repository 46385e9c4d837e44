/*
 * Maps InsureJobEntity objects to rows of the InsureJob table and back for greenDAO. Each row
 * carries its own mId, a parentId and a childrenCount alongside productId and planId. Properties
 * gives the nine columns ordinals 0 to 8. bindValues writes ordinal n at statement index n+1, and
 * both readEntity methods read it at offset+n, so all four must keep the same order.
 */
package com.dradera.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradera.common.db.entity.InsureJobEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "InsureJob": a plan's occupation tree. DraderaApDatabase creates the table and
 * DraderaApProvider serves the same rows; the column names here are the table's.
 */
public class InsureJobDao extends AbstractDao<InsureJobEntity, Long> {

    public static final String TABLENAME = "InsureJob";

    /**
     * Properties of entity InsureJobEntity. Use columnName in SQL against the InsureJob table.
     */
    public static class Properties {
        /**
         * Only Id is the primary key, stored in "_id"; it is the row id and is separate from the
         * mId column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductId = new Property(1, Integer.class, "productId", false, "productId");
        public final static Property PlanId = new Property(2, Integer.class, "planId", false, "planId");
        public final static Property MId = new Property(3, Integer.class, "mId", false, "mId");
        public final static Property ParentId = new Property(4, Integer.class, "parentId", false, "parentId");
        public final static Property Name = new Property(5, String.class, "name", false, "name");
        public final static Property Code = new Property(6, String.class, "code", false, "code");
        public final static Property Level = new Property(7, String.class, "level", false, "level");
        public final static Property ChildrenCount = new Property(8, Integer.class, "childrenCount", false, "childrenCount");
    }

    public InsureJobDao(DaoConfig config) {
        super(config);
    }

    public InsureJobDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Binds the nine fields to statement indexes 1 to 9. Clearing first makes a null field go in
     * as NULL rather than the previous entity's value.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, InsureJobEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(2, productId);
        }

        Integer planId = entity.getPlanId();
        if (planId != null) {
            stmt.bindLong(3, planId);
        }

        // mId has ordinal 3, so it binds at index 4; parentId follows at 5.
        Integer mId = entity.getMId();
        if (mId != null) {
            stmt.bindLong(4, mId);
        }

        Integer parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(5, parentId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(7, code);
        }

        // level is bound as a string, not a number, matching its String property type.
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(8, level);
        }

        Integer childrenCount = entity.getChildrenCount();
        if (childrenCount != null) {
            stmt.bindLong(9, childrenCount);
        }
    }

    /**
     * Reads the key from the _id column at offset; the key is null when that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from the nine columns offset to offset+8 in Properties order. The isNull
     * checks keep a NULL as null, since getInt would return 0.
     */
    @Override
    public InsureJobEntity readEntity(Cursor cursor, int offset) {
        return new InsureJobEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
    }

    /**
     * Refills an entity the caller already holds, using the same positions as the method above.
     */
    @Override
    public void readEntity(Cursor cursor, InsureJobEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPlanId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setParentId(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLevel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChildrenCount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
    }

    /**
     * Stores the id SQLite gave the inserted row in the entity and returns it as the key.
     */
    @Override
    protected Long updateKeyAfterInsert(InsureJobEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity or one never inserted.
     */
    @Override
    public Long getKey(InsureJobEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * True, because the entity has setters and can be refilled in place.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
