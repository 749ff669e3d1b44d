/*
 * Shows the test's questions as a four-column grid of numbered circles inside the navigation
 * drawer, the alternative to the list view that NavigationFragment.newInstance can pick. The
 * fragment arguments fill the inherited questions, choice and test hash, and the adapter shares
 * that list. Each circle's colour comes from the stored user response. A tap marks an untouched
 * question as visited, closes the drawer and asks the host activity to show that position.
 */
package com.nortazo.test;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortazo.R;
import com.nortazo.classes.Utils;
import com.nortazo.model.Question;

import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInUpAnimator;

/**
 * Navigation drawer fragment that shows the question numbers in a grid.
 */
public class NavQuesNumberListFragment extends NavigationFragment {

    private static final String TAG = NavQuesNumberListFragment.class.getSimpleName();

    public NavQuesNumberListFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav_layout, container, false);
        Bundle bundle = getArguments();
        questions = bundle.getParcelableArrayList("questions");
        choice = bundle.getInt("choice");
        testHash = bundle.getString("test_hash");

        RecyclerView rvExams = view.findViewById(R.id.examRecyclerList);
        // Four cells per row, so ten questions give rows of 4, 4 and 2.
        rvExams.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        QuesNumRecyclerAdapter adapter = new QuesNumRecyclerAdapter(questions);
        adapter.notifyDataSetChanged();
        rvExams.setItemAnimator(new FadeInUpAnimator());
        rvExams.setAdapter(adapter);

        return view;
    }

    private class QuesNumRecyclerAdapter extends RecyclerView.Adapter<QuesNumRecyclerAdapter.ViewHolder> {

        List<Question> questions;

        private QuesNumRecyclerAdapter(List<Question> questions) {
            this.questions = questions;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_examlistnum, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // A new oval drawable is built on every bind, so each cell gets its own paint and
            // colour.
            Shape shape = new OvalShape();
            shape.resize(15.0f, 15.0f);
            ShapeDrawable drawable = new ShapeDrawable(shape);
            drawable.getPaint().setColor(getResources().getColor(R.color.white));
            Utils.setBackgroundDrawable(holder.iconLayout, drawable);
            // This follows the list view's rule: an empty response stays white, "0" (stored by a
            // tap on an untouched cell) is yellow, and a real answer such as "2" is light green.
            if (questions.get(position).getUserResponse().isEmpty())
                drawable.getPaint().setColor(getResources().getColor(R.color.white));
            else if (questions.get(position).getUserResponse().equals("0")) {
                //draw yellow dot
                drawable.getPaint().setColor(getResources().getColor(R.color.md_yellow_100));
            } else {
                //draw green dot
                drawable.getPaint().setColor(getResources().getColor(R.color.md_light_green_300));
            }
            // Cells show one-based numbers, so position 0 reads "1".
            holder.iconText.setText(String.valueOf(position + 1));
        }

        @Override
        public int getItemCount() {
            return questions.size();
        }

        /**
         * Each position is its own view type, so a holder built for one cell is never rebound to a
         * different position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            RelativeLayout iconLayout;
            TextView iconText;

            public ViewHolder(View itemView) {
                super(itemView);
                iconLayout = itemView.findViewById(R.id.rlCommunityIcon);
                iconText = itemView.findViewById(R.id.tvCommunityText);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // A real answer is left alone; only an empty response is replaced by "0" before
                // the drawer closes and the host receives the position, test hash and choice.
                if (questions.get(getAdapterPosition()).getUserResponse().isEmpty())
                    questions.get(getAdapterPosition()).setUserResponse("0");
                drawer.closeDrawers();
                listener.onFragmentInteraction(getAdapterPosition(), testHash, choice);
            }
        }
    }
}
