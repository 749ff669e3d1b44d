/*
 * Holds a named list of Video items, which Gson fills from the name and content keys, and can be
 * sent between Android components inside a Parcel. Each field carries @Expose, so both bind
 * whether or not Gson is set to require that annotation.
 */
package com.nortazo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VideoData implements Parcelable {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("content")
    private List<Video> videoList = null;

    /**
     * Reads name first and then the list, the same order writeToParcel writes them. readTypedList
     * needs an existing list to fill, so an empty one is created first.
     */
    public VideoData(Parcel in) {
        videoList = new ArrayList<>();
        name = in.readString();
        in.readTypedList(videoList, Video.CREATOR);
    }

    public static final Creator<VideoData> CREATOR = new Creator<VideoData>() {
        @Override
        public VideoData createFromParcel(Parcel in) {
            return new VideoData(in);
        }

        @Override
        public VideoData[] newArray(int size) {
            return new VideoData[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Named after the JSON key content rather than the field, so the accessors and the serialized
     * name match.
     */
    public List<Video> getContent() {
        return videoList;
    }

    public void setContent(List<Video> videoList) {
        this.videoList = videoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(videoList);
    }

    @Override
    public String toString() {
        return "VideoData{" +
                "name='" + name + '\'' +
                ", videoList=" + videoList +
                '}';
    }
}
