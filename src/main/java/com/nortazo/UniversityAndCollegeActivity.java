/*
 * Shows a two-column grid of menu entries read from the local database and opens
 * ContentListActivity with the tapped entry's category. onCreate builds the views first and then
 * loads data, because loadUniversitiesFromDb writes into centerTitle and recyclerView. The
 * database is opened, read for the header text and the menu list, and closed before any adapter
 * exists, so binding works only from the returned list. All three adapters handle taps the same
 * way: they put the chosen category and this class's simple name into the launch intent.
 * FERecyclerAdapter and FEShapeRecyclerAdapter read the activity's listExam field, which
 * loadUniversityList fills with three fixed entries, while MenuRecyclerAdapter holds its own list.
 */
package com.nortazo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortazo.classes.Utils;
import com.nortazo.db.DatabaseManager;
import com.nortazo.model.Exam;
import com.nortazo.model.MenuElement;
import com.nortazo.util.ShapeViewHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.animators.FadeInLeftAnimator;

public class UniversityAndCollegeActivity extends Activity {
    Intent launchIntent = null;

    /**
     * Used as the log tag and also sent as the "activity" extra, so ContentListActivity receives
     * this class's simple name.
     */
    private static final String TAG = UniversityAndCollegeActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private TextView centerTitle;
    /**
     * Set only by loadUniversityList; FERecyclerAdapter and FEShapeRecyclerAdapter read it
     * directly, so it must be filled before either adapter is attached.
     */
    private List<Exam> listExam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exam_fragment);
        // initView has to run before initData, because loading writes to centerTitle and
        // recyclerView, which stay null until they are looked up there.
        initView();
        initData();
    }

    private void initView() {
        centerTitle = findViewById(R.id.center_text2);
        recyclerView = findViewById(R.id.recycler_view);
        // Two columns, filled left to right, so positions 0 and 1 share the first row and position
        // 2 starts the second.
        GridLayoutManager lLayout = new GridLayoutManager(UniversityAndCollegeActivity.this, 2);
        recyclerView.setLayoutManager(lLayout);
    }

    private void initData() {
        Log.d(TAG, "initData");
        loadUniversitiesFromDb();
    }

    private void loadUniversitiesFromDb() {
        Log.d(TAG, "loadUniversitiesFromDb: ");
        final List<MenuElement> menuElements;
        // Both reads happen between open and close; after close the adapter depends only on the
        // menuElements list returned here.
        DatabaseManager.getInstance().openDatabase();
        // The header title is looked up in the database by a fixed key rather than set from
        // resources.
        centerTitle.setText(DatabaseManager.getInstance().getHomeElementName("439"));
        menuElements = DatabaseManager.getInstance().getMenuElements();
        DatabaseManager.getInstance().closeDatabase();

        // With a null or empty list no adapter is set, so the grid stays blank while the header
        // text still shows.
        if (menuElements != null && menuElements.size() > 0) {
            MenuRecyclerAdapter adapter = new MenuRecyclerAdapter(menuElements);
            recyclerView.setItemAnimator(new FadeInLeftAnimator());
            // ScaleInAnimationAdapter wraps the real adapter so items scale in as they are bound,
            // and FadeInLeftAnimator handles item add and remove animations.
            recyclerView.setAdapter(new ScaleInAnimationAdapter(adapter));
        }
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition is called right after finish, so the slide-back animations
        // replace the default closing transition.
        finish();
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

    /**
     * Builds three fixed entries with ids 101 to 103 and status 1, then attaches FERecyclerAdapter
     * over them. Each tag later becomes the category passed on tap; for example, tapping the
     * second entry sends "UNI_GLC".
     */
    private void loadUniversityList() {
        Log.d(TAG, "loadUniversityList: ");
        listExam = new ArrayList<>();

        Exam universityGroup1 = new Exam();
        universityGroup1.setExamId(101);
        universityGroup1.setExamName("National Law Universities");
        universityGroup1.setTag("UNI_NLU");
        universityGroup1.setExamTitle1("UNI_NLU");
        universityGroup1.setStatus(1);
        listExam.add(universityGroup1);

        Exam universityGroup2 = new Exam();
        universityGroup2.setExamId(102);
        universityGroup2.setExamName("Govt. Law Universities");
        universityGroup2.setTag("UNI_GLC");
        universityGroup2.setExamTitle1("UNI_GLC");
        universityGroup2.setStatus(1);
        listExam.add(universityGroup2);

        Exam universityGroup3 = new Exam();
        universityGroup3.setExamId(103);
        universityGroup3.setExamName("Private  Law Universities");
        universityGroup3.setTag("UNI_PLC");
        universityGroup3.setExamTitle1("UNI_PLC ");
        universityGroup3.setStatus(1);
        listExam.add(universityGroup3);

        if (listExam != null && listExam.size() > 0) {
            FERecyclerAdapter adapter = new FERecyclerAdapter();
            recyclerView.setItemAnimator(new FadeInLeftAnimator());
            recyclerView.setAdapter(new ScaleInAnimationAdapter(adapter));
        }
    }

    /**
     * Binds listExam entries into exam_item_new cards, using a background colour that repeats
     * every eight items and an icon chosen from the entry's name.
     */
    private class FERecyclerAdapter extends RecyclerView.Adapter<FERecyclerAdapter.ViewHolder> {
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public int getItemCount() {
            // Reads the outer listExam, which must be non-null whenever this adapter is attached.
            return listExam.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.title1.setText(listExam.get(position).getExamName());
            // A null or empty second title is hidden with GONE, so it takes no space. The else
            // branch is needed because a recycled holder may still show an earlier item's text and
            // visibility.
            if (listExam.get(position).getExamTitle2() != null && !listExam.get(position).getExamTitle2().isEmpty()) {
                holder.title2.setVisibility(View.VISIBLE);
                holder.title2.setText(listExam.get(position).getExamTitle2());
            } else {
                holder.title2.setVisibility(View.GONE);
            }
            holder.icon.setVisibility(View.VISIBLE);

            // The match is case-sensitive on "law" or "Law" only. "National Law Universities"
            // matches and gets ic_clat, while a name containing only "LAW" falls through to
            // ic_cbse.
            if (listExam.get(position).getExamName().contains("law") || listExam.get(position).getExamName().contains("Law"))
                holder.icon.setImageResource(R.drawable.ic_clat);
            else
                holder.icon.setImageResource(R.drawable.ic_cbse);

            // The table has eight entries and position % 8 picks one, so position 10 gives 10 % 8
            // = 2, the third entry.
            String[] colors = {"#8063C5", "#2B9ABB", "#FB6060", "#88CC45", "#FFB937", "#52BBDB", "#8A4B9E", "#F36A43"};
            holder.container.setBackgroundColor(Color.parseColor(colors[position % 8]));
            // The listener captures the bound position, and the tag at that position becomes the
            // "category" extra for ContentListActivity.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick :" + listExam.get(position).getTag());
                    Intent inst = new Intent(UniversityAndCollegeActivity.this, ContentListActivity.class);
                    inst.putExtra("category", listExam.get(position).getTag());
                    inst.putExtra("activity", TAG);
                    startActivity(inst);
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_item_new, parent, false);
            return new ViewHolder(itemView);
        }

        /**
         * Looks up the four child views once for each inflated card, so binding does not search
         * the view tree again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView title1, title2;
            ImageView icon;
            RelativeLayout container;

            public ViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.rlExamContainer);
                title1 = itemView.findViewById(R.id.tvTitle1);
                title2 = itemView.findViewById(R.id.tvTitle2);
                icon = itemView.findViewById(R.id.iv_icon);
            }
        }

    }

    /**
     * Has the same data, title handling and tap behaviour as FERecyclerAdapter, but inflates
     * home_item_shape cards and leaves per-position styling to Utils.setShapeAndColorOfElement
     * instead of the local colour table.
     */
    private class FEShapeRecyclerAdapter extends RecyclerView.Adapter<ShapeViewHolder> {
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public int getItemCount() {
            return listExam.size();
        }

        @Override
        public void onBindViewHolder(ShapeViewHolder holder, final int position) {
            // Styling runs first, and the text and icon settings below are applied after it for
            // the same holder.
            Utils.setShapeAndColorOfElement(holder, position, UniversityAndCollegeActivity.this);

            holder.title1.setText(listExam.get(position).getExamName());
            if (listExam.get(position).getExamTitle2() != null && !listExam.get(position).getExamTitle2().isEmpty()) {
                holder.title2.setVisibility(View.VISIBLE);
                holder.title2.setText(listExam.get(position).getExamTitle2());
            } else {
                holder.title2.setVisibility(View.GONE);
            }
            holder.icon.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick :");
                    Intent inst = new Intent(UniversityAndCollegeActivity.this, ContentListActivity.class);
                    inst.putExtra("category", listExam.get(position).getTag());
                    inst.putExtra("activity", TAG);
                    startActivity(inst);
                }
            });
        }

        @Override
        public ShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_shape, parent, false);
            return new ShapeViewHolder(itemView);
        }

    }

    /**
     * Binds MenuElement rows loaded from the database; tapping a row passes that row's getCategory
     * value, not a tag, as the "category" extra.
     */
    private class MenuRecyclerAdapter extends RecyclerView.Adapter<ShapeViewHolder> {
        List<MenuElement> menuElements;
        /**
         * The constructor sets this to true, which selects the Utils shape styling in
         * onBindViewHolder.
         */
        boolean isShape;

        public MenuRecyclerAdapter(List<MenuElement> menuElements) {
            this.menuElements = menuElements;
            isShape = true;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public int getItemCount() {
            return menuElements.size();
        }

        @Override
        public void onBindViewHolder(ShapeViewHolder holder, int position) {
            Log.d(TAG, "onBindViewHolder: isshape :" + isShape);
            if (isShape) {
                Utils.setShapeAndColorOfElement(holder, position, UniversityAndCollegeActivity.this);
            } else {
                // This styling picks the card colour by position % 8, hides the count, sets
                // wrap-content size and uses content padding of 5 pixels on top and 30 on the
                // bottom.
                String[] colors = {"#8063C5", "#2B9ABB", "#FB6060", "#88CC45", "#FFB937", "#52BBDB", "#8A4B9E", "#F36A43"};
                holder.cv.setCardBackgroundColor(Color.parseColor(colors[position % 8]));

                holder.count.setVisibility(View.GONE);
                holder.cv.setUseCompatPadding(true);
                float heightPixels = Utils.convertDpToPixel(getResources().getDimension(R.dimen.exam_height));
                Log.d(TAG, "onBindViewHolder: height :" + holder.cv.getHeight() + " " + heightPixels);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                holder.cv.setLayoutParams(params);
                holder.cv.setContentPadding(0, 5, 0, 30);
            }
            // getTitle1 must be non-null, since it is both displayed here and searched for "law"
            // below.
            holder.title1.setText(menuElements.get(position).getTitle1());
            if (menuElements.get(position).getTitle2() != null && !menuElements.get(position).getTitle2().isEmpty()) {
                holder.title2.setVisibility(View.VISIBLE);
                holder.title2.setText(menuElements.get(position).getTitle2());
            } else {
                holder.title2.setVisibility(View.GONE);
            }
            holder.icon.setVisibility(View.VISIBLE);

            // Uses the same case-sensitive law test as FERecyclerAdapter, applied to title1.
            if (menuElements.get(position).getTitle1().contains("law") || menuElements.get(position).getTitle1().contains("Law"))
                holder.icon.setImageResource(R.drawable.ic_clat);
            else
                holder.icon.setImageResource(R.drawable.ic_cbse);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick :" + menuElements.get(position).getCategory());
                    Intent inst = new Intent(UniversityAndCollegeActivity.this, ContentListActivity.class);
                    inst.putExtra("category", menuElements.get(position).getCategory());
                    inst.putExtra("activity", TAG);
                    startActivity(inst);
                }
            });
        }

        @Override
        public ShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_shape, parent, false);
            return new ShapeViewHolder(itemView);
        }

    }
}
