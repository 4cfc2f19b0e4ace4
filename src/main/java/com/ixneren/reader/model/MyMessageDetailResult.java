/*
 * One message: title, content and created_at, with the time kept as a string.
 */
package com.ixneren.reader.model;

public class MyMessageDetailResult extends BaseBean {

    public MyMessageDetail data;

    public static class MyMessageDetail {
        public String title;
        public String content;
        public String created_at;
    }
}
