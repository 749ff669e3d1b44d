/*
 * Shows a two-column grid of exam tiles read from the local database under a heading that is also
 * read from it, and routes a tap on a tile to another screen. onCreate runs initViews before
 * initData, because initData fills views that initViews looks up. Each DatabaseManager read is
 * bracketed by openDatabase and closeDatabase on the shared singleton. A tap checks the stored
 * test and reading counts: if either is not positive the user goes to TargetSyncActivity.
 * Otherwise exam ids 10001 and 10008 open KnowledgeContainer with a category, and any other id
 * opens ExamContainer. CaRecyclerAdapter is a second adapter with a cycling color palette and its
 * own id table.
 */
package com.nortazo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortazo.classes.Utils;
import com.nortazo.db.DatabaseManager;
import com.nortazo.model.Exam;
import com.nortazo.util.ShapeViewHolder;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.animators.ScaleInAnimator;

/**
 * Screen that lists exams as tiles; it holds no exam state of its own beyond what the adapter
 * keeps.
 */
public class GkActivity extends AppCompatActivity {
    /**
     * Heading above the grid, filled from the database in initData.
     */
    TextView centerText;
    private static final String TAG = GkActivity.class.getSimpleName();

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setContentView must come before initViews, because findViewById searches the inflated
        // layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_list);
        initViews();
        initData();
    }


    /**
     * Looks up the grid and heading views and gives the grid two columns; both fields must be set
     * before initData runs.
     */
    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        centerText = findViewById(R.id.center_text2);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
    }

    private void initData() {
        // The database is closed again straight after the reads, so the list is fetched once per
        // onCreate and is not refreshed while the screen stays open.
        DatabaseManager.getInstance().openDatabase();
        centerText.setText(DatabaseManager.getInstance().getHomeElementName("457"));
        List<Exam> gkExams = DatabaseManager.getInstance().getGkExams();
        DatabaseManager.getInstance().closeDatabase();

        // The item animator scales items as the data set changes, and the ScaleInAnimationAdapter
        // wrapper scales each row in as it is first bound.
        CaShapeRecyclerAdapter adapter = new CaShapeRecyclerAdapter(gkExams);
        recyclerView.setItemAnimator(new ScaleInAnimator());
        ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(adapter);
        recyclerView.setAdapter(scaleInAnimationAdapter);
    }


    /**
     * Binds each Exam to a shaped tile and attaches the click routing; the list given to the
     * constructor is used as is and must not be null.
     */
    private class CaShapeRecyclerAdapter extends RecyclerView.Adapter<ShapeViewHolder> {
        List<Exam> exams;

        public CaShapeRecyclerAdapter(List<Exam> exams) {
            this.exams = exams;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public int getItemCount() {
            return exams.size();
        }

        @Override
        public ShapeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_item_shape, viewGroup, false);
            return new ShapeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ShapeViewHolder holder, final int position) {
            // Utils sets the tile's shape and color from its position, so the same exam can look
            // different if the list order changes.
            Utils.setShapeAndColorOfElement(holder,position,GkActivity.this);

            holder.title1.setText(exams.get(position).getExamTitle1());

            // Title2 is shown only when it is non-null and non-empty; the explicit GONE is needed
            // because a recycled holder may still show the previous row's second title.
            if (exams.get(position).getExamTitle2() != null && !exams.get(position).getExamTitle2().isEmpty()) {
                holder.title2.setVisibility(View.VISIBLE);
                holder.title2.setText(exams.get(position).getExamTitle2());
            } else
                holder.title2.setVisibility(View.GONE);

            // Reset to visible on every bind because the default branch below hides the icon, and
            // that setting would otherwise stick to a recycled holder.
            holder.icon.setVisibility(View.VISIBLE);

            // Icon chosen by exam id, for example id 30 gives the English icon and an id such as
            // 12 matches no case and hides the icon.
            switch (exams.get(position).getExamId()) {
                case 10001:
                    holder.icon.setImageResource(R.drawable.ic_ca_national);
                    break;
                case 30:
                    holder.icon.setImageResource(R.drawable.ic_a_eng);
                    break;
                case 35:
                    holder.icon.setImageResource(R.drawable.ic_a_hin);
                    break;
                case 10008:
                    holder.icon.setImageResource(R.drawable.ic_ca_international);
                    break;
                default:
                    holder.icon.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick :");

                    // Counts are read at click time rather than at bind time, so a sync that
                    // finished after the grid was drawn takes effect on the next tap.
                    DatabaseManager.getInstance().openDatabase();
                    long appReadingCount = DatabaseManager.getInstance().getAppReadingCount();
                    long testCount = DatabaseManager.getInstance().getTestCount();
                    DatabaseManager.getInstance().closeDatabase();
                    // Both counts must be positive; with zero tests or zero reading records, every
                    // tile sends the user to the sync screen instead.
                    if (testCount > 0 && appReadingCount > 0) {
                        if (exams.get(position).getExamId() == 10001 || exams.get(position).getExamId() == 10008) {
                            Intent intent = new Intent(GkActivity.this, KnowledgeContainer.class);
                            // Maps the id to the category extra: 10001 gives CA_ENG and 10008
                            // gives CA_INTL_ENG.
                            switch (exams.get(position).getExamId()) {
                                case 10001:
                                    intent.putExtra("category", "CA_ENG");
                                    break;
                                case 10008:
                                    intent.putExtra("category", "CA_INTL_ENG");
                                    break;
                                default:
                                    Toast.makeText(GkActivity.this, "No data available for this", Toast.LENGTH_SHORT).show();
                                    return;
                            }
                            intent.putExtra("exam_name", exams.get(position).getExamName());
                            Log.d(TAG, "onClick:  exam name is :" + exams.get(position).getExamName());
                            intent.putExtra("src", "Knowledge");
                            startActivity(intent);
                            // Called right after startActivity so the forward slide animation
                            // replaces the default transition.
                            GkActivity.this.overridePendingTransition(R.anim.slide_for_in, R.anim.slide_for_out);
                        } else {
                            Intent intent = new Intent(GkActivity.this, ExamContainer.class);
                            // The id is sent as a String, and the remaining extras are empty
                            // strings rather than absent.
                            intent.putExtra("exam_id", String.valueOf(exams.get(position).getExamId()));
                            intent.putExtra("type", "");
                            intent.putExtra("subcategory", "");
                            intent.putExtra("src", "");
                            intent.putExtra("tag", "");
                            startActivity(intent);
                            GkActivity.this.overridePendingTransition(R.anim.slide_for_in, R.anim.slide_for_out);
                        }
                    } else {
                        // Sync screen shown when the local data lacks tests or reading records.
                        Intent intent = new Intent(GkActivity.this, TargetSyncActivity.class);
                        startActivity(intent);
                        GkActivity.this.overridePendingTransition(R.anim.slide_for_in, R.anim.slide_for_out);
                    }
                }
            });

        }
    }

    /**
     * Adapter with the same click routing as CaShapeRecyclerAdapter, but it inflates
     * exam_item_new, colors each row from a palette, uses its own id table, and starts activities
     * through its activity field instead of the outer instance.
     */
    private class CaRecyclerAdapter extends RecyclerView.Adapter<CaRecyclerAdapter.ViewHolder> {
        List<Exam> exams;
        GkActivity activity;

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public int getItemCount() {
            return exams.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.exam_item_new, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            holder.title1.setText(exams.get(position).getExamTitle1());

            if (exams.get(position).getExamTitle2() != null && !exams.get(position).getExamTitle2().isEmpty()) {
                holder.title2.setVisibility(View.VISIBLE);
                holder.title2.setText(exams.get(position).getExamTitle2());
            } else
                holder.title2.setVisibility(View.GONE);

            // icon and background color per exam
            holder.icon.setVisibility(View.VISIBLE);

            // Eight colors; the index below cycles through them by position.
            String[] colorsList = new String[]{"#8063C5", "#2B9ABB", "#FB6060", "#88CC45", "#FFB937", "#52BBDB", "#8A4B9E", "#F36A43"};

            // Colors repeat every eight rows, for example position 10 gives 10 % 8 = 2, which is
            // "#FB6060".
            holder.container.setBackgroundColor(Color.parseColor(colorsList[position % 8]));
            // Ids 100057, 100058 and 10002 get icons; any other id hides the whole container
            // rather than only the icon.
            switch (exams.get(position).getExamId()) {
                case 100057:
                    holder.icon.setImageResource(R.drawable.ic_a_eng);
                    break;
                case 100058:
                    holder.icon.setImageResource(R.drawable.ic_a_hin);
                    break;
                case 10002:
                    holder.icon.setImageResource(R.drawable.ic_ca_national);
                    break;
                default:
                    holder.container.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick :");

                    DatabaseManager.getInstance().openDatabase();
                    long appReadingCount = DatabaseManager.getInstance().getAppReadingCount();
                    long testCount = DatabaseManager.getInstance().getTestCount();
                    DatabaseManager.getInstance().closeDatabase();
                    if (testCount > 0 && appReadingCount > 0) {
                        // Only id 10002 goes to KnowledgeContainer, always with category CA_ENG.
                        if (exams.get(position).getExamId() == 10002) {
                            Intent intent = new Intent(activity, KnowledgeContainer.class);
                            intent.putExtra("category", "CA_ENG");
                            intent.putExtra("exam_name", exams.get(position).getExamName());
                            Log.d(TAG, "onClick:  exam name is :" + exams.get(position).getExamName());
                            intent.putExtra("src", "Knowledge");
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.slide_for_in, R.anim.slide_for_out);
                        } else {
                            Intent intent = new Intent(activity, ExamContainer.class);
                            intent.putExtra("exam_id", String.valueOf(exams.get(position).getExamId()));
                            intent.putExtra("type", "");
                            intent.putExtra("subcategory", "");
                            intent.putExtra("src", "");
                            intent.putExtra("tag", "");
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.slide_for_in, R.anim.slide_for_out);
                        }
                    } else {
                        Intent intent = new Intent(activity, TargetSyncActivity.class);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_for_in, R.anim.slide_for_out);
                    }
                }
            });
        }

        /**
         * Holds the row's container, both titles and the icon, looked up once when the row is
         * created.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView title1, title2;
            RelativeLayout container;
            ImageView icon;

            public ViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.rlExamContainer);
                title1 = itemView.findViewById(R.id.tvTitle1);
                title2 = itemView.findViewById(R.id.tvTitle2);
                icon = itemView.findViewById(R.id.iv_icon);
            }
        }
    }
}
