/*
 * Carries a magazine's name and URL, filled by Gson from the name and url keys and passed between
 * Android components as a Parcelable. The constructor reads the two strings in the same order
 * writeToParcel writes them: name, then url.
 */
package com.nortazo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A study zone magazine: its name and the URL of its file.
 */
public class StudyZoneData implements Parcelable {

    @SerializedName("name")
    private String name;

    @SerializedName("url")
    private String url;

    private StudyZoneData(Parcel in) {
        name = in.readString();
        url = in.readString();
    }

    /**
     * The Parcelable contract needs this by name; newArray lets Android build typed arrays of this
     * class.
     */
    public static final Creator<StudyZoneData> CREATOR = new Creator<StudyZoneData>() {
        @Override
        public StudyZoneData createFromParcel(Parcel in) {
            return new StudyZoneData(in);
        }

        @Override
        public StudyZoneData[] newArray(int size) {
            return new StudyZoneData[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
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
