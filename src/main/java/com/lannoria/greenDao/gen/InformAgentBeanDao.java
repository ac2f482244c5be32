/*
 * Maps InformAgentBean objects to rows of an SQLite table with an auto-assigned integer key and
 * ten nullable text columns, and back again. createTable and dropTable manage the schema, while
 * the instance methods are callbacks the greenDAO base class drives: bindValues fills an insert or
 * update statement, readKey and the readEntity methods turn cursor rows into entities, and
 * updateKeyAfterInsert copies the new row id back. All of them share one order, the Properties
 * ordinals 0 to 10. That order is also the table's column order, the bind order (ordinal plus one)
 * and the cursor order (offset plus ordinal).
 */
package com.lannoria.greenDao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lannoria.greenDao.bean.InformAgentBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INFORM_AGENT_BEAN", as greenDAO's generator writes it for InformAgentBean.
 */
public class InformAgentBeanDao extends AbstractDao<InformAgentBean, Long> {

    public static final String TABLENAME = "INFORM_AGENT_BEAN";

    /**
     * Properties of entity InformAgentBean.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, key flag and column name. Queries
         * name columns through these constants, and each ordinal must match the column's position
         * in createTable and the indexes used in bindValues and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdStr = new Property(1, String.class, "idStr", false, "ID_STR");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property CreateDateTime = new Property(3, String.class, "createDateTime", false, "CREATE_DATE_TIME");
        public final static Property Source = new Property(4, String.class, "source", false, "SOURCE");
        public final static Property Status = new Property(5, String.class, "status", false, "STATUS");
        public final static Property TopStatus = new Property(6, String.class, "topStatus", false, "TOP_STATUS");
        public final static Property Ticker = new Property(7, String.class, "ticker", false, "TICKER");
        public final static Property Url = new Property(8, String.class, "url", false, "URL");
        public final static Property Activity = new Property(9, String.class, "activity", false, "ACTIVITY");
        public final static Property Flag = new Property(10, String.class, "flag", false, "FLAG");
    }

    public InformAgentBeanDao(DaoConfig config) {
        super(config);
    }

    public InformAgentBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is, so the call can run on every
        // start; with false, execSQL fails when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" is INTEGER PRIMARY KEY, so SQLite treats it as the row id and fills it when NULL
        // is inserted. AUTOINCREMENT stops the ids of deleted rows from being reused. All other
        // columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"INFORM_AGENT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ID_STR\" TEXT," + // 1: idStr
                "\"CONTENT\" TEXT," + // 2: content
                "\"CREATE_DATE_TIME\" TEXT," + // 3: createDateTime
                "\"SOURCE\" TEXT," + // 4: source
                "\"STATUS\" TEXT," + // 5: status
                "\"TOP_STATUS\" TEXT," + // 6: topStatus
                "\"TICKER\" TEXT," + // 7: ticker
                "\"URL\" TEXT," + // 8: url
                "\"ACTIVITY\" TEXT," + // 9: activity
                "\"FLAG\" TEXT);"); // 10: flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INFORM_AGENT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InformAgentBean entity) {
        // The statement is reused across entities, so every binding is reset to NULL first. A null
        // field is then simply skipped and stored as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();

        // The parameter index is the ordinal plus one because SQLite binds from 1. A null id stays
        // unbound, so an insert writes NULL to "_id" and SQLite assigns the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String idStr = entity.getIdStr();
        if (idStr != null) {
            stmt.bindString(2, idStr);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String createDateTime = entity.getCreateDateTime();
        if (createDateTime != null) {
            stmt.bindString(4, createDateTime);
        }

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(5, source);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }

        String topStatus = entity.getTopStatus();
        if (topStatus != null) {
            stmt.bindString(7, topStatus);
        }

        String ticker = entity.getTicker();
        if (ticker != null) {
            stmt.bindString(8, ticker);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(9, url);
        }

        String activity = entity.getActivity();
        if (activity != null) {
            stmt.bindString(10, activity);
        }

        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(11, flag);
        }
    }

    /**
     * Makes the same bindings on Android's own SQLiteStatement. The two bodies must stay
     * identical, or the two statement paths would store different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InformAgentBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String idStr = entity.getIdStr();
        if (idStr != null) {
            stmt.bindString(2, idStr);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String createDateTime = entity.getCreateDateTime();
        if (createDateTime != null) {
            stmt.bindString(4, createDateTime);
        }

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(5, source);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }

        String topStatus = entity.getTopStatus();
        if (topStatus != null) {
            stmt.bindString(7, topStatus);
        }

        String ticker = entity.getTicker();
        if (ticker != null) {
            stmt.bindString(8, ticker);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(9, url);
        }

        String activity = entity.getActivity();
        if (activity != null) {
            stmt.bindString(10, activity);
        }

        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(11, flag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so with offset 4 the key is
        // read from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public InformAgentBean readEntity(Cursor cursor, int offset) {
        // Column offset + n feeds constructor argument n, and each SQL NULL becomes a Java null.
        // With offset 3, content (ordinal 2) comes from column 5.
        InformAgentBean entity = new InformAgentBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idStr
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // createDateTime
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // source
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // status
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // topStatus
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ticker
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // url
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // activity
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // flag
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, InformAgentBean entity, int offset) {
        // Refreshes an existing instance with the same mapping as the constructor path, so the two
        // must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdStr(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateDateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSource(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTopStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTicker(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setActivity(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFlag(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    /**
     * "_id" aliases the row id, so storing rowId keeps the entity in step with its row. An insert
     * that got row id 42 leaves getId() returning 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(InformAgentBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(InformAgentBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity. Returns true once the caller or updateKeyAfterInsert has set an
     * id.
     */
    @Override
    public boolean hasKey(InformAgentBean entity) {
        return entity.getId() != null;
    }

    /**
     * Tells the base class that these entities may be changed in place, as updateKeyAfterInsert
     * and the second readEntity do through setters.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
