/*
 * Shows a two-column grid of video groups handed in through newInstance, or a "No videos
 * available" message when the list is empty. newInstance stores the list in the arguments under
 * "video_list", and onCreateView reads it back before calling showVideo, so the fragment must be
 * created through newInstance. Tapping a group puts a VideoFragment, holding that group's content
 * list under the same key, into frame_container and adds the change to the back stack, so Back
 * returns to this grid. showVideo attaches VideoShapeRecyclerAdapter; VideoRecyclerAdapter binds
 * the same kind of data into exam_item_new cards.
 */
package com.nortazo;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortazo.classes.Utils;
import com.nortazo.model.Video;
import com.nortazo.model.VideoData;
import com.nortazo.util.ShapeViewHolder;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.SlideInRightAnimationAdapter;
import jp.wasabeef.recyclerview.animators.SlideInRightAnimator;

public class VideoContainerFragment extends Fragment {
    private static final String TAG = VideoContainerFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private List<Video> videoList;
    private List<VideoData> videoDataList;
    private TextView noRecord;
    private AVLoadingIndicatorView avi;
    private VideoRecyclerAdapter adapter;

    /**
     * Android recreates fragments through this no-argument constructor, which is why the list
     * travels in the arguments Bundle rather than as a constructor parameter.
     */
    public VideoContainerFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments are kept when the fragment is recreated, so a restored fragment reads the same
     * list again.
     */
    public static VideoContainerFragment newInstance(ArrayList<VideoData> videoList) {
        VideoContainerFragment fragment = new VideoContainerFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("video_list", videoList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.study_zone_recycler_list, container, false);
        RelativeLayout header = rootView.findViewById(R.id.include1);
        header.setVisibility(View.GONE);
        noRecord = rootView.findViewById(R.id.norecord);
        avi = rootView.findViewById(R.id.avi);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        GridLayoutManager lLayout = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(lLayout);
        View container2 = rootView.findViewById(R.id.rlRecyclerView);
        Utils.setBackgroundColor(getActivity(), container2, R.color.white);
        videoDataList = getArguments().getParcelableArrayList("video_list");
        // Runs after the view lookups above, because showVideo uses recyclerView and noRecord.
        showVideo();
        return rootView;
    }

    private void showVideo() {
        // videoDataList must be non-null. An empty list takes the else branch, and no adapter is
        // attached.
        Log.d(TAG, "showVideo " + videoDataList.size());
        if (videoDataList.size() > 0) {
            VideoShapeRecyclerAdapter adapter = new VideoShapeRecyclerAdapter(videoDataList, getActivity());
            recyclerView.setItemAnimator(new SlideInRightAnimator());
            // SlideInRightAnimationAdapter slides items in as they are bound, matching the
            // SlideInRightAnimator used for item changes.
            recyclerView.setAdapter(new SlideInRightAnimationAdapter(adapter));
        } else {
            // Shows the message and hides the grid, so the two never appear at the same time.
            noRecord.setVisibility(View.VISIBLE);
            noRecord.setText("No videos available");
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds VideoData into exam_item_new cards with a background colour that repeats every eight
     * items and a fixed video icon, and uses owner's activity for fragment navigation.
     */
    private class VideoRecyclerAdapter extends RecyclerView.Adapter<VideoRecyclerAdapter.ViewHolder> {
        VideoContainerFragment owner;
        List<VideoData> videos;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.exam_item_new, viewGroup, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
            // The entries use the #AARRGGBB form that Color.parseColor accepts; position 9 gives 9
            // % 8 = 1, the second entry.
            String[] colors = {"#FF8063C5", "#FF2B9ABB", "#FFFB6060", "#FF88CC45", "#FFFFB937", "#FF52BBDB", "#FF8A4B9E", "#FFF36A43"};
            viewHolder.container.setBackgroundColor(Color.parseColor(colors[position % 8]));
            viewHolder.icon.setImageResource(R.drawable.ic_video_tuts);

            viewHolder.title1.setText(videos.get(position).getName());

            viewHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new VideoFragment();
                    Bundle b = new Bundle();
                    // getContent must return an ArrayList at runtime or the cast fails. The list
                    // is stored under the same "video_list" key that newInstance uses.
                    b.putParcelableArrayList("video_list", (ArrayList<Video>) videos.get(position).getContent());
                    fragment.setArguments(b);

                    // The replace swaps out whatever fragment is in frame_container, and
                    // addToBackStack means Back restores this grid.
                    FragmentManager fm = owner.getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // animations only apply to operations added after them
                    ft.setCustomAnimations(R.anim.slide_for_in, R.anim.slide_for_out).replace(R.id.frame_container, fragment).addToBackStack(null).commit();
                }
            });
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            CardView card;
            TextView title1, title2;
            ImageView icon;
            RelativeLayout container;

            public ViewHolder(View itemView) {
                super(itemView);
                card = itemView.findViewById(R.id.cv_list_item);
                title1 = itemView.findViewById(R.id.tvTitle1);
                title2 = itemView.findViewById(R.id.tvTitle2);
                icon = itemView.findViewById(R.id.iv_icon);
                container = itemView.findViewById(R.id.rlExamContainer);
            }
        }

    }

    /**
     * This is the adapter showVideo attaches. Styling for each position comes from
     * Utils.setShapeAndColorOfElement, using the activity passed in as the context.
     */
    private class VideoShapeRecyclerAdapter extends RecyclerView.Adapter<ShapeViewHolder> {
        List<VideoData> videos;
        private Context mContext;

        VideoShapeRecyclerAdapter(List<VideoData> videos, Context mContext) {
            this.videos = videos;
            this.mContext = mContext;
        }

        @NonNull
        @Override
        public ShapeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_item_shape, viewGroup, false);
            return new ShapeViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ShapeViewHolder viewHolder, final int position) {
            Utils.setShapeAndColorOfElement(viewHolder, position, mContext);
            viewHolder.title1.setText(videos.get(position).getName());
            // Only the group name is shown, so the second title line is hidden for every item,
            // including recycled holders.
            viewHolder.title2.setVisibility(View.GONE);

            viewHolder.cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new VideoFragment();
                    Bundle b = new Bundle();
                    b.putParcelableArrayList("video_list", (ArrayList<Video>) videos.get(position).getContent());
                    fragment.setArguments(b);

                    // The transaction is committed as soon as it is built, on the hosting
                    // activity's support fragment manager.
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // animations only apply to operations added after them
                    ft.setCustomAnimations(R.anim.slide_for_in, R.anim.slide_for_out).replace(R.id.frame_container, fragment).addToBackStack(null).commit();
                }
            });
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }
}
