/*
 * Holds one row of the BOOK_SHELF table. BookShelfDao builds it with the all-argument constructor
 * or refills it through the setters, and writes it back by calling the getters, so each field maps
 * to one column. Reference-typed fields may be null and are stored as SQL NULL, while primitive
 * fields always hold a value and default to zero or false.
 */
package test.greenDAO.bean;

/**
 * Entity mapped to table "BOOK_SHELF".
 */
public class BookShelf {

    /**
     * Row key. It stays null until the entity is inserted, and then
     * BookShelfDao.updateKeyAfterInsert sets it to the new row id; while it is null no value is
     * bound, so SQLite picks the id for the INTEGER PRIMARY KEY column.
     */
    private Long id;
    private long bookid;
    private String bookname;
    private String author;
    private String cover;
    private long lastReaderTime;
    private long chapterid;
    private String lastReadChapteridName;
    private int progress;
    private long addShelfTime;
    private long lastUpdateChatperId;
    private String lastUpdateChatperName;
    /**
     * Stored in the IS_LOCAL_BOOK column as 1 or 0, and any nonzero stored value is read back as
     * true.
     */
    private boolean isLocalBook;
    private String filePath;
    /**
     * Stored the same way as isLocalBook, in the UPDATE column as 1 or 0.
     */
    private boolean update;
    private String intro;
    private String uid;
    private String category1;
    private String category1_name;
    private String category2;
    private String category2_name;
    private String comefrom;
    private int data_type;
    private String ad_url;
    private int ad_type;
    private long set_top_time;
    /**
     * Boxed so it can be null. Apart from the key, PRIORITY is the only numeric column without NOT
     * NULL, so null here means SQL NULL and not zero.
     */
    private Integer priority;
    private long last_update_chapter_time;
    private String book_status;

    /**
     * Leaves every field at its default, with null references, zero numbers and false booleans;
     * because the id is null, the entity is treated as not yet inserted.
     */
    public BookShelf() {
    }

    /**
     * The parameter order matches column offsets 0 to 28, and BookShelfDao.readEntity passes
     * cursor values in exactly this order, so adding or moving a field means changing both
     * together.
     */
    public BookShelf(Long id, long bookid, String bookname, String author, String cover, long lastReaderTime, long chapterid, String lastReadChapteridName, int progress, long addShelfTime, long lastUpdateChatperId, String lastUpdateChatperName, boolean isLocalBook, String filePath, boolean update, String intro, String uid, String category1, String category1_name, String category2, String category2_name, String comefrom, int data_type, String ad_url, int ad_type, long set_top_time, Integer priority, long last_update_chapter_time, String book_status) {
        this.id = id;
        this.bookid = bookid;
        this.bookname = bookname;
        this.author = author;
        this.cover = cover;
        this.lastReaderTime = lastReaderTime;
        this.chapterid = chapterid;
        this.lastReadChapteridName = lastReadChapteridName;
        this.progress = progress;
        this.addShelfTime = addShelfTime;
        this.lastUpdateChatperId = lastUpdateChatperId;
        this.lastUpdateChatperName = lastUpdateChatperName;
        this.isLocalBook = isLocalBook;
        this.filePath = filePath;
        this.update = update;
        this.intro = intro;
        this.uid = uid;
        this.category1 = category1;
        this.category1_name = category1_name;
        this.category2 = category2;
        this.category2_name = category2_name;
        this.comefrom = comefrom;
        this.data_type = data_type;
        this.ad_url = ad_url;
        this.ad_type = ad_type;
        this.set_top_time = set_top_time;
        this.priority = priority;
        this.last_update_chapter_time = last_update_chapter_time;
        this.book_status = book_status;
    }

    /**
     * BookShelfDao.getKey returns this value as the entity's key.
     */
    public Long getId() {
        return id;
    }

    /**
     * If an id is set before an insert, it is bound as the _id value instead of letting SQLite
     * choose one; a plain insert with an id already in the table breaks the primary-key
     * constraint.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public long getBookid() {
        return bookid;
    }

    public void setBookid(long bookid) {
        this.bookid = bookid;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getLastReaderTime() {
        return lastReaderTime;
    }

    public void setLastReaderTime(long lastReaderTime) {
        this.lastReaderTime = lastReaderTime;
    }

    public long getChapterid() {
        return chapterid;
    }

    public void setChapterid(long chapterid) {
        this.chapterid = chapterid;
    }

    public String getLastReadChapteridName() {
        return lastReadChapteridName;
    }

    public void setLastReadChapteridName(String lastReadChapteridName) {
        this.lastReadChapteridName = lastReadChapteridName;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getAddShelfTime() {
        return addShelfTime;
    }

    public void setAddShelfTime(long addShelfTime) {
        this.addShelfTime = addShelfTime;
    }

    public long getLastUpdateChatperId() {
        return lastUpdateChatperId;
    }

    public void setLastUpdateChatperId(long lastUpdateChatperId) {
        this.lastUpdateChatperId = lastUpdateChatperId;
    }

    public String getLastUpdateChatperName() {
        return lastUpdateChatperName;
    }

    public void setLastUpdateChatperName(String lastUpdateChatperName) {
        this.lastUpdateChatperName = lastUpdateChatperName;
    }

    /**
     * BookShelfDao writes true as 1 and false as 0.
     */
    public boolean getIsLocalBook() {
        return isLocalBook;
    }

    public void setIsLocalBook(boolean isLocalBook) {
        this.isLocalBook = isLocalBook;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Written by BookShelfDao into the UPDATE column as 1 or 0.
     */
    public boolean getUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCategory1() {
        return category1;
    }

    public void setCategory1(String category1) {
        this.category1 = category1;
    }

    public String getCategory1_name() {
        return category1_name;
    }

    public void setCategory1_name(String category1_name) {
        this.category1_name = category1_name;
    }

    public String getCategory2() {
        return category2;
    }

    public void setCategory2(String category2) {
        this.category2 = category2;
    }

    public String getCategory2_name() {
        return category2_name;
    }

    public void setCategory2_name(String category2_name) {
        this.category2_name = category2_name;
    }

    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public int getData_type() {
        return data_type;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public long getSet_top_time() {
        return set_top_time;
    }

    public void setSet_top_time(long set_top_time) {
        this.set_top_time = set_top_time;
    }

    /**
     * May return null when the PRIORITY column was NULL, so unboxing the result straight into an
     * int would throw a NullPointerException.
     */
    public Integer getPriority() {
        return priority;
    }

    /**
     * Passing null makes BookShelfDao leave PRIORITY as SQL NULL on the next write.
     */
    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public long getLast_update_chapter_time() {
        return last_update_chapter_time;
    }

    public void setLast_update_chapter_time(long last_update_chapter_time) {
        this.last_update_chapter_time = last_update_chapter_time;
    }

    /**
     * Null when the BOOK_STATUS column was NULL, because both readEntity methods map a NULL column
     * to null.
     */
    public String getBook_status() {
        return book_status;
    }

    public void setBook_status(String book_status) {
        this.book_status = book_status;
    }
}
