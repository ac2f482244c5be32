/*
 * Stores LastMessageBean objects in an SQLite table whose key is an auto-assigned integer and
 * whose other six columns are nullable text, and rebuilds them from query rows. greenDAO's base
 * class calls bindValues to write an entity, readEntity or readKey to read one, and
 * updateKeyAfterInsert to record the id an insert produced. The Properties ordinals 0 to 6 fix the
 * column order that createTable, both bindValues overloads and both readEntity methods must
 * follow.
 */
package com.lannoria.greenDao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lannoria.greenDao.bean.LastMessageBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LAST_MESSAGE_BEAN", as greenDAO's generator writes it for LastMessageBean.
 */
public class LastMessageBeanDao extends AbstractDao<LastMessageBean, Long> {

    public static final String TABLENAME = "LAST_MESSAGE_BEAN";

    /**
     * Properties of entity LastMessageBean.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column "_id", and the remaining ordinals follow the CREATE TABLE
         * order. Moving one constant without the others would make the methods read and write the
         * wrong columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Summary = new Property(2, String.class, "summary", false, "SUMMARY");
        public final static Property CoverUrl = new Property(3, String.class, "coverUrl", false, "COVER_URL");
        public final static Property Author = new Property(4, String.class, "author", false, "AUTHOR");
        public final static Property PublishTime = new Property(5, String.class, "publishTime", false, "PUBLISH_TIME");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
    }

    public LastMessageBeanDao(DaoConfig config) {
        super(config);
    }

    public LastMessageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists decides whether an already existing table is a silent no-op or an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column except "_id" is plain TEXT without NOT NULL, which is why each binding and
        // read below allows null.
        db.execSQL("CREATE TABLE " + constraint + "\"LAST_MESSAGE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"SUMMARY\" TEXT," + // 2: summary
                "\"COVER_URL\" TEXT," + // 3: coverUrl
                "\"AUTHOR\" TEXT," + // 4: author
                "\"PUBLISH_TIME\" TEXT," + // 5: publishTime
                "\"CONTENT\" TEXT);"); // 6: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LAST_MESSAGE_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Binds title to parameter 2 through content to parameter 7, one past each ordinal. Null
     * fields are left unbound and so are written as NULL after clearBindings.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LastMessageBean entity) {
        stmt.clearBindings();

        // When an id is set it is bound, so an insert keeps that exact key; an existing row with
        // that id then collides under the PRIMARY KEY constraint.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(3, summary);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(4, coverUrl);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(5, author);
        }

        String publishTime = entity.getPublishTime();
        if (publishTime != null) {
            stmt.bindString(6, publishTime);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
    }

    /**
     * Mirrors the overload above for Android's SQLiteStatement; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LastMessageBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(3, summary);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(4, coverUrl);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(5, author);
        }

        String publishTime = entity.getPublishTime();
        if (publishTime != null) {
            stmt.bindString(6, publishTime);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key alone from column offset, giving null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LastMessageBean readEntity(Cursor cursor, int offset) {
        // Argument order follows the ordinals, and isNull guards each read so that a NULL column
        // becomes null. With offset 0, author comes from column 4.
        LastMessageBean entity = new LastMessageBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // summary
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // coverUrl
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // author
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // publishTime
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // content
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LastMessageBean entity, int offset) {
        // Overwrites every field of the given instance, including id, from the same columns the
        // constructor path reads.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSummary(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCoverUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAuthor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPublishTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /**
     * Stores the row id from the insert as the entity's id, which matches "_id", and returns it as
     * the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(LastMessageBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one that has never been saved.
     */
    @Override
    public Long getKey(LastMessageBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LastMessageBean entity) {
        return entity.getId() != null;
    }

    /**
     * Lets the base class change entities of this type in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
