/*
 * Carries one alert as thirteen public fields and moves it across Android Parcels. writeToParcel
 * writes the fields, and the Parcel constructor, reached through CREATOR, reads them back in one
 * fixed sequence. The field set matches CommonConfigData.DataBean.Alert plus clickTab. There are
 * no checks or defaults, and null strings pass through the Parcel as null.
 */
package com.ixneren.reader.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 封装一个弹窗数据的实体类
 */
public class AlertData implements Parcelable {
    public int id;
    public String title;
    public String cover;
    public String url;
    public String urlType;
    public String startTime;
    public String endTime;
    public String coupon;
    public String book_id;
    public String book_list;
    public String position;
    public String tags;
    public String clickTab;

    /**
     * Parameters follow the parcel order, not the field declaration order, so position comes third
     * and cover eleventh; swapping two of the many String arguments still compiles.
     */
    public AlertData(int id, String title, String position, String urlType, String book_id, String url, String book_list, String coupon, String startTime, String endTime, String cover, String tags, String clickTab) {
        this.id = id;
        this.title = title;
        this.position = position;
        this.urlType = urlType;
        this.book_id = book_id;
        this.url = url;
        this.book_list = book_list;
        this.coupon = coupon;
        this.startTime = startTime;
        this.endTime = endTime;
        this.cover = cover;
        this.tags = tags;
        this.clickTab = clickTab;
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must go at the same position in
     * both methods, or every later field lands in the wrong slot.
     */
    protected AlertData(Parcel in) {
        id = in.readInt();
        title = in.readString();
        position = in.readString();
        urlType = in.readString();
        book_id = in.readString();
        url = in.readString();
        book_list = in.readString();
        coupon = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        cover = in.readString();
        tags = in.readString();
        clickTab = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(position);
        dest.writeString(urlType);
        dest.writeString(book_id);
        dest.writeString(url);
        dest.writeString(book_list);
        dest.writeString(coupon);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(cover);
        dest.writeString(tags);
        dest.writeString(clickTab);
    }

    /**
     * Returns 0 because only an int and strings are written, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlertData> CREATOR = new Creator<AlertData>() {
        @Override
        public AlertData createFromParcel(Parcel in) {
            return new AlertData(in);
        }

        @Override
        public AlertData[] newArray(int size) {
            return new AlertData[size];
        }
    };
}
