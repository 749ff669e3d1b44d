/*
 * A menu entry built either by Gson from the title1, title2 and category keys or directly through
 * the constructor, then read only through getters since it has no setters.
 */
package com.nortazo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the universities and colleges menu; category is what the entry opens.
 */
public class MenuElement {

    @Expose
    @SerializedName("title1")
    private String title1;

    @Expose
    @SerializedName("title2")
    private String title2;

    @Expose
    @SerializedName("category")
    private String category;

    /**
     * Assigns the three values as given with no checks, so a null category reaches getCategory
     * unchanged.
     */
    public MenuElement(String title1, String title2, String category) {
        this.title1 = title1;
        this.title2 = title2;
        this.category = category;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public String getCategory() {
        return category;
    }
}
