/*
 * Maps InsureDetailEntity objects to rows of the InsureDetail table and back for greenDAO.
 * Properties lists 17 columns with ordinals 0 to 16. bindValues writes a field at statement index
 * ordinal+1, and both readEntity methods read from cursor position offset+ordinal, so these four
 * must keep the same column order. After an insert, the base class passes the new row id to
 * updateKeyAfterInsert, which stores it as the entity's id; getKey and readKey use that id as the
 * key.
 */
package com.dradera.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradera.common.db.entity.InsureDetailEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "InsureDetail": the insure settings of the plan being bought. DraderaApDatabase
 * creates the table and DraderaApProvider serves the same rows; the column names here are the
 * table's.
 * The table has no mId column: an entity's mId is not stored and reads back null.
 */
public class InsureDetailDao extends AbstractDao<InsureDetailEntity, Long> {

    public static final String TABLENAME = "InsureDetail";

    /**
     * Properties of entity InsureDetailEntity. Use columnName in SQL against the InsureDetail table.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key, stored in the column "_id"; every other
         * property uses its field name as the column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductId = new Property(1, Integer.class, "productId", false, "productId");
        public final static Property PlanId = new Property(2, Integer.class, "planId", false, "planId");
        public final static Property MaxPeople = new Property(3, Integer.class, "maxPeople", false, "maxPeople");
        public final static Property HaveDestinationCountry = new Property(4, Integer.class, "haveDestinationCountry", false, "haveDestinationCountry");
        public final static Property InsureDeclareStr = new Property(5, String.class, "insureDeclareStr", false, "insureDeclareStr");
        public final static Property InsureArea = new Property(6, String.class, "insureArea", false, "insureArea");
        public final static Property BeneficiaryTypeId = new Property(7, Integer.class, "beneficiaryTypeId", false, "beneficiaryTypeId");
        public final static Property TheLatestOfDate = new Property(8, Integer.class, "theLatestOfDate", false, "theLatestOfDate");
        public final static Property FirstOfDate = new Property(9, Integer.class, "firstOfDate", false, "firstOfDate");
        public final static Property Deadline = new Property(10, String.class, "deadline", false, "deadline");
        public final static Property NeedUnderWriting = new Property(11, Integer.class, "needUnderWriting", false, "needUnderWriting");
        public final static Property InsurantTypeValue = new Property(12, String.class, "insurantTypeValue", false, "insurantTypeValue");
        public final static Property IsAdultInsurant = new Property(13, Integer.class, "isAdultInsurant", false, "isAdultInsurant");
        public final static Property IsOnlyCountry = new Property(14, Integer.class, "isOnlyCountry", false, "isOnlyCountry");
        /**
         * IsSelectGroup is the only Boolean here; it is stored as the integer 1 or 0.
         */
        public final static Property IsSelectGroup = new Property(15, Boolean.class, "isSelectGroup", false, "isSelectGroup");
        public final static Property InsurantTypeId = new Property(16, Integer.class, "insurantTypeId", false, "insurantTypeId");
    }

    /**
     * Constructor without a session, for a DAO built from a bare config; DaoSession uses the
     * constructor below.
     */
    public InsureDetailDao(DaoConfig config) {
        super(config);
    }

    public InsureDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Binds the entity's fields to the insert or update statement, whose parameters follow the
     * column order of Properties.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, InsureDetailEntity entity) {
        // The statement may be reused, so clearing first makes each null field below go in as SQL
        // NULL instead of the value from the previously bound entity.
        stmt.clearBindings();

        // A null id leaves index 1 unbound, so the key column gets NULL.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The index is the ordinal plus one: ProductId has ordinal 1 and binds at 2. Integer
        // values widen to long for bindLong.
        Integer productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(2, productId);
        }

        Integer planId = entity.getPlanId();
        if (planId != null) {
            stmt.bindLong(3, planId);
        }

        Integer maxPeople = entity.getMaxPeople();
        if (maxPeople != null) {
            stmt.bindLong(4, maxPeople);
        }

        Integer haveDestinationCountry = entity.getHaveDestinationCountry();
        if (haveDestinationCountry != null) {
            stmt.bindLong(5, haveDestinationCountry);
        }

        String insureDeclareStr = entity.getInsureDeclareStr();
        if (insureDeclareStr != null) {
            stmt.bindString(6, insureDeclareStr);
        }

        String insureArea = entity.getInsureArea();
        if (insureArea != null) {
            stmt.bindString(7, insureArea);
        }

        Integer beneficiaryTypeId = entity.getBeneficiaryTypeId();
        if (beneficiaryTypeId != null) {
            stmt.bindLong(8, beneficiaryTypeId);
        }

        Integer theLatestOfDate = entity.getTheLatestOfDate();
        if (theLatestOfDate != null) {
            stmt.bindLong(9, theLatestOfDate);
        }

        Integer firstOfDate = entity.getFirstOfDate();
        if (firstOfDate != null) {
            stmt.bindLong(10, firstOfDate);
        }

        String deadline = entity.getDeadline();
        if (deadline != null) {
            stmt.bindString(11, deadline);
        }

        Integer needUnderWriting = entity.getNeedUnderWriting();
        if (needUnderWriting != null) {
            stmt.bindLong(12, needUnderWriting);
        }

        String insurantTypeValue = entity.getInsurantTypeValue();
        if (insurantTypeValue != null) {
            stmt.bindString(13, insurantTypeValue);
        }

        Integer isAdultInsurant = entity.getIsAdultInsurant();
        if (isAdultInsurant != null) {
            stmt.bindLong(14, isAdultInsurant);
        }

        Integer isOnlyCountry = entity.getIsOnlyCountry();
        if (isOnlyCountry != null) {
            stmt.bindLong(15, isOnlyCountry);
        }

        // IsSelectGroup, ordinal 15, binds at 16 as 1 for true and 0 for false.
        Boolean isSelectGroup = entity.getIsSelectGroup();
        if (isSelectGroup != null) {
            stmt.bindLong(16, isSelectGroup ? 1L : 0L);
        }

        Integer insurantTypeId = entity.getInsurantTypeId();
        if (insurantTypeId != null) {
            stmt.bindLong(17, insurantTypeId);
        }
    }

    /**
     * Reads the _id column at offset; a NULL there gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from the 17 columns offset through offset+16, where offset is the cursor
     * index of the _id column. Each isNull check turns a NULL column into a null argument, since
     * getInt alone would turn NULL into 0.
     */
    @Override
    public InsureDetailEntity readEntity(Cursor cursor, int offset) {
        return new InsureDetailEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                null,
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13),
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14),
                cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0,
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
    }

    /**
     * Refills an entity the caller already holds, field by field through its setters, so that
     * object is updated rather than replaced.
     */
    @Override
    public void readEntity(Cursor cursor, InsureDetailEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPlanId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMaxPeople(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setHaveDestinationCountry(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setInsureDeclareStr(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setInsureArea(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBeneficiaryTypeId(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setTheLatestOfDate(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setFirstOfDate(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setDeadline(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNeedUnderWriting(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setInsurantTypeValue(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsAdultInsurant(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setIsOnlyCountry(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        // A stored 0 reads back as false, and any other number, such as 1 or 2, reads back as
        // true.
        entity.setIsSelectGroup(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setInsurantTypeId(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
    }

    /**
     * rowId is the id SQLite returned for the insert. Writing it into the entity lets a later
     * update or delete of the same object find its row.
     */
    @Override
    protected Long updateKeyAfterInsert(InsureDetailEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity, or one not yet inserted, gives a null key.
     */
    @Override
    public Long getKey(InsureDetailEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Returning true tells the base class the entity can be changed in place through its setters,
     * which the three-argument readEntity relies on.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
