/*
 * Maps AddressBean objects to the ADDRESS_BEAN SQLite table for greenDAO: it creates and drops the
 * table, binds entity fields into insert or update statements, and rebuilds entities from cursor
 * rows. Column order is fixed by the Properties ordinals. Both bindValues methods and both
 * readEntity methods use that same order, with statement indexes shifted up by one. There is no
 * key type, so the key hooks return null or false and greenDAO treats every entity as unkeyed.
 */
package com.sunshine.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.bl.locker2019.bean.AddressBean;

/**
 * DAO for table "ADDRESS_BEAN".
 * The entity has no primary key: the server's int id is an ordinary column.
 */
public class AddressBeanDao extends AbstractDao<AddressBean, Void> {

    public static final String TABLENAME = "ADDRESS_BEAN";

    /**
     * Properties of entity AddressBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 matches cursor offset 0 and statement index 1; the false flag marks it as not
         * the primary key even though it is named id.
         */
        public final static Property Id = new Property(0, int.class, "id", false, "ID");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property UserTel = new Property(2, String.class, "userTel", false, "USER_TEL");
        public final static Property Province = new Property(3, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(4, String.class, "city", false, "CITY");
        public final static Property Area = new Property(5, String.class, "area", false, "AREA");
        public final static Property Street = new Property(6, String.class, "street", false, "STREET");
        public final static Property Address = new Property(7, String.class, "address", false, "ADDRESS");
        public final static Property Df = new Property(8, int.class, "df", false, "DF");
    }

    public AddressBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, a call on an existing table does nothing instead of raising an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID and DF are NOT NULL, matching the entity's primitive int getters, while every text
        // column may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS_BEAN\" (" + //
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"USER_NAME\" TEXT ," + // 1: userName
                "\"USER_TEL\" TEXT ," + // 2: userTel
                "\"PROVINCE\" TEXT ," + // 3: province
                "\"CITY\" TEXT ," + // 4: city
                "\"AREA\" TEXT ," + // 5: area
                "\"STREET\" TEXT ," + // 6: street
                "\"ADDRESS\" TEXT ," + // 7: address
                "\"DF\" INTEGER NOT NULL);"); // 8: df
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Used by greenDAO's Database wrapper path; the SQLiteStatement overload below must bind
     * exactly the same indexes, so a change to one needs the same change in the other.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AddressBean entity) {
        // Clearing first means a null string that is skipped is stored as NULL, instead of keeping
        // the value bound for the previous entity on this reused statement.
        stmt.clearBindings();
        // SQL parameters are 1-based, so the column with ordinal 0 binds at index 1 and the one
        // with ordinal 8 at index 9.
        stmt.bindLong(1, entity.getId());

        String userName = entity.getUserName();
        if (userName != null) {
            // A null field is simply not bound; after clearBindings, SQLite stores NULL for that
            // column.
            stmt.bindString(2, userName);
        }

        String userTel = entity.getUserTel();
        if (userTel != null) {
            stmt.bindString(3, userTel);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(4, province);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(5, city);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(6, area);
        }

        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(7, street);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(8, address);
        }
        // Primitive int fields are always bound, so an unset value is stored as 0, never as NULL.
        stmt.bindLong(9, entity.getDf());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AddressBean entity) {
        // Same bindings as the DatabaseStatement overload, for the path that hands over a raw
        // SQLiteStatement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String userTel = entity.getUserTel();
        if (userTel != null) {
            stmt.bindString(3, userTel);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(4, province);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(5, city);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(6, area);
        }

        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(7, street);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(8, address);
        }
        stmt.bindLong(9, entity.getDf());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column, there is nothing to read from the row.
        return null;
    }

    @Override
    public AddressBean readEntity(Cursor cursor, int offset) {
        // Columns are read starting at offset, so the entity's columns can begin later in a wider
        // row; the isNull checks keep SQL NULL as a Java null for every text field.
        AddressBean entity = new AddressBean( //
            cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userTel
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // province
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // city
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // area
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // street
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // address
            cursor.getInt(offset + 8) // df
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AddressBean entity, int offset) {
        // Refills an existing entity in place, column for column, in the same order as the
        // constructor-based overload.
        entity.setId(cursor.getInt(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserTel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProvince(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCity(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setArea(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStreet(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDf(cursor.getInt(offset + 8));
    }

    /**
     * No key can be written back, because the entity has no key property; the inserted row still
     * gets SQLite's implicit rowid, which is discarded here.
     */
    @Override
    protected final Void updateKeyAfterInsert(AddressBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(AddressBean entity) {
        return null;
    }

    /**
     * Returning false tells greenDAO that this entity never carries a key, whatever its id value.
     */
    @Override
    public boolean hasKey(AddressBean entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
