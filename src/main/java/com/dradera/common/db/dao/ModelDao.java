/*
 * Maps ModelEntity objects to rows of the InsureModel table and back for greenDAO. Properties
 * gives the 16 columns ordinals 0 to 15. bindValues writes ordinal n at statement index n+1, and
 * both readEntity methods read it at cursor position offset+n, so a new column must go in the same
 * place in all four. Three fields, IsRequired, IsSelected and DefaultSelected, are Booleans kept
 * as integers: they are written as 1 or 0 and read back as true for any nonzero value.
 */
package com.dradera.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradera.common.db.entity.ModelEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "InsureModel": a plan's form fields and their options. DraderaApDatabase creates
 * the table and DraderaApProvider serves the same rows; the column names here are the table's.
 */
public class ModelDao extends AbstractDao<ModelEntity, Long> {

    public static final String TABLENAME = "InsureModel";

    /**
     * Properties of entity ModelEntity. Use columnName in SQL against the InsureModel table.
     */
    public static class Properties {
        /**
         * Id is the primary key in column "_id"; mId is a separate integer column and not the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductId = new Property(1, Integer.class, "productId", false, "productId");
        public final static Property PlanId = new Property(2, Integer.class, "planId", false, "planId");
        public final static Property MId = new Property(3, Integer.class, "mId", false, "mId");
        public final static Property Name = new Property(4, String.class, "name", false, "name");
        public final static Property Value = new Property(5, String.class, "value", false, "value");
        public final static Property ParentId = new Property(6, Integer.class, "parentId", false, "parentId");
        public final static Property SettingTypeId = new Property(7, Integer.class, "settingTypeId", false, "settingTypeId");
        public final static Property FieldName = new Property(8, String.class, "fieldName", false, "fieldName");
        public final static Property BindEntity = new Property(9, String.class, "bindEntity", false, "bindEntity");
        /**
         * IsRequired, IsSelected and DefaultSelected are the Boolean columns, at ordinals 10, 11
         * and 13.
         */
        public final static Property IsRequired = new Property(10, Boolean.class, "isRequired", false, "isRequired");
        public final static Property IsSelected = new Property(11, Boolean.class, "isSelected", false, "isSelected");
        public final static Property ControlTypeId = new Property(12, Integer.class, "controlTypeId", false, "controlTypeId");
        public final static Property DefaultSelected = new Property(13, Boolean.class, "defaultSelected", false, "defaultSelected");
        /**
         * initClass is plain text bound with bindString; nothing here loads it or checks it as a
         * class.
         */
        public final static Property InitClass = new Property(14, String.class, "initClass", false, "initClass");
        public final static Property DisplayOrder = new Property(15, Integer.class, "displayOrder", false, "displayOrder");
    }

    public ModelDao(DaoConfig config) {
        super(config);
    }

    public ModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Fills the 16 parameters of the insert or update statement. Clearing the bindings first is
     * what makes a null field reach the row as NULL; without it, the parameter would keep the
     * previous entity's value.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ModelEntity entity) {
        stmt.clearBindings();

        // With a null id, index 1 stays unbound and the key column gets NULL.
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

        Integer mId = entity.getMId();
        if (mId != null) {
            stmt.bindLong(4, mId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(6, value);
        }

        Integer parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(7, parentId);
        }

        Integer settingTypeId = entity.getSettingTypeId();
        if (settingTypeId != null) {
            stmt.bindLong(8, settingTypeId);
        }

        String fieldName = entity.getFieldName();
        if (fieldName != null) {
            stmt.bindString(9, fieldName);
        }

        String bindEntity = entity.getBindEntity();
        if (bindEntity != null) {
            stmt.bindString(10, bindEntity);
        }

        // isRequired binds at 11 as 1 for true and 0 for false; isSelected at 12 and
        // defaultSelected at 14 follow the same rule.
        Boolean isRequired = entity.getIsRequired();
        if (isRequired != null) {
            stmt.bindLong(11, isRequired ? 1L : 0L);
        }

        Boolean isSelected = entity.getIsSelected();
        if (isSelected != null) {
            stmt.bindLong(12, isSelected ? 1L : 0L);
        }

        // controlTypeId, ordinal 12, sits between the Booleans and binds at 13.
        Integer controlTypeId = entity.getControlTypeId();
        if (controlTypeId != null) {
            stmt.bindLong(13, controlTypeId);
        }

        Boolean defaultSelected = entity.getDefaultSelected();
        if (defaultSelected != null) {
            stmt.bindLong(14, defaultSelected ? 1L : 0L);
        }

        String initClass = entity.getInitClass();
        if (initClass != null) {
            stmt.bindString(15, initClass);
        }

        // displayOrder is the last column, at ordinal 15, and binds at 16.
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(16, displayOrder);
        }
    }

    /**
     * The key comes from the _id column at offset; a NULL there means no key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Creates a new entity from columns offset to offset+15. Each isNull check keeps a NULL as
     * null, since getInt would give 0. The Boolean columns become getShort(...) != 0, so a stored
     * 2 also reads as true.
     */
    @Override
    public ModelEntity readEntity(Cursor cursor, int offset) {
        return new ModelEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0,
                cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0,
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12),
                cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0,
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
    }

    /**
     * Overwrites every field of an existing entity from the same 16 positions, so a field whose
     * column is NULL becomes null rather than keeping its old value.
     */
    @Override
    public void readEntity(Cursor cursor, ModelEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPlanId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setValue(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setParentId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSettingTypeId(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setFieldName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBindEntity(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsRequired(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setIsSelected(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setControlTypeId(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setDefaultSelected(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setInitClass(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDisplayOrder(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
    }

    /**
     * Writes the row id SQLite returned for the insert into the entity and returns it, so later
     * updates and deletes of that object reach the right row.
     */
    @Override
    protected Long updateKeyAfterInsert(ModelEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity or one that has no id yet.
     */
    @Override
    public Long getKey(ModelEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * True, because ModelEntity has setters and the base class may refill it in place.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
