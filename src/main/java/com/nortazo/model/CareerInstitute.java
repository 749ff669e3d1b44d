/*
 * Holds one institute read either from a JSON answer or from a career_institute row, with Gson
 * matching each key to a field through its serialized name. Every field is a string and only
 * getters exist, so values are set only by Gson, and a key that is absent leaves its field null.
 */
package com.nortazo.model;

import com.google.gson.annotations.SerializedName;

/**
 * An institute's profile: name, place, two title lines, logo and up to five named text tabs.
 */
public class CareerInstitute {

    /**
     * The key that getCareerInstitute looks up. Each serialized name here must stay equal to a
     * career_institute column name, or that row's value is lost when the model is filled.
     */
    @SerializedName("inst_hash")
    private String instHash;

    @SerializedName("inst_name")
    private String instName;

    @SerializedName("city")
    private String city;

    @SerializedName("state")
    private String state;

    @SerializedName("title1")
    private String title1;

    @SerializedName("title2")
    private String title2;

    @SerializedName("logo")
    private String logo;

    /**
     * Each tab name pairs by number with the tab text of the same number below, tab1_name with
     * tab1_text and so on up to tab5.
     */
    @SerializedName("tab1_name")
    private String tab1Name;

    @SerializedName("tab2_name")
    private String tab2Name;

    @SerializedName("tab3_name")
    private String tab3Name;

    @SerializedName("tab4_name")
    private String tab4Name;

    @SerializedName("tab5_name")
    private String tab5Name;

    @SerializedName("tab1_text")
    private String tab1Text;

    @SerializedName("tab2_text")
    private String tab2Text;

    @SerializedName("tab3_text")
    private String tab3Text;

    @SerializedName("tab4_text")
    private String tab4Text;

    @SerializedName("tab5_text")
    private String tab5Text;

    public String getInstHash() {
        return instHash;
    }

    public String getInstName() {
        return instName;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public String getLogo() {
        return logo;
    }

    public String getTab1Name() {
        return tab1Name;
    }

    public String getTab2Name() {
        return tab2Name;
    }

    public String getTab3Name() {
        return tab3Name;
    }

    public String getTab4Name() {
        return tab4Name;
    }

    public String getTab5Name() {
        return tab5Name;
    }

    public String getTab1Text() {
        return tab1Text;
    }

    public String getTab2Text() {
        return tab2Text;
    }

    public String getTab3Text() {
        return tab3Text;
    }

    public String getTab4Text() {
        return tab4Text;
    }

    public String getTab5Text() {
        return tab5Text;
    }
}
