/*
 * Maps DeletedAdEntity objects to rows of a seven-column SQLite table keyed by a nullable Long id.
 * The static createTable and dropTable run schema SQL, while the greenDAO base class calls
 * bindValues to fill insert and update statements and readKey or readEntity to turn cursor rows
 * back into objects. Properties ordinals, CREATE TABLE columns, 1-based bind indexes and 0-based
 * cursor offsets all follow one order (id, data_type, title, sub_title, ad_type, ad_url,
 * delete_time), so adding or moving a column means changing all four together.
 */
package test.greenDAO.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import test.greenDAO.bean.DeletedAdEntity;

/**
 * DAO for table "DELETED_AD_ENTITY".
 */
public class DeletedAdEntityDao extends AbstractDao<DeletedAdEntity, Long> {

    public static final String TABLENAME = "DELETED_AD_ENTITY";

    /**
     * Properties of entity DeletedAdEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is its ordinal and equals the cursor offset read for it;
         * only Id is flagged as the primary key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Data_type = new Property(1, int.class, "data_type", false, "DATA_TYPE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Sub_title = new Property(3, String.class, "sub_title", false, "SUB_TITLE");
        public final static Property Ad_type = new Property(4, int.class, "ad_type", false, "AD_TYPE");
        public final static Property Ad_url = new Property(5, String.class, "ad_url", false, "AD_URL");
        public final static Property Delete_time = new Property(6, long.class, "delete_time", false, "DELETE_TIME");
    };

    public DeletedAdEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS and does nothing on an
        // existing table; with false, SQLite fails when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DELETED_AD_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DATA_TYPE\" INTEGER NOT NULL ," + // 1: data_type
                "\"TITLE\" TEXT," + // 2: title
                "\"SUB_TITLE\" TEXT," + // 3: sub_title
                "\"AD_TYPE\" INTEGER NOT NULL ," + // 4: ad_type
                "\"AD_URL\" TEXT," + // 5: ad_url
                "\"DELETE_TIME\" INTEGER NOT NULL);"); // 6: delete_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DELETED_AD_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DeletedAdEntity entity) {
        // Clearing first means any field skipped below for being null is bound as SQL NULL rather
        // than a value left from an earlier bind on the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves index 1 as NULL, so SQLite's INTEGER PRIMARY KEY assigns a new rowid on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound without null checks; they match the NOT NULL columns of the
        // schema.
        stmt.bindLong(2, entity.getData_type());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String sub_title = entity.getSub_title();
        if (sub_title != null) {
            stmt.bindString(4, sub_title);
        }
        stmt.bindLong(5, entity.getAd_type());

        String ad_url = entity.getAd_url();
        if (ad_url != null) {
            stmt.bindString(6, ad_url);
        }
        stmt.bindLong(7, entity.getDelete_time());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0; the offset lets rows whose entity columns start later be
        // read, e.g. offset 3 reads _id from cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DeletedAdEntity readEntity(Cursor cursor, int offset) {
        // Only the nullable columns are guarded with isNull, turning SQL NULL into Java null; the
        // NOT NULL integer columns are read straight with getInt and getLong.
        DeletedAdEntity entity = new DeletedAdEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // data_type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sub_title
            cursor.getInt(offset + 4), // ad_type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ad_url
            cursor.getLong(offset + 6) // delete_time
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeletedAdEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setData_type(cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSub_title(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAd_type(cursor.getInt(offset + 4));
        entity.setAd_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDelete_time(cursor.getLong(offset + 6));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DeletedAdEntity entity, long rowId) {
        // The generated rowid is written back so the entity's id matches its row; an entity
        // inserted with a null id and given rowid 42 ends up with id 42.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DeletedAdEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
