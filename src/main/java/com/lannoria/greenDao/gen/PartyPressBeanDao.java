/*
 * Persists PartyPressBean objects in an SQLite table with an auto-assigned integer key and four
 * nullable text columns, and reads them back. The greenDAO base class calls bindValues to fill
 * statements, readKey and readEntity to turn cursor rows into objects, and updateKeyAfterInsert
 * after inserts to store the new id. For each field, the column position, Property ordinal, bind
 * index minus one and cursor offset delta are the same number, from 0 to 4.
 */
package com.lannoria.greenDao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lannoria.greenDao.bean.PartyPressBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PARTY_PRESS_BEAN", as greenDAO's generator writes it for PartyPressBean.
 */
public class PartyPressBeanDao extends AbstractDao<PartyPressBean, Long> {

    public static final String TABLENAME = "PARTY_PRESS_BEAN";

    /**
     * Properties of entity PartyPressBean.
     */
    public static class Properties {
        /**
         * Id is the only key property. Item_id maps to an ordinary text column, so the table does
         * not force it to be unique.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Item_id = new Property(1, String.class, "item_id", false, "ITEM_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Create_date = new Property(4, String.class, "create_date", false, "CREATE_DATE");
    }

    public PartyPressBeanDao(DaoConfig config) {
        super(config);
    }

    public PartyPressBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, this can run against a database that already has the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY AUTOINCREMENT makes "_id" the row id and stops SQLite from handing
        // out the same id twice.
        db.execSQL("CREATE TABLE " + constraint + "\"PARTY_PRESS_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ITEM_ID\" TEXT," + // 1: item_id
                "\"TITLE\" TEXT," + // 2: title
                "\"CONTENT\" TEXT," + // 3: content
                "\"CREATE_DATE\" TEXT);"); // 4: create_date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Throws through execSQL if the table is missing and ifExists is false.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARTY_PRESS_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Binds five parameters at ordinal plus one each, e.g. create_date (ordinal 4) to parameter 5.
     * An unset field stays NULL because clearBindings runs first.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PartyPressBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String item_id = entity.getItem_id();
        if (item_id != null) {
            stmt.bindString(2, item_id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        String create_date = entity.getCreate_date();
        if (create_date != null) {
            stmt.bindString(5, create_date);
        }
    }

    /**
     * Applies the same mapping to Android's SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PartyPressBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String item_id = entity.getItem_id();
        if (item_id != null) {
            stmt.bindString(2, item_id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        String create_date = entity.getCreate_date();
        if (create_date != null) {
            stmt.bindString(5, create_date);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PartyPressBean readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset + 4 into the constructor arguments in ordinal order. With
        // offset 2, title comes from column 4.
        PartyPressBean entity = new PartyPressBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // item_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // create_date
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PartyPressBean entity, int offset) {
        // Performs the same reads, but writes them through setters into an existing instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItem_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreate_date(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /**
     * Writes the row id of the fresh insert into id, so getKey can return the key of the stored
     * row.
     */
    @Override
    protected final Long updateKeyAfterInsert(PartyPressBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PartyPressBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity. Returns false while the entity has no id yet.
     */
    @Override
    public boolean hasKey(PartyPressBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
