/*
 * Holds one row of the OPEN_HISTORY table, pairing a book id and name with the time the book was
 * opened. DaoMaster creates and drops this table along with BOOK_SHELF.
 */
package test.greenDAO.bean;

/**
 * Entity mapped to table "OPEN_HISTORY".
 */
public class OpenHistory {

    /**
     * Boxed key that may be null, while bid and openTime are primitives that default to 0.
     */
    private Long id;
    private long bid;
    private String bookName;
    private long openTime;

    public OpenHistory() {
    }

    public OpenHistory(Long id, long bid, String bookName, long openTime) {
        this.id = id;
        this.bid = bid;
        this.bookName = bookName;
        this.openTime = openTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getBid() {
        return bid;
    }

    public void setBid(long bid) {
        this.bid = bid;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }
}
