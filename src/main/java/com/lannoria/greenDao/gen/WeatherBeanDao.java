/*
 * Maps WeatherBean objects to rows of the SQLite table WEATHER_BEAN for greenDAO's AbstractDao,
 * which calls these hooks when it inserts, updates and loads entities. Property ordinals give each
 * field's column index in createTable and in cursor reads, and bind positions are one higher.
 * bindValues writes an entity into a reusable statement, and readEntity builds or refills one from
 * a cursor row at a given offset. The _id row id is the key, copied into the entity by
 * updateKeyAfterInsert after an insert.
 */
package com.lannoria.greenDao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lannoria.greenDao.bean.WeatherBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WEATHER_BEAN", as greenDAO's generator writes it for WeatherBean.
 */
public class WeatherBeanDao extends AbstractDao<WeatherBean, Long> {

    public static final String TABLENAME = "WEATHER_BEAN";

    /**
     * Properties of entity WeatherBean.
     */
    public static class Properties {
        /**
         * Id is the only primary-key property. The four ordinals 0 to 3 are the cursor offsets and
         * createTable's column order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CityName = new Property(1, String.class, "cityName", false, "CITY_NAME");
        public final static Property Temp = new Property(2, String.class, "temp", false, "TEMP");
        public final static Property Style = new Property(3, String.class, "style", false, "STYLE");
    }

    public WeatherBeanDao(DaoConfig config) {
        super(config);
    }

    public WeatherBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as is; with false, creating it again
        // makes the SQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id is an INTEGER; city name, temperature and style are nullable TEXT, so each
        // string field round-trips null.
        db.execSQL("CREATE TABLE " + constraint + "\"WEATHER_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CITY_NAME\" TEXT," + // 1: cityName
                "\"TEMP\" TEXT," + // 2: temp
                "\"STYLE\" TEXT);"); // 3: style
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEATHER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeatherBean entity) {
        // Clearing first is what makes a skipped null field end up as NULL instead of the previous
        // entity's value on this reused statement.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL so SQLite picks the row id on insert. The other fields
        // bind at ordinal plus one, for example temp at 3.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(2, cityName);
        }

        String temp = entity.getTemp();
        if (temp != null) {
            stmt.bindString(3, temp);
        }

        String style = entity.getStyle();
        if (style != null) {
            stmt.bindString(4, style);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WeatherBean entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement; keep both
        // identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(2, cityName);
        }

        String temp = entity.getTemp();
        if (temp != null) {
            stmt.bindString(3, temp);
        }

        String style = entity.getStyle();
        if (style != null) {
            stmt.bindString(4, style);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns. A NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WeatherBean readEntity(Cursor cursor, int offset) {
        // Argument order must match WeatherBean's all-fields constructor. NULL columns become null
        // fields.
        WeatherBean entity = new WeatherBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cityName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // temp
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // style
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WeatherBean entity, int offset) {
        // Overwrites all four fields of an existing instance, setting null where a column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCityName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTemp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStyle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(WeatherBean entity, long rowId) {
        // Stores the SQLite row id of the insert in the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WeatherBean entity) {
        // Returns null for a null entity; hasKey below would throw for one instead.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WeatherBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
