/*
 * Builds a one-column list of video names from the parcelable list stored under "video_list" in
 * the fragment's arguments. Whoever creates the fragment must set those arguments. With no
 * arguments, getArguments returns null and onCreateView fails. If the key is missing, the list is
 * null and the adapter fails when it counts the rows. Each row inflates item_text and puts the
 * name into its tvItem view.
 */
package com.nortazo;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortazo.model.Video;

import java.util.List;

/**
 * Lists by name the videos of one group, given in the "video_list" argument.
 */
public class VideoFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.study_zone_recycler_list, container, false);
        // The layout's include1 block is hidden, so only the recycler view shows.
        rootView.findViewById(R.id.include1).setVisibility(View.GONE);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        final List<Video> videos = getArguments().getParcelableArrayList("video_list");
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made. The
                // text view is looked up by id on every bind rather than cached in the holder.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(R.id.tvItem)).setText(videos.get(position).getName());
            }

            @Override
            public int getItemCount() {
                return videos.size();
            }
        });
        return rootView;
    }
}
