/*
 * Shows every question of a test as a vertical list of cards inside the navigation drawer, each
 * card holding the question's HTML description and its number. The fragment arguments fill the
 * inherited questions, choice and test hash fields, and the adapter reads that same list. Each
 * card is coloured by the stored user response. A tap marks an untouched question as visited,
 * closes the drawer and reports the position to the host activity.
 */
package com.nortazo.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortazo.R;
import com.nortazo.classes.URLImageParser;
import com.nortazo.classes.Utils;
import com.nortazo.model.Question;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.SlideInLeftAnimationAdapter;
import jp.wasabeef.recyclerview.animators.FadeInLeftAnimator;

/**
 * Navigation drawer fragment that lists the questions with their descriptions.
 */
public class NavQuesListFragment extends NavigationFragment {

    private static final String TAG = NavQuesListFragment.class.getSimpleName();

    public NavQuesListFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav_layout, container, false);

        Bundle bundle = getArguments();
        // The arguments must have been filled by NavigationFragment.newInstance, which stores
        // these three keys.
        questions = bundle.getParcelableArrayList("questions");
        choice = bundle.getInt("choice");
        testHash = bundle.getString("test_hash");

        RecyclerView rvExams = view.findViewById(R.id.examRecyclerList);
        rvExams.setLayoutManager(new LinearLayoutManager(getActivity()));

        QuesListRecyclerAdapter adapter = new QuesListRecyclerAdapter(questions);
        adapter.notifyDataSetChanged();

        rvExams.setItemAnimator(new FadeInLeftAnimator());
        // The wrapper makes rows slide in from the left as they are bound, while
        // FadeInLeftAnimator handles later item changes.
        rvExams.setAdapter(new SlideInLeftAnimationAdapter(adapter));

        return view;
    }

    private class QuesListRecyclerAdapter extends RecyclerView.Adapter<QuesListRecyclerAdapter.ViewHolder> {

        List<Question> questions;

        private QuesListRecyclerAdapter(List<Question> questions) {
            this.questions = questions;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_examslist, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The description is parsed as HTML, with URLImageParser given the TextView and
            // activity to supply images for img tags, and trailing blank lines are then trimmed.
            holder.questionText.setText(Utils.removeTrailingWhiteLines(Html.fromHtml(questions.get(position).getQuesDescription(), new URLImageParser(holder.questionText, getActivity()), null)));
            // Numbers are one-based, so position 0 shows "Q1".
            holder.questionNumber.setText("Q" + (position + 1));
            // An empty response is white, "0" (what a tap on an untouched row stores) is yellow,
            // and any other value such as "3" is light green.
            if (questions.get(position).getUserResponse().isEmpty())
                Utils.setBackgroundColor(getActivity(), holder.cardView, R.color.white);
            else if (questions.get(position).getUserResponse().equals("0"))
                Utils.setBackgroundColor(getActivity(), holder.cardView, R.color.md_yellow_100);
            else
                Utils.setBackgroundColor(getActivity(), holder.cardView, R.color.md_light_green_300);
        }

        @Override
        public int getItemCount() {
            return questions.size();
        }

        /**
         * Returning the position gives every row its own view type, so a holder built for one row
         * is never rebound to a different position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView questionText, questionNumber;
            CardView cardView;

            public ViewHolder(View itemView) {
                super(itemView);

                questionText = itemView.findViewById(R.id.textExam);
                questionNumber = itemView.findViewById(R.id.question_number);
                cardView = itemView.findViewById(R.id.cardView);

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Only an empty response becomes "0", so a tap never overwrites a real answer.
                if (questions.get(getAdapterPosition()).getUserResponse().isEmpty())
                    questions.get(getAdapterPosition()).setUserResponse("0");
                // drawer comes from setDrawer on the base class and must be set before any tap;
                // the host is then told the position along with the test hash and choice.
                drawer.closeDrawers();
                listener.onFragmentInteraction(getAdapterPosition(), testHash, choice);
            }
        }
    }
}
