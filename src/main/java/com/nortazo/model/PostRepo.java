package com.nortazo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The posts newer than the sync id that was sent, and the newest sync id among them.
 */
public class PostRepo {

    @SerializedName("flag")
    private String flag;

    @SerializedName("posts")
    private List<Post> posts;

    @SerializedName("max_user_post_sync_id")
    private String maxUserPostSyncId;

    public String getFlag() {
        return flag;
    }

    public List<Post> getPosts() {
        return posts;
    }

    public String getMaxUserPostSyncId() {
        return maxUserPostSyncId;
    }
}
