/*
 * Stores DeviceListBean records as rows of DEVICE_LIST_BEAN, thirty text and integer columns.
 * Properties gives each field an ordinal, and that ordinal is both its cursor position in
 * readEntity (offset plus ordinal) and, plus one, its parameter index in both bindValues
 * overloads; createTable lists the columns in the same order. Inserts and updates go through
 * bindValues and loads through readEntity. Because every key method returns null or false, rows
 * are reached only through queries on Properties columns.
 */
package com.sunshine.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.bl.locker2019.bean.DeviceListBean;

/**
 * DAO for table "DEVICE_LIST_BEAN".
 * The entity has no primary key: the server's int id is an ordinary column.
 */
public class DeviceListBeanDao extends AbstractDao<DeviceListBean, Void> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DEVICE_LIST_BEAN";

    /**
     * Properties of entity DeviceListBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; the flag
         * is false for all thirty properties.
         */
        public final static Property Account = new Property(0, String.class, "account", false, "ACCOUNT");
        public final static Property Barcode = new Property(1, String.class, "barcode", false, "BARCODE");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property Electricity = new Property(3, String.class, "electricity", false, "ELECTRICITY");
        public final static Property FirmwareVersion = new Property(4, String.class, "firmwareVersion", false, "FIRMWARE_VERSION");
        /**
         * Each int property maps to an INTEGER NOT NULL column and is bound and read without a
         * null check, while each String property maps to a TEXT column that may hold NULL.
         */
        public final static Property GId = new Property(5, int.class, "gId", false, "G_ID");
        public final static Property GsmVersion = new Property(6, String.class, "gsmVersion", false, "GSM_VERSION");
        /**
         * With no UNIQUE or PRIMARY KEY clause on ID, saving the same device twice gives two rows
         * with equal Id values.
         */
        public final static Property Id = new Property(7, int.class, "id", false, "ID");
        public final static Property IsAdmin = new Property(8, int.class, "isAdmin", false, "IS_ADMIN");
        public final static Property LockKey = new Property(9, String.class, "lockKey", false, "LOCK_KEY");
        public final static Property LockPwd = new Property(10, String.class, "lockPwd", false, "LOCK_PWD");
        public final static Property Mac = new Property(11, String.class, "mac", false, "MAC");
        public final static Property Name = new Property(12, String.class, "name", false, "NAME");
        public final static Property NickName = new Property(13, String.class, "nickName", false, "NICK_NAME");
        public final static Property OwId = new Property(14, int.class, "owId", false, "OW_ID");
        public final static Property OwnName = new Property(15, String.class, "ownName", false, "OWN_NAME");
        public final static Property PId = new Property(16, int.class, "pId", false, "P_ID");
        public final static Property Product = new Property(17, String.class, "product", false, "PRODUCT");
        public final static Property Product_desc = new Property(18, String.class, "product_desc", false, "PRODUCT_DESC");
        public final static Property Product_name = new Property(19, String.class, "product_name", false, "PRODUCT_NAME");
        public final static Property Status = new Property(20, int.class, "status", false, "STATUS");
        public final static Property Type = new Property(21, int.class, "type", false, "TYPE");
        public final static Property UId = new Property(22, int.class, "uId", false, "U_ID");
        /**
         * The only long property; it is bound with bindLong and read with getLong, so values
         * beyond the int range survive, unlike the int columns read with getInt.
         */
        public final static Property Update_at = new Property(23, long.class, "update_at", false, "UPDATE_AT");
        public final static Property UseAccount = new Property(24, String.class, "useAccount", false, "USE_ACCOUNT");
        public final static Property UseNickName = new Property(25, String.class, "useNickName", false, "USE_NICK_NAME");
        public final static Property Use_id = new Property(26, int.class, "use_id", false, "USE_ID");
        public final static Property UserId = new Property(27, String.class, "userId", false, "USER_ID");
        public final static Property Icon_url = new Property(28, String.class, "icon_url", false, "ICON_URL");
        /**
         * A new column would take ordinal 30 and must be added at the same place in createTable,
         * in both bindValues overloads (index 31) and in both readEntity forms.
         */
        public final static Property Protocol = new Property(29, String.class, "protocol", false, "PROTOCOL");
    }

    /**
     * Takes the config that DaoSession cloned and scoped for its own use.
     */
    public DeviceListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the call does nothing when the table already exists; with false, a
        // second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_LIST_BEAN\" (" + //
                "\"ACCOUNT\" TEXT ," + // 0: account
                "\"BARCODE\" TEXT ," + // 1: barcode
                "\"DEVICE_ID\" TEXT ," + // 2: deviceId
                "\"ELECTRICITY\" TEXT ," + // 3: electricity
                "\"FIRMWARE_VERSION\" TEXT ," + // 4: firmwareVersion
                "\"G_ID\" INTEGER NOT NULL ," + // 5: gId
                "\"GSM_VERSION\" TEXT ," + // 6: gsmVersion
                "\"ID\" INTEGER NOT NULL ," + // 7: id
                "\"IS_ADMIN\" INTEGER NOT NULL ," + // 8: isAdmin
                "\"LOCK_KEY\" TEXT ," + // 9: lockKey
                "\"LOCK_PWD\" TEXT ," + // 10: lockPwd
                "\"MAC\" TEXT ," + // 11: mac
                "\"NAME\" TEXT ," + // 12: name
                "\"NICK_NAME\" TEXT ," + // 13: nickName
                "\"OW_ID\" INTEGER NOT NULL ," + // 14: owId
                "\"OWN_NAME\" TEXT ," + // 15: ownName
                "\"P_ID\" INTEGER NOT NULL ," + // 16: pId
                "\"PRODUCT\" TEXT ," + // 17: product
                "\"PRODUCT_DESC\" TEXT ," + // 18: product_desc
                "\"PRODUCT_NAME\" TEXT ," + // 19: product_name
                "\"STATUS\" INTEGER NOT NULL ," + // 20: status
                "\"TYPE\" INTEGER NOT NULL ," + // 21: type
                "\"U_ID\" INTEGER NOT NULL ," + // 22: uId
                "\"UPDATE_AT\" INTEGER NOT NULL ," + // 23: update_at
                "\"USE_ACCOUNT\" TEXT ," + // 24: useAccount
                "\"USE_NICK_NAME\" TEXT ," + // 25: useNickName
                "\"USE_ID\" INTEGER NOT NULL ," + // 26: use_id
                "\"USER_ID\" TEXT ," + // 27: userId
                "\"ICON_URL\" TEXT ," + // 28: icon_url
                "\"PROTOCOL\" TEXT);"); // 29: protocol
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Example: with ifExists true the statement is DROP TABLE IF EXISTS "DEVICE_LIST_BEAN",
        // which succeeds even when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_LIST_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceListBean entity) {
        // Statements are reused between entities, and a null field below is simply not bound;
        // without this clear it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        String account = entity.getAccount();
        if (account != null) {
            // Parameter indices are 1-based, so account at ordinal 0 binds at index 1.
            stmt.bindString(1, account);
        }

        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(2, barcode);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }

        String electricity = entity.getElectricity();
        if (electricity != null) {
            stmt.bindString(4, electricity);
        }

        String firmwareVersion = entity.getFirmwareVersion();
        if (firmwareVersion != null) {
            stmt.bindString(5, firmwareVersion);
        }
        // gId has ordinal 5 and binds at index 6; as an int it is always bound, which its NOT NULL
        // column requires.
        stmt.bindLong(6, entity.getGId());

        String gsmVersion = entity.getGsmVersion();
        if (gsmVersion != null) {
            stmt.bindString(7, gsmVersion);
        }
        // id and isAdmin are bound unconditionally like every numeric field, so a zero is stored
        // as 0, not NULL.
        stmt.bindLong(8, entity.getId());
        stmt.bindLong(9, entity.getIsAdmin());

        String lockKey = entity.getLockKey();
        if (lockKey != null) {
            stmt.bindString(10, lockKey);
        }

        String lockPwd = entity.getLockPwd();
        if (lockPwd != null) {
            stmt.bindString(11, lockPwd);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(12, mac);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(13, name);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(14, nickName);
        }
        // Indices follow ordinals, not types: owId is ordinal 14 and binds at 15, between the text
        // fields nickName (14) and ownName (16).
        stmt.bindLong(15, entity.getOwId());

        String ownName = entity.getOwnName();
        if (ownName != null) {
            stmt.bindString(16, ownName);
        }
        // pId at ordinal 16 binds at 17, right after ownName.
        stmt.bindLong(17, entity.getPId());

        String product = entity.getProduct();
        if (product != null) {
            stmt.bindString(18, product);
        }

        String product_desc = entity.getProduct_desc();
        if (product_desc != null) {
            stmt.bindString(19, product_desc);
        }

        String product_name = entity.getProduct_name();
        if (product_name != null) {
            stmt.bindString(20, product_name);
        }
        // status, type, uId and update_at hold ordinals 20 to 23, so they bind at 21 to 24 with no
        // text field between them.
        stmt.bindLong(21, entity.getStatus());
        stmt.bindLong(22, entity.getType());
        stmt.bindLong(23, entity.getUId());
        stmt.bindLong(24, entity.getUpdate_at());

        String useAccount = entity.getUseAccount();
        if (useAccount != null) {
            stmt.bindString(25, useAccount);
        }

        String useNickName = entity.getUseNickName();
        if (useNickName != null) {
            stmt.bindString(26, useNickName);
        }
        // use_id at ordinal 26 binds at 27, between the two text fields useNickName and userId.
        stmt.bindLong(27, entity.getUse_id());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(28, userId);
        }

        String icon_url = entity.getIcon_url();
        if (icon_url != null) {
            stmt.bindString(29, icon_url);
        }

        String protocol = entity.getProtocol();
        if (protocol != null) {
            // protocol, the last of the thirty columns, takes the last index, 30.
            stmt.bindString(30, protocol);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, made on a raw platform statement; the two
     * must change together, or the stored data would depend on which statement type the base class
     * uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceListBean entity) {
        // Needed for the same reason as in the other overload: a skipped null field would
        // otherwise keep an earlier value.
        stmt.clearBindings();

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(1, account);
        }

        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(2, barcode);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }

        String electricity = entity.getElectricity();
        if (electricity != null) {
            stmt.bindString(4, electricity);
        }

        String firmwareVersion = entity.getFirmwareVersion();
        if (firmwareVersion != null) {
            stmt.bindString(5, firmwareVersion);
        }
        // A bind index that differs from the other overload would shift this value into a
        // different column only on this path.
        stmt.bindLong(6, entity.getGId());

        String gsmVersion = entity.getGsmVersion();
        if (gsmVersion != null) {
            stmt.bindString(7, gsmVersion);
        }
        stmt.bindLong(8, entity.getId());
        stmt.bindLong(9, entity.getIsAdmin());

        String lockKey = entity.getLockKey();
        if (lockKey != null) {
            stmt.bindString(10, lockKey);
        }

        String lockPwd = entity.getLockPwd();
        if (lockPwd != null) {
            stmt.bindString(11, lockPwd);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(12, mac);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(13, name);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(14, nickName);
        }
        stmt.bindLong(15, entity.getOwId());

        String ownName = entity.getOwnName();
        if (ownName != null) {
            stmt.bindString(16, ownName);
        }
        stmt.bindLong(17, entity.getPId());

        String product = entity.getProduct();
        if (product != null) {
            stmt.bindString(18, product);
        }

        String product_desc = entity.getProduct_desc();
        if (product_desc != null) {
            stmt.bindString(19, product_desc);
        }

        String product_name = entity.getProduct_name();
        if (product_name != null) {
            stmt.bindString(20, product_name);
        }
        // Same positions as above: status at 21 through update_at at 24.
        stmt.bindLong(21, entity.getStatus());
        stmt.bindLong(22, entity.getType());
        stmt.bindLong(23, entity.getUId());
        stmt.bindLong(24, entity.getUpdate_at());

        String useAccount = entity.getUseAccount();
        if (useAccount != null) {
            stmt.bindString(25, useAccount);
        }

        String useNickName = entity.getUseNickName();
        if (useNickName != null) {
            stmt.bindString(26, useNickName);
        }
        stmt.bindLong(27, entity.getUse_id());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(28, userId);
        }

        String icon_url = entity.getIcon_url();
        if (icon_url != null) {
            stmt.bindString(29, icon_url);
        }

        String protocol = entity.getProtocol();
        if (protocol != null) {
            // Index 30 here too; a new column would need index 31 in both overloads.
            stmt.bindString(30, protocol);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No column is read, so every row yields a null key.
        return null;
    }

    @Override
    public DeviceListBean readEntity(Cursor cursor, int offset) {
        // Arguments are positional and follow ordinals 0 to 29, so the bean's constructor must
        // take them in that order; swapping two arguments of the same type would compile and mix
        // fields. Every position is shifted by offset: with offset 0, account comes from column 0
        // and protocol from column 29, and with offset 3 they come from columns 3 and 32. TEXT
        // columns are tested with isNull so that a SQL NULL becomes null on the bean.
        DeviceListBean entity = new DeviceListBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // account
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // barcode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // electricity
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // firmwareVersion
            cursor.getInt(offset + 5), // gId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // gsmVersion
            cursor.getInt(offset + 7), // id
            cursor.getInt(offset + 8), // isAdmin
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lockKey
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lockPwd
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // mac
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // name
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // nickName
            cursor.getInt(offset + 14), // owId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // ownName
            cursor.getInt(offset + 16), // pId
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // product
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // product_desc
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // product_name
            cursor.getInt(offset + 20), // status
            cursor.getInt(offset + 21), // type
            cursor.getInt(offset + 22), // uId
            cursor.getLong(offset + 23), // update_at
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // useAccount
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // useNickName
            cursor.getInt(offset + 26), // use_id
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // userId
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // icon_url
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29) // protocol
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceListBean entity, int offset) {
        // Overwrites all thirty fields of an existing object from the current row, using the same
        // positions as the constructor form above, so the two must change together.
        entity.setAccount(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBarcode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setElectricity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFirmwareVersion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // The NOT NULL columns are read with getInt and no isNull check, since their stored value
        // is never NULL.
        entity.setGId(cursor.getInt(offset + 5));
        entity.setGsmVersion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setId(cursor.getInt(offset + 7));
        entity.setIsAdmin(cursor.getInt(offset + 8));
        entity.setLockKey(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLockPwd(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMac(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setNickName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setOwId(cursor.getInt(offset + 14));
        entity.setOwnName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPId(cursor.getInt(offset + 16));
        entity.setProduct(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setProduct_desc(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setProduct_name(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setStatus(cursor.getInt(offset + 20));
        entity.setType(cursor.getInt(offset + 21));
        entity.setUId(cursor.getInt(offset + 22));
        // Read with getLong, matching the bindLong write, so the full long value comes back.
        entity.setUpdate_at(cursor.getLong(offset + 23));
        entity.setUseAccount(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setUseNickName(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setUse_id(cursor.getInt(offset + 26));
        entity.setUserId(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setIcon_url(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setProtocol(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
    }

    /**
     * There is no key field to receive the rowid SQLite assigns on insert, so the entity is left
     * unchanged and null is returned.
     */
    @Override
    protected final Void updateKeyAfterInsert(DeviceListBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(DeviceListBean entity) {
        return null;
    }

    @Override
    public boolean hasKey(DeviceListBean entity) {
        // Together with getKey returning null, this tells the base class these entities never
        // carry a key, so rows must be found or removed through queries on Properties columns,
        // such as a condition on Properties.Id.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class adjust an entity after insert; here updateKeyAfterInsert changes
        // nothing, so inserted objects come back as they went in.
        return true;
    }

}
