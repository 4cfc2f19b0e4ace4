/*
 * Maps BookShelf objects to rows of the BOOK_SHELF table for the greenDAO runtime. The base
 * AbstractDao calls bindValues to fill an insert or update statement, readKey and readEntity to
 * turn cursor rows back into objects, and updateKeyAfterInsert to copy the new row id into the
 * entity. Column position ties these together: the Properties ordinals, the CREATE TABLE order,
 * the cursor offsets 0 to 28 and the statement indices 1 to 29 must stay in step. DaoMaster calls
 * the static createTable and dropTable when it builds or removes the schema.
 */
package test.greenDAO.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import test.greenDAO.bean.BookShelf;

/**
 * DAO for table "BOOK_SHELF".
 */
public class BookShelfDao extends AbstractDao<BookShelf, Long> {

    /**
     * Must match the quoted name that createTable and dropTable repeat as literal text.
     */
    public static final String TABLENAME = "BOOK_SHELF";

    /**
     * Properties of entity BookShelf.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its cursor offset within the row and matches the index
         * that readEntity uses; the last argument is the SQL column name. Only this property has
         * the primary-key flag set to true.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bookid = new Property(1, long.class, "bookid", false, "BOOKID");
        public final static Property Bookname = new Property(2, String.class, "bookname", false, "BOOKNAME");
        public final static Property Author = new Property(3, String.class, "author", false, "AUTHOR");
        public final static Property Cover = new Property(4, String.class, "cover", false, "COVER");
        public final static Property LastReaderTime = new Property(5, long.class, "lastReaderTime", false, "LAST_READER_TIME");
        public final static Property Chapterid = new Property(6, long.class, "chapterid", false, "CHAPTERID");
        public final static Property LastReadChapteridName = new Property(7, String.class, "lastReadChapteridName", false, "LAST_READ_CHAPTERID_NAME");
        public final static Property Progress = new Property(8, int.class, "progress", false, "PROGRESS");
        public final static Property AddShelfTime = new Property(9, long.class, "addShelfTime", false, "ADD_SHELF_TIME");
        public final static Property LastUpdateChatperId = new Property(10, long.class, "lastUpdateChatperId", false, "LAST_UPDATE_CHATPER_ID");
        public final static Property LastUpdateChatperName = new Property(11, String.class, "lastUpdateChatperName", false, "LAST_UPDATE_CHATPER_NAME");
        /**
         * Declared as boolean but backed by an INTEGER column that holds 1 or 0.
         */
        public final static Property IsLocalBook = new Property(12, boolean.class, "isLocalBook", false, "IS_LOCAL_BOOK");
        public final static Property FilePath = new Property(13, String.class, "filePath", false, "FILE_PATH");
        public final static Property Update = new Property(14, boolean.class, "update", false, "UPDATE");
        public final static Property Intro = new Property(15, String.class, "intro", false, "INTRO");
        public final static Property Uid = new Property(16, String.class, "uid", false, "UID");
        public final static Property Category1 = new Property(17, String.class, "category1", false, "CATEGORY1");
        public final static Property Category1_name = new Property(18, String.class, "category1_name", false, "CATEGORY1_NAME");
        public final static Property Category2 = new Property(19, String.class, "category2", false, "CATEGORY2");
        public final static Property Category2_name = new Property(20, String.class, "category2_name", false, "CATEGORY2_NAME");
        public final static Property Comefrom = new Property(21, String.class, "comefrom", false, "COMEFROM");
        public final static Property Data_type = new Property(22, int.class, "data_type", false, "DATA_TYPE");
        public final static Property Ad_url = new Property(23, String.class, "ad_url", false, "AD_URL");
        public final static Property Ad_type = new Property(24, int.class, "ad_type", false, "AD_TYPE");
        public final static Property Set_top_time = new Property(25, long.class, "set_top_time", false, "SET_TOP_TIME");
        /**
         * Uses Integer.class rather than int.class because this column accepts NULL.
         */
        public final static Property Priority = new Property(26, Integer.class, "priority", false, "PRIORITY");
        public final static Property Last_update_chapter_time = new Property(27, long.class, "last_update_chapter_time", false, "LAST_UPDATE_CHAPTER_TIME");
        public final static Property Book_status = new Property(28, String.class, "book_status", false, "BOOK_STATUS");
    };

    /**
     * The config comes from the map that DaoMaster fills when it registers this class.
     */
    public BookShelfDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the call succeeds on a database that already has the table;
        // OpenHelper.onCreate passes false because the database is new at that point.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by primitive fields are NOT NULL, and reference-typed ones are nullable.
        // Every identifier is double-quoted, which is what allows a column named UPDATE, an SQL
        // keyword. The trailing number on each line is the cursor offset that readEntity relies
        // on.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_SHELF\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BOOKID\" INTEGER NOT NULL ," + // 1: bookid
                "\"BOOKNAME\" TEXT," + // 2: bookname
                "\"AUTHOR\" TEXT," + // 3: author
                "\"COVER\" TEXT," + // 4: cover
                "\"LAST_READER_TIME\" INTEGER NOT NULL ," + // 5: lastReaderTime
                "\"CHAPTERID\" INTEGER NOT NULL ," + // 6: chapterid
                "\"LAST_READ_CHAPTERID_NAME\" TEXT," + // 7: lastReadChapteridName
                "\"PROGRESS\" INTEGER NOT NULL ," + // 8: progress
                "\"ADD_SHELF_TIME\" INTEGER NOT NULL ," + // 9: addShelfTime
                "\"LAST_UPDATE_CHATPER_ID\" INTEGER NOT NULL ," + // 10: lastUpdateChatperId
                "\"LAST_UPDATE_CHATPER_NAME\" TEXT," + // 11: lastUpdateChatperName
                "\"IS_LOCAL_BOOK\" INTEGER NOT NULL ," + // 12: isLocalBook
                "\"FILE_PATH\" TEXT," + // 13: filePath
                "\"UPDATE\" INTEGER NOT NULL ," + // 14: update
                "\"INTRO\" TEXT," + // 15: intro
                "\"UID\" TEXT," + // 16: uid
                "\"CATEGORY1\" TEXT," + // 17: category1
                "\"CATEGORY1_NAME\" TEXT," + // 18: category1_name
                "\"CATEGORY2\" TEXT," + // 19: category2
                "\"CATEGORY2_NAME\" TEXT," + // 20: category2_name
                "\"COMEFROM\" TEXT," + // 21: comefrom
                "\"DATA_TYPE\" INTEGER NOT NULL ," + // 22: data_type
                "\"AD_URL\" TEXT," + // 23: ad_url
                "\"AD_TYPE\" INTEGER NOT NULL ," + // 24: ad_type
                "\"SET_TOP_TIME\" INTEGER NOT NULL ," + // 25: set_top_time
                "\"PRIORITY\" INTEGER," + // 26: priority
                "\"LAST_UPDATE_CHAPTER_TIME\" INTEGER NOT NULL ," + // 27: last_update_chapter_time
                "\"BOOK_STATUS\" TEXT);"); // 28: book_status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_SHELF\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BookShelf entity) {
        // A null field is skipped below rather than bound, so when the statement is reused across
        // entities, clearing first stops an earlier entity's value from being written into this
        // row.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, and therefore NULL, so SQLite assigns the next
        // rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Statement parameters start at 1 while property ordinals start at 0, so each field binds
        // at its ordinal plus one; bookid, with ordinal 1, goes to index 2.
        stmt.bindLong(2, entity.getBookid());

        String bookname = entity.getBookname();
        if (bookname != null) {
            stmt.bindString(3, bookname);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(4, author);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }
        stmt.bindLong(6, entity.getLastReaderTime());
        stmt.bindLong(7, entity.getChapterid());

        String lastReadChapteridName = entity.getLastReadChapteridName();
        if (lastReadChapteridName != null) {
            stmt.bindString(8, lastReadChapteridName);
        }
        stmt.bindLong(9, entity.getProgress());
        stmt.bindLong(10, entity.getAddShelfTime());
        stmt.bindLong(11, entity.getLastUpdateChatperId());

        String lastUpdateChatperName = entity.getLastUpdateChatperName();
        if (lastUpdateChatperName != null) {
            stmt.bindString(12, lastUpdateChatperName);
        }
        // true is bound as 1 and false as 0, matching the getShort(...) != 0 test used when
        // reading.
        stmt.bindLong(13, entity.getIsLocalBook() ? 1L: 0L);

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(14, filePath);
        }
        stmt.bindLong(15, entity.getUpdate() ? 1L: 0L);

        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(16, intro);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(17, uid);
        }

        String category1 = entity.getCategory1();
        if (category1 != null) {
            stmt.bindString(18, category1);
        }

        String category1_name = entity.getCategory1_name();
        if (category1_name != null) {
            stmt.bindString(19, category1_name);
        }

        String category2 = entity.getCategory2();
        if (category2 != null) {
            stmt.bindString(20, category2);
        }

        String category2_name = entity.getCategory2_name();
        if (category2_name != null) {
            stmt.bindString(21, category2_name);
        }

        String comefrom = entity.getComefrom();
        if (comefrom != null) {
            stmt.bindString(22, comefrom);
        }
        stmt.bindLong(23, entity.getData_type());

        String ad_url = entity.getAd_url();
        if (ad_url != null) {
            stmt.bindString(24, ad_url);
        }
        stmt.bindLong(25, entity.getAd_type());
        stmt.bindLong(26, entity.getSet_top_time());

        // Checking for null before unboxing leaves a null priority as NULL instead of throwing.
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(27, priority);
        }
        stmt.bindLong(28, entity.getLast_update_chapter_time());

        String book_status = entity.getBook_status();
        if (book_status != null) {
            // Index 29 is the last parameter, one per column from _id to BOOK_STATUS.
            stmt.bindString(29, book_status);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is read at
        // offset + 0 and is null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public BookShelf readEntity(Cursor cursor, int offset) {
        // Non-null columns are read directly. Nullable numeric columns are checked with isNull
        // first, because getLong and getInt return 0 for NULL and would lose the difference
        // between null and zero.
        BookShelf entity = new BookShelf( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // bookid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bookname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // author
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cover
            cursor.getLong(offset + 5), // lastReaderTime
            cursor.getLong(offset + 6), // chapterid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastReadChapteridName
            cursor.getInt(offset + 8), // progress
            cursor.getLong(offset + 9), // addShelfTime
            cursor.getLong(offset + 10), // lastUpdateChatperId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lastUpdateChatperName
            cursor.getShort(offset + 12) != 0, // isLocalBook
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // filePath
            cursor.getShort(offset + 14) != 0, // update
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // intro
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // uid
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // category1
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // category1_name
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // category2
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // category2_name
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // comefrom
            cursor.getInt(offset + 22), // data_type
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // ad_url
            cursor.getInt(offset + 24), // ad_type
            cursor.getLong(offset + 25), // set_top_time
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // priority
            cursor.getLong(offset + 27), // last_update_chapter_time
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // book_status
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BookShelf entity, int offset) {
        // Refills an existing object in place, using the same offsets and null handling as the
        // constructor-based readEntity above, so the two must be changed together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookid(cursor.getLong(offset + 1));
        entity.setBookname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuthor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCover(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastReaderTime(cursor.getLong(offset + 5));
        entity.setChapterid(cursor.getLong(offset + 6));
        entity.setLastReadChapteridName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProgress(cursor.getInt(offset + 8));
        entity.setAddShelfTime(cursor.getLong(offset + 9));
        entity.setLastUpdateChatperId(cursor.getLong(offset + 10));
        entity.setLastUpdateChatperName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Any nonzero stored value reads as true: 1 gives true and 0 gives false.
        entity.setIsLocalBook(cursor.getShort(offset + 12) != 0);
        entity.setFilePath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUpdate(cursor.getShort(offset + 14) != 0);
        entity.setIntro(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCategory1(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCategory1_name(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCategory2(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCategory2_name(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setComefrom(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setData_type(cursor.getInt(offset + 22));
        entity.setAd_url(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setAd_type(cursor.getInt(offset + 24));
        entity.setSet_top_time(cursor.getLong(offset + 25));
        // A NULL PRIORITY stays null instead of becoming 0.
        entity.setPriority(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setLast_update_chapter_time(cursor.getLong(offset + 27));
        entity.setBook_status(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BookShelf entity, long rowId) {
        // Called after an insert with the row id SQLite assigned, so an entity inserted with a
        // null id carries its new key from then on; the returned value serves as that key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(BookShelf entity) {
        // Returns null both for a null entity and for one that has not been inserted yet, since
        // its id is still null.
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
