/*
 * Maps OpenHistory objects to rows of a four-column SQLite table: a nullable Long id as primary
 * key, a required bid, an optional bookName and a required openTime. The base DAO calls bindValues
 * for writes and readKey or readEntity for reads, and the static createTable and dropTable manage
 * the schema. Properties ordinals, schema column order, 1-based bind indexes and 0-based cursor
 * offsets all share one order, so a column change must touch each of them.
 */
package test.greenDAO.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import test.greenDAO.bean.OpenHistory;

/**
 * DAO for table "OPEN_HISTORY".
 */
public class OpenHistoryDao extends AbstractDao<OpenHistory, Long> {

    public static final String TABLENAME = "OPEN_HISTORY";

    /**
     * Properties of entity OpenHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bid = new Property(1, long.class, "bid", false, "BID");
        public final static Property BookName = new Property(2, String.class, "bookName", false, "BOOK_NAME");
        public final static Property OpenTime = new Property(3, long.class, "openTime", false, "OPEN_TIME");
    };

    public OpenHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true, so repeated calls on an existing
        // table succeed instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"OPEN_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BID\" INTEGER NOT NULL ," + // 1: bid
                "\"BOOK_NAME\" TEXT," + // 2: bookName
                "\"OPEN_TIME\" INTEGER NOT NULL);"); // 3: openTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OPEN_HISTORY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, OpenHistory entity) {
        // Clearing first keeps a skipped null id or bookName as SQL NULL instead of a value left
        // from an earlier bind.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving the id unbound lets SQLite choose the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBid());

        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(3, bookName);
        }
        // Bind indexes run one higher than cursor offsets: openTime is bound at 4 and read at
        // offset + 3.
        stmt.bindLong(4, entity.getOpenTime());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public OpenHistory readEntity(Cursor cursor, int offset) {
        // Only id and bookName may be NULL, so only those two are guarded with isNull; bid and
        // openTime are read as long directly.
        OpenHistory entity = new OpenHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // bid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bookName
            cursor.getLong(offset + 3) // openTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OpenHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBid(cursor.getLong(offset + 1));
        entity.setBookName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOpenTime(cursor.getLong(offset + 3));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(OpenHistory entity, long rowId) {
        // Copies the rowid assigned by the insert into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(OpenHistory entity) {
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
