/*
 * Robolectric test that the Update screen shows its heading and that its update button starts an
 * ACTION_VIEW intent with a market: URI; the shadow records the intent instead of launching
 * anything, and getNextStartedActivity returns it.
 */
package com.nortazo;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void updateButtonOpensTheStorePage() {
        Update activity = Robolectric.setupActivity(Update.class);

        assertEquals("Update Sample Academy", ((TextView) activity.findViewById(R.id.center_text2)).getText().toString());
        activity.findViewById(R.id.update).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.nortazo.sampleacademy", started.getDataString());
    }
}
