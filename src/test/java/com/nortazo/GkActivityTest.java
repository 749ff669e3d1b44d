/*
 * Robolectric tests of the general knowledge grid screen, run against a database seeded through
 * TestData.sql before each test. setUp stores two home elements and five exams, four of them
 * tagged GK. The tests check which exams become tiles, in what order, with which title lines and
 * icons, and which screen a tap starts. The helpers find a tile's holder by adapter position,
 * click its item view and take the next started intent from the shadow activity.
 */
package com.nortazo;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nortazo.util.ShapeViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.nortazo.TestData.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GkActivityTest {

    @Before
    public void setUp() {
        // The General Knowledge name is what the first test reads back as the header in
        // center_text2.
        sql("INSERT INTO home_element (id, name) VALUES (?, ?)", "457", "General Knowledge");
        sql("INSERT INTO home_element (id, name) VALUES (?, ?)", "439", "Universities");
        String exam = "INSERT INTO exam (exam_id, exam_name, exam_title1, exam_title2, tag, status) VALUES (?, ?, ?, ?, ?, 1)";
        // Ids 10001 and 10008 are the exams the tap tests expect to open readings; Banking is
        // tagged BANK and stays off the grid, which leaves four tiles.
        sql(exam, 10001, "Current Affairs", "Current", "Affairs", "GK");
        sql(exam, 77, "Banking", "Banking", "", "BANK");
        sql(exam, 30, "English Aptitude", "Aptitude", "", "GK");
        sql(exam, 10008, "World Affairs", "World", "Affairs", "GK");
        // A null title2 must hide the second line just as the empty title2 of English Aptitude
        // does; History also gets no icon.
        sql(exam, 52, "History", "History", null, "GK");
    }

    /**
     * Stores one test and one reading; the readings tap tests rely on both, while the last test
     * stores only the test and expects the sync screen.
     */
    private static void storeTestAndReading() {
        sql("INSERT INTO test (test_hash, test_name) VALUES (?, ?)", "t1", "Test 1");
        sql("INSERT INTO app_reading (reading_id, title) VALUES (?, ?)", "r1", "Reading 1");
    }

    private ShapeViewHolder tile(GkActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        return (ShapeViewHolder) grid.findViewHolderForAdapterPosition(position);
    }

    /**
     * Clicks the tile's whole item view and returns the intent that the click started, or null if
     * none.
     */
    private Intent tap(GkActivity activity, int position) {
        tile(activity, position).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tappingCurrentAffairsOpensItsReadings() {
        storeTestAndReading();
        GkActivity activity = Robolectric.setupActivity(GkActivity.class);

        assertEquals("General Knowledge", ((TextView) activity.findViewById(R.id.center_text2)).getText().toString());
        Intent started = tap(activity, 0);
        assertEquals(KnowledgeContainer.class.getName(), started.getComponent().getClassName());
        // Current Affairs opens KnowledgeContainer with category CA_ENG and src Knowledge, not the
        // exam screen.
        assertEquals("CA_ENG", started.getStringExtra("category"));
        assertEquals("Current Affairs", started.getStringExtra("exam_name"));
        assertEquals("Knowledge", started.getStringExtra("src"));
    }

    @Test
    public void gridShowsOnlyGkExamsInStoredOrderWithTitlesAndIcons() {
        GkActivity activity = Robolectric.setupActivity(GkActivity.class);
        RecyclerView grid = activity.findViewById(R.id.recycler_view);

        // Five exams are stored but only the four GK ones become tiles, in insertion order:
        // Current, Aptitude, World, History.
        assertEquals(4, grid.getAdapter().getItemCount());
        String[] titles = {"Current", "Aptitude", "World", "History"};
        for (int i = 0; i < titles.length; i++)
            assertEquals(titles[i], tile(activity, i).title1.getText().toString());
        assertEquals(View.VISIBLE, tile(activity, 0).title2.getVisibility());
        assertEquals("Affairs", tile(activity, 0).title2.getText().toString());
        assertEquals(View.GONE, tile(activity, 1).title2.getVisibility());
        assertEquals(View.GONE, tile(activity, 3).title2.getVisibility());

        // Icons are matched by the drawable resource each was created from; History gets none and
        // its icon view is hidden.
        assertEquals(R.drawable.ic_ca_national, shadowOf(tile(activity, 0).icon.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_a_eng, shadowOf(tile(activity, 1).icon.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_ca_international, shadowOf(tile(activity, 2).icon.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, tile(activity, 3).icon.getVisibility());
    }

    @Test
    public void tapOpensWorldAffairsReadingsOrTheExam() {
        storeTestAndReading();
        GkActivity activity = Robolectric.setupActivity(GkActivity.class);

        Intent world = tap(activity, 2);
        assertEquals(KnowledgeContainer.class.getName(), world.getComponent().getClassName());
        assertEquals("CA_INTL_ENG", world.getStringExtra("category"));

        // A non-affairs exam opens ExamContainer with its id as a string, empty type, subcategory,
        // src and tag extras, and no category extra at all.
        Intent exam = tap(activity, 1);
        assertEquals(ExamContainer.class.getName(), exam.getComponent().getClassName());
        assertEquals("30", exam.getStringExtra("exam_id"));
        for (String key : new String[]{"type", "subcategory", "src", "tag"})
            assertEquals("", exam.getStringExtra(key));
        assertNull(exam.getStringExtra("category"));
    }

    @Test
    public void tapWithoutStoredTestsOrReadingsOpensTheSync() {
        // Only a test is stored and no reading, so tapping Current Affairs starts
        // TargetSyncActivity instead of the readings.
        sql("INSERT INTO test (test_hash, test_name) VALUES (?, ?)", "t1", "Test 1");
        GkActivity activity = Robolectric.setupActivity(GkActivity.class);

        assertEquals(TargetSyncActivity.class.getName(), tap(activity, 0).getComponent().getClassName());
    }
}
