package com.nortazo.model;

import com.google.gson.annotations.SerializedName;

/**
 * A question that a student can tick on the enquiry form.
 */
public class EnquiryQuery {

    @SerializedName("id")
    private String id;

    @SerializedName("question")
    private String question;

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }
}
