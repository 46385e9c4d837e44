/*
 * Builds one DAO for each of the five insure tables on a shared database and exposes each through
 * a getter. The constructor clones each table's DaoConfig from the map the master filled, gives
 * the clone the requested identity scope, builds the DAO on it and registers the DAO under its
 * entity class. Each class looked up in the map must have been registered by the master; DaoMaster
 * registers all five.
 */
package com.dradera.common.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.dradera.common.db.entity.AllAreaEntity;
import com.dradera.common.db.entity.InsureDetailEntity;
import com.dradera.common.db.entity.InsureJobEntity;
import com.dradera.common.db.entity.ModelEntity;
import com.dradera.common.db.entity.PropertyAddressEntity;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The DAOs of the insure tables, all on one database. getDatabase() gives the database itself for
 * plain SQL queries.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session clones, so each session's identity scope stays apart from other
     * sessions made from the same master.
     */
    private final DaoConfig modelDaoConfig;
    private final DaoConfig insureDetailDaoConfig;
    private final DaoConfig insureJobDaoConfig;
    private final DaoConfig allAreaDaoConfig;
    private final DaoConfig propertyAddressDaoConfig;

    private final ModelDao modelDao;
    private final InsureDetailDao insureDetailDao;
    private final InsureJobDao insureJobDao;
    private final AllAreaDao allAreaDao;
    private final PropertyAddressDao propertyAddressDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The scope is set on the clone before the DAO is built, because the DAO takes its
        // identity scope from the config when it is constructed.
        modelDaoConfig = daoConfigMap.get(ModelDao.class).clone();
        modelDaoConfig.initIdentityScope(type);
        insureDetailDaoConfig = daoConfigMap.get(InsureDetailDao.class).clone();
        insureDetailDaoConfig.initIdentityScope(type);
        insureJobDaoConfig = daoConfigMap.get(InsureJobDao.class).clone();
        insureJobDaoConfig.initIdentityScope(type);
        allAreaDaoConfig = daoConfigMap.get(AllAreaDao.class).clone();
        allAreaDaoConfig.initIdentityScope(type);
        propertyAddressDaoConfig = daoConfigMap.get(PropertyAddressDao.class).clone();
        propertyAddressDaoConfig.initIdentityScope(type);

        modelDao = new ModelDao(modelDaoConfig, this);
        insureDetailDao = new InsureDetailDao(insureDetailDaoConfig, this);
        insureJobDao = new InsureJobDao(insureJobDaoConfig, this);
        allAreaDao = new AllAreaDao(allAreaDaoConfig, this);
        propertyAddressDao = new PropertyAddressDao(propertyAddressDaoConfig, this);

        // Registering under the entity class lets the base session send entity-level calls such as
        // insert(entity) to the matching DAO.
        registerDao(ModelEntity.class, modelDao);
        registerDao(InsureDetailEntity.class, insureDetailDao);
        registerDao(InsureJobEntity.class, insureJobDao);
        registerDao(AllAreaEntity.class, allAreaDao);
        registerDao(PropertyAddressEntity.class, propertyAddressDao);
    }

    /**
     * Each getter returns the same DAO instance built in the constructor.
     */
    public ModelDao getModelDao() {
        return modelDao;
    }

    public InsureDetailDao getInsureDetailDao() {
        return insureDetailDao;
    }

    public InsureJobDao getInsureJobDao() {
        return insureJobDao;
    }

    public AllAreaDao getAllAreaDao() {
        return allAreaDao;
    }

    public PropertyAddressDao getPropertyAddressDao() {
        return propertyAddressDao;
    }
}
