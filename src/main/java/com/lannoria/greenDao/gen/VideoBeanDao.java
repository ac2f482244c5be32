/*
 * Maps VideoBean objects to rows of the SQLite table VIDEO_BEAN for greenDAO's AbstractDao, which
 * calls these hooks when it inserts, updates and loads entities. Each Property's ordinal is that
 * field's column index in createTable and in the cursor reads, and its bind position is the
 * ordinal plus one. The bindValues overloads write an entity into a statement, and the readEntity
 * overloads build or refill an entity from a cursor row. The _id column is the key:
 * updateKeyAfterInsert copies the new row id back into the entity, and getKey and hasKey report
 * it. Adding or reordering a field means changing the property ordinal, the column list, the bind
 * position and the cursor offset together.
 */
package com.lannoria.greenDao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lannoria.greenDao.bean.VideoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_BEAN", as greenDAO's generator writes it for VideoBean.
 */
public class VideoBeanDao extends AbstractDao<VideoBean, Long> {

    /**
     * AbstractDao uses this table name, and it must match the quoted name in the createTable and
     * dropTable SQL.
     */
    public static final String TABLENAME = "VIDEO_BEAN";

    /**
     * Properties of entity VideoBean.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key. It maps to the "_id" column, so ordinal
         * 0 reads from cursor offset+0 and binds at position 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VideoName = new Property(1, String.class, "videoName", false, "VIDEO_NAME");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property SnapshotUrl = new Property(3, String.class, "snapshotUrl", false, "SNAPSHOT_URL");
        public final static Property NewSnapshotUrl = new Property(4, String.class, "newSnapshotUrl", false, "NEW_SNAPSHOT_URL");
        public final static Property SdMp4Url = new Property(5, String.class, "sdMp4Url", false, "SD_MP4_URL");
        public final static Property CreateTime = new Property(6, String.class, "createTime", false, "CREATE_TIME");
    }

    public VideoBeanDao(DaoConfig config) {
        super(config);
    }

    public VideoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so it
        // can run on every schema setup. With false, an existing table makes the SQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite never reuse the ids of deleted rows. All other columns are
        // nullable TEXT, so every string field can hold null.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VIDEO_NAME\" TEXT," + // 1: videoName
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"SNAPSHOT_URL\" TEXT," + // 3: snapshotUrl
                "\"NEW_SNAPSHOT_URL\" TEXT," + // 4: newSnapshotUrl
                "\"SD_MP4_URL\" TEXT," + // 5: sdMp4Url
                "\"CREATE_TIME\" TEXT);"); // 6: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoBean entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound. Clearing first leaves those parameters NULL; otherwise they would keep the
        // previous entity's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Positions are ordinal plus one because SQLite parameters are 1-based; for example
        // videoName has ordinal 1 and binds at position 2.
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(2, videoName);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }

        String snapshotUrl = entity.getSnapshotUrl();
        if (snapshotUrl != null) {
            stmt.bindString(4, snapshotUrl);
        }

        String newSnapshotUrl = entity.getNewSnapshotUrl();
        if (newSnapshotUrl != null) {
            stmt.bindString(5, newSnapshotUrl);
        }

        String sdMp4Url = entity.getSdMp4Url();
        if (sdMp4Url != null) {
            stmt.bindString(6, sdMp4Url);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(7, createTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoBean entity) {
        // Same binding as the DatabaseStatement overload, but for the platform SQLiteStatement;
        // the two overloads must stay in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(2, videoName);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }

        String snapshotUrl = entity.getSnapshotUrl();
        if (snapshotUrl != null) {
            stmt.bindString(4, snapshotUrl);
        }

        String newSnapshotUrl = entity.getNewSnapshotUrl();
        if (newSnapshotUrl != null) {
            stmt.bindString(5, newSnapshotUrl);
        }

        String sdMp4Url = entity.getSdMp4Url();
        if (sdMp4Url != null) {
            stmt.bindString(6, sdMp4Url);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(7, createTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start partway through a row, for example after a
        // joined entity's columns. A NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VideoBean readEntity(Cursor cursor, int offset) {
        // Arguments follow VideoBean's all-fields constructor order, which matches the property
        // ordinals. Each isNull check keeps SQL NULL as Java null.
        VideoBean entity = new VideoBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // videoName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // snapshotUrl
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // newSnapshotUrl
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sdMp4Url
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // createTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoBean entity, int offset) {
        // Refills an existing instance instead of creating one. Every field is overwritten,
        // including with null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSnapshotUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNewSnapshotUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSdMp4Url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(VideoBean entity, long rowId) {
        // rowId is the row id SQLite gave the insert; for example, the first insert into an empty
        // table gives 1, and the entity's id becomes 1. The returned value is used as the entity's
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VideoBean entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoBean entity) {
        // Unlike getKey, this dereferences entity, so a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
