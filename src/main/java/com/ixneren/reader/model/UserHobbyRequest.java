/*
 * Request body carrying a user's channel choices and sex; DataBean is static, so it can be built
 * without an enclosing request.
 */
package com.ixneren.reader.model;

public class UserHobbyRequest extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public int uid;
        public int channel_id;
        public int is_hoby;
        public int sex;
        public String[] channel_list;
    }
}
