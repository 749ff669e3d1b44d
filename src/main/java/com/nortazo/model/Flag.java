package com.nortazo.model;

import com.google.gson.annotations.SerializedName;

/**
 * The plain answer of a call that only reports success (1) or failure.
 */
public class Flag {

    @SerializedName("flag")
    private int flag;

    public int getFlag() {
        return flag;
    }
}
