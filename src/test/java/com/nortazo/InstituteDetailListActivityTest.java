/*
 * Robolectric tests of the near-by institute list screen. Before each test, six institutes parsed
 * by Gson from JSON travel in the inst_details extra with course 7. The tests tick row checkboxes,
 * watch the enquire-all button and the limit toast, and read the institute ids, hashes and course
 * carried by the intents the buttons start.
 */
package com.nortazo;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nortazo.edudiscussion.UniProfileActivity;
import com.nortazo.model.InstituteDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen lets all six rows lay out at once so each has a holder; the short one on the
 * scroll test makes rows go off screen and be reused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class InstituteDetailListActivityTest {

    private InstituteDetailListActivity activity;

    @Before
    public void setUp() {
        ArrayList<InstituteDetails> institutes = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            // Only institute 1 gets a logo URL; the others carry an empty logo, and row 1 is
            // expected to show the ic_inst drawable.
            String logo = i == 1 ? "http://localhost:1/logo.png" : "";
            institutes.add(new Gson().fromJson("{\"inst_id\":\"" + i + "\",\"inst_name\":\"Institute " + i
                    + "\",\"inst_hash\":\"hash" + i + "\",\"logo\":\"" + logo + "\"}", InstituteDetails.class));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstituteDetailListActivity.class)
                .putExtra("inst_details", institutes).putExtra("course", "7");
        activity = Robolectric.buildActivity(InstituteDetailListActivity.class, intent).setup().get();
    }

    /**
     * findViewHolderForAdapterPosition gives null for rows not laid out, so callers may only ask
     * for positions currently on screen.
     */
    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.inst_details_recycler);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Checking the box fires its change listener just as a tap would.
     */
    private void tick(int position) {
        ((CheckBox) row(position).findViewById(R.id.checkbox)).setChecked(true);
    }

    private Intent enquireAll() {
        activity.findViewById(R.id.btn_enquiry_all).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tickingInstitutesEnquiresWithAllOfThem() {
        assertEquals("Institute 2", ((TextView) row(1).findViewById(R.id.textViewName)).getText().toString());
        assertEquals(R.drawable.ic_inst, shadowOf(((ImageView) row(1).findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());

        // Enquire-all is hidden after one tick and shown after the second, as the next checks
        // assert.
        tick(0);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_enquiry_all).getVisibility());
        tick(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_enquiry_all).getVisibility());

        Intent started = enquireAll();
        assertEquals(InstituteEnquire.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("course"));
        // Ids are compared as sets because the order of the comma-separated institute_ids is not
        // asserted.
        assertEquals(new HashSet<>(Arrays.asList("1", "3")), new HashSet<>(Arrays.asList(started.getStringExtra("institute_ids").split(","))));
    }

    @Test
    public void aSixthTickIsRefused() {
        // All six rows are ticked: the sixth is unticked again with the limit_reached toast, so
        // five ids reach the enquiry.
        for (int i = 0; i < 6; i++) tick(i);

        assertEquals(activity.getString(R.string.limit_reached), ShadowToast.getTextOfLatestToast());
        assertEquals(false, ((CheckBox) row(5).findViewById(R.id.checkbox)).isChecked());
        assertEquals(5, enquireAll().getStringExtra("institute_ids").split(",").length);
    }

    @Test
    @Config(qualifiers = "w400dp-h150dp")
    public void scrolledRowsShowOnlyTheirOwnTicks() {
        RecyclerView list = activity.findViewById(R.id.inst_details_recycler);
        tick(0);
        tick(1);
        while (list.canScrollVertically(1)) list.scrollBy(0, 20);
        for (int i = 4; i < 6; i++)
            assertFalse(((CheckBox) row(i).findViewById(R.id.checkbox)).isChecked());
        tick(5);
        // Ticks made before scrolling survive: ids 1 and 2 are joined by 6.
        assertEquals(new HashSet<>(Arrays.asList("1", "2", "6")), new HashSet<>(Arrays.asList(enquireAll().getStringExtra("institute_ids").split(","))));
    }

    @Test
    public void rowButtonsOpenTheEnquiryOrTheProfileOfThatInstitute() {
        // Row 3 holds institute 4: its enquire button sends only that id, and its profile button
        // sends inst_hash as inst_id, inst_id as institute_id and src NearByInstitute.
        row(3).findViewById(R.id.btnEnquire).performClick();
        Intent enquiry = shadowOf(activity).getNextStartedActivity();
        assertEquals(InstituteEnquire.class.getName(), enquiry.getComponent().getClassName());
        assertEquals("4", enquiry.getStringExtra("institute_ids"));
        assertEquals("7", enquiry.getStringExtra("course"));

        row(3).findViewById(R.id.btnMicro).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UniProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("hash4", profile.getStringExtra("inst_id"));
        assertEquals("NearByInstitute", profile.getStringExtra("src"));
        assertEquals("7", profile.getStringExtra("course"));
        assertEquals("4", profile.getStringExtra("institute_id"));
        // The two clicks started no third intent.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
