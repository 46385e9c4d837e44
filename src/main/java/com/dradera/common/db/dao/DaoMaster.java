package com.dradera.common.db.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Holds the DAO configurations for one open database. The tables themselves are created and
 * upgraded by DraderaApDatabase, so this master opens nothing and creates nothing.
 */
public class DaoMaster extends AbstractDaoMaster {

    public DaoMaster(SQLiteDatabase db) {
        super(db, db.getVersion());
        registerDaoClass(ModelDao.class);
        registerDaoClass(InsureDetailDao.class);
        registerDaoClass(InsureJobDao.class);
        registerDaoClass(AllAreaDao.class);
        registerDaoClass(PropertyAddressDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
