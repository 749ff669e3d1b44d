/*
 * Same two-string shape as StudyZoneData: Gson fills name and url, and the parcel carries name
 * then url, read back in that order by the private constructor.
 */
package com.nortazo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A video of a study zone video group: its name and where it plays.
 */
public class Video implements Parcelable {

    @SerializedName("name")
    private String name;

    @SerializedName("url")
    private String url;

    private Video(Parcel in) {
        name = in.readString();
        url = in.readString();
    }

    /**
     * Android finds this by its name to recreate Videos from a parcel; createFromParcel delegates
     * to the private constructor.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
    }
}
