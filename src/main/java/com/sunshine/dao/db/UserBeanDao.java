/*
 * Maps UserBean to the USER_BEAN table: one integer ID column and three text columns. readKey,
 * getKey and updateKeyAfterInsert all return null and hasKey returns false, so rows are found only
 * by queries on the Properties columns, never by key. bindValues writes an entity into insert or
 * update statements by column position, and both readEntity forms read it back from the same
 * positions.
 */
package com.sunshine.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.bl.locker2019.bean.UserBean;

/**
 * DAO for table "USER_BEAN".
 * The entity has no primary key: the server's int id is an ordinary column.
 */
public class UserBeanDao extends AbstractDao<UserBean, Void> {

    public static final String TABLENAME = "USER_BEAN";

    /**
     * Properties of entity UserBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor position read at offset plus 0 and, plus one, the bind index 1
         * in bindValues. The four ordinals, the CREATE TABLE column order and the bind indices
         * must stay aligned.
         */
        public final static Property Id = new Property(0, int.class, "id", false, "ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property PicUrl = new Property(3, String.class, "picUrl", false, "PIC_URL");
    }

    public UserBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is NOT NULL but has no UNIQUE or PRIMARY KEY clause, so two rows with the same ID can
        // both be stored.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_BEAN\" (" + //
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"USER_ID\" TEXT ," + // 1: userId
                "\"NICK_NAME\" TEXT ," + // 2: nickName
                "\"PIC_URL\" TEXT);"); // 3: picUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBean entity) {
        stmt.clearBindings();
        // The int id is bound every time because a primitive cannot be null, which matches the NOT
        // NULL column; an id of 0 is stored as 0.
        stmt.bindLong(1, entity.getId());

        String userId = entity.getUserId();
        // A null string is skipped, which leaves parameter 2 unbound after clearBindings, and
        // SQLite stores an unbound parameter as NULL.
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }

        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(4, picUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBean entity) {
        stmt.clearBindings();
        // Same binding order as the DatabaseStatement overload above; both overloads must change
        // together.
        stmt.bindLong(1, entity.getId());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }

        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(4, picUrl);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public UserBean readEntity(Cursor cursor, int offset) {
        // Positions follow the ordinals: with offset 0 the id comes from column 0 and picUrl from
        // column 3. The id is read without an isNull check because its column is NOT NULL.
        UserBean entity = new UserBean( //
            cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // picUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserBean entity, int offset) {
        // Overwrites every field of an existing object in place, from the same four positions as
        // the constructor form.
        entity.setId(cursor.getInt(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPicUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Void updateKeyAfterInsert(UserBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(UserBean entity) {
        return null;
    }

    @Override
    public boolean hasKey(UserBean entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
