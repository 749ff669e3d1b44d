/*
 * Shows a fixed menu of six screen names and, when a row is tapped, opens the matching activity by
 * using the row's position to pick from a parallel array of activity classes.
 */
package com.nortazo;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The start: lists the screens that a user opens directly and opens the tapped one.
 */
public class HomeActivity extends ListActivity {

    /**
     * Kept in step with SCREENS: entry i here labels SCREENS[i], so both arrays need the same
     * length and the same order.
     */
    private static final String[] NAMES = {"GK", "Institutes near by", "Study zone",
            "Universities and colleges", "Feedback", "Update"};
    private static final Class<?>[] SCREENS = {GkActivity.class, InstituteNearByActivity.class, StudyZoneContainer.class,
            UniversityAndCollegeActivity.class, StudentFeedback.class, Update.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, NAMES));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The position indexes SCREENS directly, so tapping row 2, "Study zone", starts
        // StudyZoneContainer.
        startActivity(new Intent(this, SCREENS[position]));
    }
}
