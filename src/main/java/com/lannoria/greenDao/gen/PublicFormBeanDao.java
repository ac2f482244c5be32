/*
 * Maps PublicFormBean objects to an SQLite table with an auto-assigned integer key, five nullable
 * text columns and one required integer column, and back. The greenDAO base class drives the
 * methods: bindValues writes an entity into a statement, readKey and readEntity read cursor rows,
 * and updateKeyAfterInsert stores the id an insert produced. Each field keeps one position
 * throughout, the Property ordinal 0 to 6. That position is also its column order, bind index
 * minus one and cursor offset delta.
 */
package com.lannoria.greenDao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lannoria.greenDao.bean.PublicFormBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PUBLIC_FORM_BEAN", as greenDAO's generator writes it for PublicFormBean.
 */
public class PublicFormBeanDao extends AbstractDao<PublicFormBean, Long> {

    public static final String TABLENAME = "PUBLIC_FORM_BEAN";

    /**
     * Properties of entity PublicFormBean.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MenuId = new Property(1, String.class, "menuId", false, "MENU_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property CoverUrl1 = new Property(4, String.class, "coverUrl1", false, "COVER_URL1");
        public final static Property Priority = new Property(5, String.class, "priority", false, "PRIORITY");
        /**
         * Watermark is the only primitive property, so it can never be null and its column is
         * declared NOT NULL.
         */
        public final static Property Watermark = new Property(6, int.class, "watermark", false, "WATERMARK");
    }

    public PublicFormBeanDao(DaoConfig config) {
        super(config);
    }

    public PublicFormBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // WATERMARK is NOT NULL, unlike the text columns, matching the int field. bindValues
        // always supplies it, so an insert never leaves it empty.
        db.execSQL("CREATE TABLE " + constraint + "\"PUBLIC_FORM_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MENU_ID\" TEXT," + // 1: menuId
                "\"NAME\" TEXT," + // 2: name
                "\"URL\" TEXT," + // 3: url
                "\"COVER_URL1\" TEXT," + // 4: coverUrl1
                "\"PRIORITY\" TEXT," + // 5: priority
                "\"WATERMARK\" INTEGER NOT NULL);"); // 6: watermark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUBLIC_FORM_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PublicFormBean entity) {
        // clearBindings resets all seven parameters to NULL, and the six nullable ones are then
        // bound only when set. For example, a null priority leaves parameter 6 NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String menuId = entity.getMenuId();
        if (menuId != null) {
            stmt.bindString(2, menuId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }

        String coverUrl1 = entity.getCoverUrl1();
        if (coverUrl1 != null) {
            stmt.bindString(5, coverUrl1);
        }

        String priority = entity.getPriority();
        if (priority != null) {
            stmt.bindString(6, priority);
        }
        // The int is always bound, widened to long, with no null check because a primitive cannot
        // be null. A watermark of 3 binds 3 to parameter 7.
        stmt.bindLong(7, entity.getWatermark());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PublicFormBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String menuId = entity.getMenuId();
        if (menuId != null) {
            stmt.bindString(2, menuId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }

        String coverUrl1 = entity.getCoverUrl1();
        if (coverUrl1 != null) {
            stmt.bindString(5, coverUrl1);
        }

        String priority = entity.getPriority();
        if (priority != null) {
            stmt.bindString(6, priority);
        }
        // Makes the same unconditional bind on the SQLiteStatement path.
        stmt.bindLong(7, entity.getWatermark());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PublicFormBean readEntity(Cursor cursor, int offset) {
        // The key and text columns go through an isNull check, but watermark is read with getInt
        // directly because its column is NOT NULL. With offset 0 it is column 6.
        PublicFormBean entity = new PublicFormBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // menuId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // coverUrl1
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // priority
                cursor.getInt(offset + 6) // watermark
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PublicFormBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMenuId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCoverUrl1(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPriority(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Uses the same direct read when refreshing an existing instance.
        entity.setWatermark(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(PublicFormBean entity, long rowId) {
        // Copies the insert's row id into id, which is the value "_id" holds.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PublicFormBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity. Returns true once id is set.
     */
    @Override
    public boolean hasKey(PublicFormBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
