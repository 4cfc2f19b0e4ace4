/*
 * Holds a monthly payment response whose data entry can be shared and passed through Parcels.
 * MontData's four Sharable methods return shareicon, sharetitle, sharecontent and shareUrl
 * directly and ignore the SHARE_MEDIA argument, so a missing field yields null. CREATOR rebuilds
 * instances through the protected Parcel constructor.
 */
package com.ixneren.reader.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixneren.reader.interfaces.Sharable;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class MonthPaymentData extends BaseBean {

    public MontData data;

    /**
     * Static nested, so it can be created and unparcelled without a MonthPaymentData instance.
     * share and status are carried along but not used by the share methods.
     */
    public static class MontData implements Parcelable, Sharable {
        public String title;
        public String url;
        public String status;
        public String startTime;
        public String endTime;
        public String share;
        public String shareicon;
        public String sharetitle;
        public String sharecontent;
        public String shareUrl;

        /**
         * Returns 0: only strings are written, no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order must equal the read order in the Parcel constructor. Both handle the
         * same ten fields in the same sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.url);
            dest.writeString(this.status);
            dest.writeString(this.startTime);
            dest.writeString(this.endTime);
            dest.writeString(this.share);
            dest.writeString(this.shareicon);
            dest.writeString(this.sharetitle);
            dest.writeString(this.sharecontent);
            dest.writeString(this.shareUrl);
        }

        /**
         * Leaves every field null; restoring from a Parcel goes through the protected constructor
         * instead.
         */
        public MontData() {
        }

        /**
         * Expects a Parcel written by writeToParcel; a Parcel laid out any other way misaligns the
         * fields.
         */
        protected MontData(Parcel in) {
            this.title = in.readString();
            this.url = in.readString();
            this.status = in.readString();
            this.startTime = in.readString();
            this.endTime = in.readString();
            this.share = in.readString();
            this.shareicon = in.readString();
            this.sharetitle = in.readString();
            this.sharecontent = in.readString();
            this.shareUrl = in.readString();
        }

        public static final Parcelable.Creator<MontData> CREATOR = new Parcelable.Creator<MontData>() {
            @Override
            public MontData createFromParcel(Parcel source) {
                return new MontData(source);
            }

            @Override
            public MontData[] newArray(int size) {
                return new MontData[size];
            }
        };

        @Override
        public String getSharedThumb(SHARE_MEDIA shareMedia) {
            return shareicon;
        }

        @Override
        public String getShareTitle(SHARE_MEDIA shareMedia) {
            return sharetitle;
        }

        @Override
        public String getShareContent(SHARE_MEDIA shareMedia) {
            return sharecontent;
        }

        /**
         * Returns shareUrl rather than url.
         */
        @Override
        public String getShareUrl(SHARE_MEDIA shareMedia) {
            return shareUrl;
        }
    }
}
