/*
 * Shows the magazine list from SharedData as a two-column grid of coloured title tiles. A tap on a
 * tile first gives the host activity the magazine's URL and a file name, then asks for
 * write-storage permission with request code 111. The list reference is taken once, when the view
 * is created, so a later call to setPdfStudyZoneData that replaces the list does not reach this
 * grid.
 */
package com.nortazo;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortazo.classes.SharedData;
import com.nortazo.classes.Utils;
import com.nortazo.model.StudyZoneData;
import com.nortazo.util.ShapeViewHolder;

import java.util.List;

/**
 * Lists the study zone magazines kept in SharedData. A tap hands the magazine to the host
 * activity and asks for the storage permission (request code 111); the host downloads it once
 * the permission is granted.
 */
public class PDFFragment extends Fragment {

    public interface OnDownloadListener {
        void onDownloadSelected(String url, String fileName);
    }

    public static PDFFragment newInstance() {
        return new PDFFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.study_zone_recycler_list, container, false);
        // The layout's include1 block is hidden, so only the recycler view shows.
        rootView.findViewById(R.id.include1).setVisibility(View.GONE);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        final List<StudyZoneData> magazines = SharedData.getPdfStudyZoneData();
        recyclerView.setAdapter(new RecyclerView.Adapter<ShapeViewHolder>() {
            @NonNull
            @Override
            public ShapeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ShapeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_shape, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull ShapeViewHolder holder, int position) {
                final StudyZoneData magazine = magazines.get(position);
                // The tile colour follows the position and cycles through the eight-colour palette
                // in Utils.
                Utils.setShapeAndColorOfElement(holder, position, getActivity());
                holder.title1.setText(magazine.getName());
                holder.title2.setVisibility(View.GONE);
                // The host activity must implement OnDownloadListener, or the cast throws
                // ClassCastException on tap. The file name is the magazine name plus ".pdf", so
                // "Physics" gives "Physics.pdf".
                holder.cv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((OnDownloadListener) getActivity()).onDownloadSelected(magazine.getUrl(), magazine.getName() + ".pdf");
                        // The URL and name are handed to the host before the request, so they are
                        // already there when the permission result arrives. The activity form of
                        // requestPermissions is used, so that result goes to the activity, not to
                        // this fragment.
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
                    }
                });
            }

            @Override
            public int getItemCount() {
                // The count comes from the same list that onBindViewHolder indexes, so the
                // positions always fall inside it.
                return magazines.size();
            }
        });
        return rootView;
    }
}
