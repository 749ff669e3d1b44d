/*
 * Gson fills the three string keys of a post object; with no setters or constructor, the fields
 * are set only by deserialization.
 */
package com.nortazo.model;

import com.google.gson.annotations.SerializedName;

/**
 * A discussion post, as synced into the local database.
 */
public class Post {

    @SerializedName("post_id")
    private String postId;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    public String getPostId() {
        return postId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
