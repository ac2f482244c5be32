/*
 * Maps HomeMenuItemBean objects to the nine columns of HOME_MENU_ITEM_BEAN for greenDAO's
 * AbstractDao. The table has seven nullable columns: the id key and six text fields. It also has
 * two NOT NULL integer columns, one for a boolean flag and one for an int. bindValues writes the
 * text fields only when they are set, but always writes both numbers. readEntity reads the
 * nullable columns with NULL checks and reads the two numeric columns directly. After an insert,
 * updateKeyAfterInsert copies the row id into the bean. Properties, the CREATE TABLE text, the
 * bind slots and the cursor offsets all follow the same order.
 */
package com.lannoria.greenDao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lannoria.greenDao.bean.HomeMenuItemBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOME_MENU_ITEM_BEAN", as greenDAO's generator writes it for HomeMenuItemBean.
 */
public class HomeMenuItemBeanDao extends AbstractDao<HomeMenuItemBean, Long> {

    /**
     * Must match the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "HOME_MENU_ITEM_BEAN";

    /**
     * Properties of entity HomeMenuItemBean.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MenuId = new Property(1, String.class, "menuId", false, "MENU_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property CoverUrl = new Property(4, String.class, "coverUrl", false, "COVER_URL");
        public final static Property CoverUrl1 = new Property(5, String.class, "coverUrl1", false, "COVER_URL1");
        public final static Property Priority = new Property(6, String.class, "priority", false, "PRIORITY");
        /**
         * isEditable and watermark are primitive types, so they can never be null. This is why
         * their columns are created NOT NULL and why they are always bound and read without NULL
         * checks.
         */
        public final static Property IsEditable = new Property(7, boolean.class, "isEditable", false, "IS_EDITABLE");
        public final static Property Watermark = new Property(8, int.class, "watermark", false, "WATERMARK");
    }

    public HomeMenuItemBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session version gives the DAO access to the DaoSession that built it.
     */
    public HomeMenuItemBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SQLite has no boolean type, so IS_EDITABLE is an INTEGER that holds 0 or 1. With
        // ifNotExists false, this fails if the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_MENU_ITEM_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MENU_ID\" TEXT," + // 1: menuId
                "\"NAME\" TEXT," + // 2: name
                "\"URL\" TEXT," + // 3: url
                "\"COVER_URL\" TEXT," + // 4: coverUrl
                "\"COVER_URL1\" TEXT," + // 5: coverUrl1
                "\"PRIORITY\" TEXT," + // 6: priority
                "\"IS_EDITABLE\" INTEGER NOT NULL," + // 7: isEditable
                "\"WATERMARK\" INTEGER NOT NULL);"); // 8: watermark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_MENU_ITEM_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Text fields bind at their ordinal plus one and are left NULL when unset, because
     * clearBindings runs first. For example, priority is ordinal 6 and binds to slot 7.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeMenuItemBean entity) {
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

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(5, coverUrl);
        }

        String coverUrl1 = entity.getCoverUrl1();
        if (coverUrl1 != null) {
            stmt.bindString(6, coverUrl1);
        }

        String priority = entity.getPriority();
        if (priority != null) {
            stmt.bindString(7, priority);
        }
        // Slots 8 and 9 are always bound. Because their columns are NOT NULL, leaving either
        // unbound would store NULL and the insert would fail. A true flag is stored as 1 and false
        // as 0.
        stmt.bindLong(8, entity.getIsEditable() ? 1L : 0L);
        // The int widens to a long for binding, so every int value is stored exactly.
        stmt.bindLong(9, entity.getWatermark());
    }

    /**
     * Binds the same slots as the DatabaseStatement version above, for a raw SQLiteStatement. The
     * two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeMenuItemBean entity) {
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

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(5, coverUrl);
        }

        String coverUrl1 = entity.getCoverUrl1();
        if (coverUrl1 != null) {
            stmt.bindString(6, coverUrl1);
        }

        String priority = entity.getPriority();
        if (priority != null) {
            stmt.bindString(7, priority);
        }
        stmt.bindLong(8, entity.getIsEditable() ? 1L : 0L);
        stmt.bindLong(9, entity.getWatermark());
    }

    /**
     * A NULL key column gives a null key instead of 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Columns are read at offset plus the Properties ordinal. With offset 0, IS_EDITABLE is read
     * from column 7 and WATERMARK from column 8. The NOT NULL constraint is what makes reading
     * those two without an isNull check correct. Any stored non-zero number counts as true, so 1,
     * and also 2, read back as editable.
     */
    @Override
    public HomeMenuItemBean readEntity(Cursor cursor, int offset) {
        HomeMenuItemBean entity = new HomeMenuItemBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // menuId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // coverUrl
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // coverUrl1
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // priority
                cursor.getShort(offset + 7) != 0, // isEditable
                cursor.getInt(offset + 8) // watermark
        );
        return entity;
    }

    /**
     * Refreshes an existing bean in place, using the same offsets as the constructor version.
     */
    @Override
    public void readEntity(Cursor cursor, HomeMenuItemBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMenuId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCoverUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCoverUrl1(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPriority(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Uses the same rule as the constructor read: 0 gives false, and any other stored value
        // gives true.
        entity.setIsEditable(cursor.getShort(offset + 7) != 0);
        entity.setWatermark(cursor.getInt(offset + 8));
    }

    /**
     * Copies the row id that SQLite assigned into the bean, so hasKey then reports it as stored.
     */
    @Override
    protected final Long updateKeyAfterInsert(HomeMenuItemBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key instead of throwing.
     */
    @Override
    public Long getKey(HomeMenuItemBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity. A set id means the row is already stored.
     */
    @Override
    public boolean hasKey(HomeMenuItemBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true allows AbstractDao to update and refresh rows of this entity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
