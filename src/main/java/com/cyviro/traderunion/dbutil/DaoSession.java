/*
 * Builds one greenDAO session over a database, holding one DAO for sleep records and one for sport
 * records. The constructor copies each DAO's shared config from the map and gives the copy its own
 * identity scope of the requested type. It then creates the DAO and registers it under its entity
 * class, so generic session calls such as loadAll or insertOrReplace reach the right DAO.
 */
package com.cyviro.traderunion.dbutil;

import com.cyviro.traderunion.module.SleepDataBean;
import com.cyviro.traderunion.module.SportDataBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig sleepDataBeanDaoConfig;
    private final DaoConfig sportDataBeanDaoConfig;

    private final SleepDataBeanDao sleepDataBeanDao;
    private final SportDataBeanDao sportDataBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from other sessions built from the
        // same map; a map that lacks the DAO's class yields null and fails here.
        sleepDataBeanDaoConfig = daoConfigMap.get(SleepDataBeanDao.class).clone();
        sleepDataBeanDaoConfig.initIdentityScope(type);

        sportDataBeanDaoConfig = daoConfigMap.get(SportDataBeanDao.class).clone();
        sportDataBeanDaoConfig.initIdentityScope(type);

        sleepDataBeanDao = new SleepDataBeanDao(sleepDataBeanDaoConfig, this);
        sportDataBeanDao = new SportDataBeanDao(sportDataBeanDaoConfig, this);

        registerDao(SleepDataBean.class, sleepDataBeanDao);
        registerDao(SportDataBean.class, sportDataBeanDao);
    }
    
    /**
     * Empties both identity caches, so later loads read rows again instead of returning cached
     * objects.
     */
    public void clear() {
        sleepDataBeanDaoConfig.clearIdentityScope();
        sportDataBeanDaoConfig.clearIdentityScope();
    }

    public SleepDataBeanDao getSleepDataBeanDao() {
        return sleepDataBeanDao;
    }

    public SportDataBeanDao getSportDataBeanDao() {
        return sportDataBeanDao;
    }

}
