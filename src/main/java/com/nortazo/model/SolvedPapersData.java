/*
 * Holds a named group of StudyZoneData entries, which Gson fills from the name and pdf keys of a
 * reply, and lets the group travel between Android components inside a Parcel. The Parcel
 * constructor and writeToParcel must handle the fields in the same order.
 */
package com.nortazo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SolvedPapersData implements Parcelable {

    @SerializedName("name")
    private String name;

    @SerializedName("pdf")
    private List<StudyZoneData> pdfList;

    /**
     * Reads name first and then the list, matching writeToParcel; reordering either side hands the
     * wrong data to each field. readTypedList fills a list it is given and cannot create one,
     * hence the empty ArrayList. A null pdfList written earlier comes back as an empty list.
     */
    public SolvedPapersData(Parcel in) {
        pdfList = new ArrayList<>();
        name = in.readString();
        in.readTypedList(pdfList, StudyZoneData.CREATOR);
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel, delegating each object to
     * the Parcel constructor.
     */
    public static final Creator<SolvedPapersData> CREATOR = new Creator<SolvedPapersData>() {
        @Override
        public SolvedPapersData createFromParcel(Parcel in) {
            return new SolvedPapersData(in);
        }

        @Override
        public SolvedPapersData[] newArray(int size) {
            return new SolvedPapersData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(pdfList);
    }

    /**
     * Stores the list reference as given, so later changes to it by the caller show through
     * getPdfList.
     */
    public SolvedPapersData(String name, List<StudyZoneData> pdfList) {
        this.name = name;
        this.pdfList = pdfList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<StudyZoneData> getPdfList() {
        return pdfList;
    }

    public void setPdfList(List<StudyZoneData> pdfList) {
        this.pdfList = pdfList;
    }

    @Override
    public String toString() {
        return "SolvedPapersData{" +
                "name='" + name + '\'' +
                ", pdfList=" + pdfList +
                '}';
    }
}
