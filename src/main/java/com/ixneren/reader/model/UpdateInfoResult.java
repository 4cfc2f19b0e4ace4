/*
 * Carries app update information, such as version, size, checksum, target link and force flags,
 * and lets it pass between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor move the same twelve fields in the same order, and CREATOR is the hook the platform
 * uses to rebuild instances through that constructor. Unlike the other result types it does not
 * extend BaseBean and keeps its own code field.
 */
package com.ixneren.reader.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateInfoResult implements Parcelable {
    public int code;
    public String versionCode;
    public String instruction;
    public String conf_url;
    /**
     * The disable and force flags are held as strings, not booleans, so any check on them is a
     * string comparison.
     */
    public String is_disable;
    public String is_force;
    public String is_force_login;
    public String size;
    public String md5;
    public String target_url;
    public String date;
    public String font;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly; a new field
        // must be added at the same position in both, or every later field is read shifted.
        dest.writeInt(this.code);
        dest.writeString(this.versionCode);
        dest.writeString(this.instruction);
        dest.writeString(this.conf_url);
        dest.writeString(this.is_disable);
        dest.writeString(this.is_force);
        dest.writeString(this.is_force_login);
        dest.writeString(this.size);
        dest.writeString(this.md5);
        dest.writeString(this.target_url);
        dest.writeString(this.date);
        dest.writeString(this.font);
    }

    /**
     * A Parcel carries no field names, only positions, so fields are read back in exactly the
     * order writeToParcel wrote them.
     */
    protected UpdateInfoResult(Parcel in) {
        this.code = in.readInt();
        this.versionCode = in.readString();
        this.instruction = in.readString();
        this.conf_url = in.readString();
        this.is_disable = in.readString();
        this.is_force = in.readString();
        this.is_force_login = in.readString();
        this.size = in.readString();
        this.md5 = in.readString();
        this.target_url = in.readString();
        this.date = in.readString();
        this.font = in.readString();
    }

    public static final Parcelable.Creator<UpdateInfoResult> CREATOR = new Parcelable.Creator<UpdateInfoResult>() {
        @Override
        public UpdateInfoResult createFromParcel(Parcel source) {
            return new UpdateInfoResult(source);
        }

        @Override
        public UpdateInfoResult[] newArray(int size) {
            return new UpdateInfoResult[size];
        }
    };
}
