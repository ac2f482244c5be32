/*
 * Maps HomeMenuBean objects to rows of HOME_MENU_BEAN for greenDAO's AbstractDao. Each row stores
 * an id and the whole list of menu items as one text column. On write, bindValues passes the list
 * through HomeMenuItemsConverter to get a single string. On read, readEntity turns that string
 * back into a list. The same converter instance does both directions, so whatever format it
 * produces must also be one it can read back.
 */
package com.lannoria.greenDao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lannoria.greenDao.bean.HomeMenuItemBean;
import com.lannoria.greenDao.bean.HomeMenuItemsConverter;
import com.lannoria.greenDao.bean.HomeMenuBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "HOME_MENU_BEAN", as greenDAO's generator writes it for HomeMenuBean.
 */
public class HomeMenuBeanDao extends AbstractDao<HomeMenuBean, Long> {

    /**
     * Must match the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "HOME_MENU_BEAN";

    /**
     * Properties of entity HomeMenuBean.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The column type is declared as String because it describes the stored text, while the
         * bean itself holds a List of HomeMenuItemBean.
         */
        public final static Property Menus = new Property(1, String.class, "menus", false, "MENUS");
    }

    /**
     * The DAO creates and owns this converter. It is used for every read and write of the MENUS
     * column in this DAO.
     */
    private final HomeMenuItemsConverter menusConverter = new HomeMenuItemsConverter();

    public HomeMenuBeanDao(DaoConfig config) {
        super(config);
    }

    public HomeMenuBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists makes SQLite raise an
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_MENU_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MENUS\" TEXT);"); // 1: menus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_MENU_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * The null check comes before conversion, so the converter is never called with a null list,
     * and a null list is stored as SQL NULL. An empty list is not null, so it still goes through
     * the converter and is stored as whatever text the converter returns.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeMenuBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        List<HomeMenuItemBean> menus = entity.getMenus();
        if (menus != null) {
            stmt.bindString(2, menusConverter.convertToDatabaseValue(menus));
        }
    }

    /**
     * Must bind the same slots as the DatabaseStatement version above: id in slot 1, converted
     * menus in slot 2.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeMenuBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        List<HomeMenuItemBean> menus = entity.getMenus();
        if (menus != null) {
            stmt.bindString(2, menusConverter.convertToDatabaseValue(menus));
        }
    }

    /**
     * A NULL key column becomes a null key instead of 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * A NULL MENUS column gives a null list without calling the converter. Any stored text, even
     * empty, is given to the converter to decode.
     */
    @Override
    public HomeMenuBean readEntity(Cursor cursor, int offset) {
        HomeMenuBean entity = new HomeMenuBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : menusConverter.convertToEntityProperty(cursor.getString(offset + 1)) // menus
        );
        return entity;
    }

    /**
     * Refills an existing bean in place. The menus list is replaced with a freshly decoded one,
     * not merged with the old one.
     */
    @Override
    public void readEntity(Cursor cursor, HomeMenuBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMenus(cursor.isNull(offset + 1) ? null : menusConverter.convertToEntityProperty(cursor.getString(offset + 1)));
    }

    /**
     * Stores the row id that SQLite assigned, so the bean counts as stored for hasKey and later
     * updates.
     */
    @Override
    protected final Long updateKeyAfterInsert(HomeMenuBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key instead of throwing.
     */
    @Override
    public Long getKey(HomeMenuBean entity) {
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
    public boolean hasKey(HomeMenuBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true allows AbstractDao to refresh and update rows of this entity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
