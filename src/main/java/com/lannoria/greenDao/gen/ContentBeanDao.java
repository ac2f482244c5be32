/*
 * Maps ContentBean objects to rows of the CONTENT_BEAN table and back for greenDAO's AbstractDao,
 * which runs the actual queries. Writes go through bindValues, which puts each non-null field into
 * its statement slot. Reads go through readEntity and readKey, which take values from a cursor
 * starting at a given column offset. After an insert, updateKeyAfterInsert copies the new row id
 * into the bean, and getKey and hasKey then report it. The column positions in Properties, the
 * CREATE TABLE text, the bind slots and the cursor offsets must stay in the same order, or values
 * land in the wrong fields.
 */
package com.lannoria.greenDao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lannoria.greenDao.bean.ContentBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTENT_BEAN", as greenDAO's generator writes it for ContentBean.
 */
public class ContentBeanDao extends AbstractDao<ContentBean, Long> {

    /**
     * Kept equal to the quoted name in createTable and dropTable. The constant is not used to
     * build that SQL, so a rename must change all three.
     */
    public static final String TABLENAME = "CONTENT_BEAN";

    /**
     * Properties of entity ContentBean.
     */
    public static class Properties {
        /**
         * The first argument is the column's position, matching the read offset. The fourth marks
         * the primary key. The last is the SQL column name, and "_id" is the name Android cursor
         * adapters expect for a row key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ContentId = new Property(1, String.class, "contentId", false, "CONTENT_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property ShowContent = new Property(3, String.class, "showContent", false, "SHOW_CONTENT");
        public final static Property ImageUrl = new Property(4, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property CreateTime = new Property(5, String.class, "createTime", false, "CREATE_TIME");
    }

    public ContentBeanDao(DaoConfig config) {
        super(config);
    }

    public ContentBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, running this against an existing table does nothing. When it
        // is false, SQLite reports an error if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTENT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT_ID\" TEXT," + // 1: contentId
                "\"TITLE\" TEXT," + // 2: title
                "\"SHOW_CONTENT\" TEXT," + // 3: showContent
                "\"IMAGE_URL\" TEXT," + // 4: imageUrl
                "\"CREATE_TIME\" TEXT);"); // 5: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTENT_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * SQL bind slots start at 1 while Properties ordinals start at 0, so each field binds at its
     * ordinal plus one. For example, title is ordinal 2 and binds to slot 3. clearBindings runs
     * first because statements are reused. Without it, a field that is null now would keep the
     * value bound for the previous entity instead of becoming NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ContentBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(2, contentId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String showContent = entity.getShowContent();
        if (showContent != null) {
            stmt.bindString(4, showContent);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(6, createTime);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement version, but for a raw Android
     * SQLiteStatement. The two versions must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContentBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(2, contentId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String showContent = entity.getShowContent();
        if (showContent != null) {
            stmt.bindString(4, showContent);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(6, createTime);
        }
    }

    /**
     * The key is the first of this entity's columns, so a NULL there becomes a null key instead of
     * 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * offset is where this entity's columns start in the cursor row. It is 0 for a plain query and
     * larger when the row also holds other columns before these. Every column is checked for NULL,
     * so empty columns give null fields rather than 0 or an empty string.
     */
    @Override
    public ContentBean readEntity(Cursor cursor, int offset) {
        ContentBean entity = new ContentBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contentId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // showContent
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imageUrl
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // createTime
        );
        return entity;
    }

    /**
     * Refreshes an existing bean in place instead of creating a new one, using the same column
     * order as the constructor version.
     */
    @Override
    public void readEntity(Cursor cursor, ContentBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShowContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /**
     * Gives the row id that SQLite assigned to the bean, so the same object can be updated or
     * deleted later without reading it again.
     */
    @Override
    protected final Long updateKeyAfterInsert(ContentBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key instead of throwing.
     */
    @Override
    public Long getKey(ContentBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this expects a non-null entity. It treats a bean as already stored only when
     * its id is set.
     */
    @Override
    public boolean hasKey(ContentBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true allows AbstractDao to refresh and update existing rows of this entity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
