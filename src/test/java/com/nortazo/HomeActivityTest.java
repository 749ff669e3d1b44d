/*
 * One Robolectric test of the start screen's list: it expects six entries and that tapping the one
 * at position 2 starts StudyZoneContainer.
 */
package com.nortazo;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void startListsTheScreensAndOpensTheTappedOne() {
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        ListView list = activity.getListView();

        assertEquals(6, list.getAdapter().getCount());
        // performItemClick goes through the list's item click listener, as a real tap would.
        shadowOf(list).performItemClick(2);
        assertEquals(StudyZoneContainer.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
