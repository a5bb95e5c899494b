/*
 * Holds one DAO object per entity table for a single session. The constructor takes the master's
 * per-DAO configs, clones each one and sets the requested identity scope on the clone. It then
 * builds the DAO from that clone and registers it under its entity class, so the base class can
 * route generic calls by entity type. The getters return those same four instances for the life of
 * the session.
 */
package com.sunshine.dao.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.bl.locker2019.bean.AddressBean;
import com.bl.locker2019.bean.DeviceListBean;
import com.bl.locker2019.bean.MessageBean;
import com.bl.locker2019.bean.UserBean;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig addressBeanDaoConfig;
    private final DaoConfig deviceListBeanDaoConfig;
    private final DaoConfig messageBeanDaoConfig;
    private final DaoConfig userBeanDaoConfig;

    private final AddressBeanDao addressBeanDao;
    private final DeviceListBeanDao deviceListBeanDao;
    private final MessageBeanDao messageBeanDao;
    private final UserBeanDao userBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // A lookup for a class the master never registered yields null, and clone would then
        // throw. Cloning before initIdentityScope sets the scope on this session's own copy,
        // leaving the master's entry untouched for sessions created later.
        addressBeanDaoConfig = daoConfigMap.get(AddressBeanDao.class).clone();
        addressBeanDaoConfig.initIdentityScope(type);

        deviceListBeanDaoConfig = daoConfigMap.get(DeviceListBeanDao.class).clone();
        deviceListBeanDaoConfig.initIdentityScope(type);

        messageBeanDaoConfig = daoConfigMap.get(MessageBeanDao.class).clone();
        messageBeanDaoConfig.initIdentityScope(type);

        userBeanDaoConfig = daoConfigMap.get(UserBeanDao.class).clone();
        userBeanDaoConfig.initIdentityScope(type);

        addressBeanDao = new AddressBeanDao(addressBeanDaoConfig, this);
        deviceListBeanDao = new DeviceListBeanDao(deviceListBeanDaoConfig, this);
        messageBeanDao = new MessageBeanDao(messageBeanDaoConfig, this);
        userBeanDao = new UserBeanDao(userBeanDaoConfig, this);

        // The keys are entity classes, not DAO classes, so a generic call such as an insert of an
        // AddressBean finds addressBeanDao here.
        registerDao(AddressBean.class, addressBeanDao);
        registerDao(DeviceListBean.class, deviceListBeanDao);
        registerDao(MessageBean.class, messageBeanDao);
        registerDao(UserBean.class, userBeanDao);
    }

    public AddressBeanDao getAddressBeanDao() {
        return addressBeanDao;
    }

    public DeviceListBeanDao getDeviceListBeanDao() {
        return deviceListBeanDao;
    }

    public MessageBeanDao getMessageBeanDao() {
        return messageBeanDao;
    }

    public UserBeanDao getUserBeanDao() {
        return userBeanDao;
    }

}
