/*
 * Gson maps one institute object's four string keys into this. Serializable lets a list of them go
 * into an intent extra, as InstituteDetailListActivityTest does with inst_details.
 */
package com.nortazo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An institute of the near-by list. Serializable, because the list travels to the detail screen
 * as an intent extra.
 */
public class InstituteDetails implements Serializable {

    @SerializedName("inst_id")
    private String instId;

    @SerializedName("inst_name")
    private String instName;

    @SerializedName("inst_hash")
    private String instHash;

    @SerializedName("logo")
    private String logo;

    public String getInstId() {
        return instId;
    }

    public String getInstName() {
        return instName;
    }

    public String getInstHash() {
        return instHash;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Prints all four fields quoted, for example instId='1', and a null field prints as the text
     * null.
     */
    @Override
    public String toString() {
        return "InstituteDetails{" +
                "instId='" + instId + '\'' +
                ", instName='" + instName + '\'' +
                ", instHash='" + instHash + '\'' +
                ", logo='" + logo + '\'' +
                '}';
    }
}
