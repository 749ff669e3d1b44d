/*
 * Sends one asynchronous request for the user's posts, using the user id and the last sync id kept
 * in the "user" preferences. On success it writes the posts to the database and stores the new
 * sync id, so the next call asks from that id on. A failed, empty or post-less answer is only
 * logged, and the stored id stays as it was.
 */
package com.nortazo.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nortazo.constants.URL;
import com.nortazo.db.DatabaseManager;
import com.nortazo.model.PostRepo;
import com.nortazo.model.RestApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Brings the user's posts that are newer than the last sync into the local database.
 */
public class BackgroundSync {

    private static final String TAG = BackgroundSync.class.getSimpleName();
    /**
     * Passed twice, as both count arguments of syncPostList.
     */
    private static final long POST_LIMIT = 20;

    public static void syncPosts(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // With no stored user id the request goes out with an empty one, and with no stored sync
        // id it starts from "0".
        NetworkUtils.initRetrofit(URL.BASEURL.getUrl()).create(RestApi.class)
                .syncPostList(prefs.getString("user_id", ""), 1357L, "",
                        POST_LIMIT, POST_LIMIT, prefs.getString("max_user_post_sync_id", "0"))
                .enqueue(new Callback<PostRepo>() {
                    @Override
                    public void onResponse(Call<PostRepo> call, Response<PostRepo> response) {
                        PostRepo repo = response.body();
                        if (!response.isSuccessful() || repo == null || repo.getPosts() == null) {
                            Log.w(TAG, "syncPosts: no posts " + response.code());
                            return;
                        }
                        // The insert needs the database open. Opening and closing around it keeps
                        // the shared open count balanced.
                        DatabaseManager.getInstance().openDatabase();
                        DatabaseManager.getInstance().insertPosts(repo.getPosts());
                        DatabaseManager.getInstance().closeDatabase();
                        // The sync id is saved only after the posts are written, so a crash in
                        // between repeats the fetch rather than skipping posts. Writing the same
                        // posts again only replaces rows with the same post_id.
                        if (repo.getMaxUserPostSyncId() != null)
                            prefs.edit().putString("max_user_post_sync_id", repo.getMaxUserPostSyncId()).apply();
                    }

                    @Override
                    public void onFailure(Call<PostRepo> call, Throwable t) {
                        Log.e(TAG, "syncPosts: " + t.getMessage());
                    }
                });
    }
}
