/*
 * Holds a message list response. data wraps the message list and a nested BaseBean. MyMessage is
 * Parcelable: writeToParcel writes its fourteen String fields, and the Parcel constructor reads
 * them back in the same order through CREATOR.
 */
package com.ixneren.reader.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyMessageListResult extends BaseBean {

    public MessageListData data;

    public static class MessageListData {
        public List<MyMessage> lists;
        /**
         * A full BaseBean nested inside data, so it carries its own status, token and paging
         * fields, separate from the outer ones.
         */
        public BaseBean others_data;
    }

    public static class MyMessage implements Parcelable {

        public String id;
        public String uid;
        public String group;
        public String type;
        public String title;
        public String content;
        public String created_at;
        public String state;
        public String book_id;
        public String url_type;
        public String book_name;
        public String book_list_id;
        public String url;
        public String cover;


        /**
         * The only constructor, and it is protected, so code outside this package and its
         * subclasses gets instances only through CREATOR. Reads must match the write order field
         * for field; a field inserted in only one of the two methods shifts every later value.
         */
        protected MyMessage(Parcel in) {
            id = in.readString();
            uid = in.readString();
            group = in.readString();
            type = in.readString();
            title = in.readString();
            content = in.readString();
            created_at = in.readString();
            state = in.readString();
            book_id = in.readString();
            url_type = in.readString();
            book_name = in.readString();
            book_list_id = in.readString();
            url = in.readString();
            cover = in.readString();
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(uid);
            dest.writeString(group);
            dest.writeString(type);
            dest.writeString(title);
            dest.writeString(content);
            dest.writeString(created_at);
            dest.writeString(state);
            dest.writeString(book_id);
            dest.writeString(url_type);
            dest.writeString(book_name);
            dest.writeString(book_list_id);
            dest.writeString(url);
            dest.writeString(cover);
        }

        public static final Creator<MyMessage> CREATOR = new Creator<MyMessage>() {
            @Override
            public MyMessage createFromParcel(Parcel in) {
                return new MyMessage(in);
            }

            @Override
            public MyMessage[] newArray(int size) {
                return new MyMessage[size];
            }
        };
    }

}
