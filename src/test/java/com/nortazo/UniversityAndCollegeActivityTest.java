/*
 * Robolectric tests of UniversityAndCollegeActivity that seed the database through TestData.sql
 * before the activity is set up, then read its screen. With a home_element row and three
 * menu_element rows, the heading shows that row's name and the grid holds one tile per menu row.
 * Tapping a tile starts ContentListActivity with that row's category and the caller's name. With
 * empty tables the grid gets no adapter and the heading stays blank.
 */
package com.nortazo;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nortazo.util.ShapeViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.nortazo.TestData.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UniversityAndCollegeActivityTest {

    @Test
    public void gridShowsTheMenuAndATapOpensItsContent() {
        sql("INSERT INTO home_element (id, name) VALUES (?, ?)", "439", "Universities and Colleges");
        String menu = "INSERT INTO menu_element (title1, title2, category) VALUES (?, ?, ?)";
        sql(menu, "National Law Universities", "NLU", "UNI_NLU");
        sql(menu, "Engineering Colleges", "", "UNI_ENG");
        sql(menu, "Private law colleges", "PLC", "UNI_PLC");
        UniversityAndCollegeActivity activity = Robolectric.setupActivity(UniversityAndCollegeActivity.class);
        RecyclerView grid = activity.findViewById(R.id.recycler_view);

        assertEquals("Universities and Colleges", ((TextView) activity.findViewById(R.id.center_text2)).getText().toString());
        assertEquals(3, grid.getAdapter().getItemCount());
        // Tiles 0 and 2 are expected to share ic_clat and tile 1 to show ic_cbse;
        // getCreatedFromResId on the shadow gives the resource each drawable was loaded from.
        int[] icons = {R.drawable.ic_clat, R.drawable.ic_cbse, R.drawable.ic_clat};
        for (int i = 0; i < icons.length; i++) {
            ShapeViewHolder tile = (ShapeViewHolder) grid.findViewHolderForAdapterPosition(i);
            assertEquals(icons[i], shadowOf(tile.icon.getDrawable()).getCreatedFromResId());
        }

        // Position 1 is the Engineering Colleges row, the one with an empty title2, so its
        // category UNI_ENG must arrive as the extra.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("UNI_ENG", started.getStringExtra("category"));
        assertEquals("UniversityAndCollegeActivity", started.getStringExtra("activity"));
    }

    @Test
    public void withoutMenuElementsTheGridStaysEmpty() {
        UniversityAndCollegeActivity activity = Robolectric.setupActivity(UniversityAndCollegeActivity.class);

        // The grid has no adapter at all, rather than an adapter with zero items.
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter());
        assertEquals("", ((TextView) activity.findViewById(R.id.center_text2)).getText().toString());
    }
}
