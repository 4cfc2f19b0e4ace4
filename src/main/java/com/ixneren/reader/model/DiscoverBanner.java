package com.ixneren.reader.model;

/**
 * Banner holder outside BaseBean; its ids and count are long.
 */
public class DiscoverBanner {

    public String book_name;
    public String category_name_2;
    public String intro;
    public String cover;
    public String author_name;
    public long book_id;
    public long count;
    public long author_id;


}
