/*
 * Tests the institute profile screen. open() builds it with an intent carrying the institute hash,
 * a source name, a course and an institute id. The source decides where the profile comes from.
 * "NearByInstitute" fetches from get_career_inst_details and offers the enquiry button. The other
 * sources read a stored career_institute row first, fetch only when there is none, and hide the
 * enquiry button. An answer with no institute in it raises a toast.
 */
package com.nortazo;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortazo.edudiscussion.UniProfileActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.nortazo.TestBackend.idleUntil;
import static com.nortazo.TestData.sql;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UniProfileActivityTest {

    /**
     * Only tab1 and tab3 have names, so two tabs are expected. The empty logo tests the fallback
     * image, and tab1_text carries HTML markup.
     */
    private static final String PROFILE = "{\"inst_hash\":\"pit101\",\"inst_name\":\"Pune Tech\",\"city\":\"Pune\",\"state\":\"MH\","
            + "\"title1\":\"Engineering\",\"title2\":\"Since 1985\",\"logo\":\"\","
            + "\"tab1_name\":\"About\",\"tab1_text\":\"<b>Six</b> departments\",\"tab2_name\":\"\",\"tab2_text\":\"\","
            + "\"tab3_name\":\"Courses\",\"tab3_text\":\"\",\"tab4_name\":\"\",\"tab4_text\":\"\",\"tab5_name\":\"\",\"tab5_text\":\"\"}";

    @Rule
    public TestBackend backend = new TestBackend();

    private UniProfileActivity open(String src) {
        // The inst_id extra is expected to be sent as the inst_hash form field.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UniProfileActivity.class)
                .putExtra("inst_id", "pit101").putExtra("src", src).putExtra("course", "1").putExtra("institute_id", "101");
        // setup() runs the activity through create, start and resume, so a fetch has already begun
        // when this returns.
        return Robolectric.buildActivity(UniProfileActivity.class, intent).setup().get();
    }

    private static String text(UniProfileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void nearByProfileComesFromTheServerAndOffersTheEnquiry() {
        backend.answer("get_career_inst_details", PROFILE);
        final UniProfileActivity activity = open("NearByInstitute");
        Map<String, String> form = backend.form("get_career_inst_details");
        assertEquals("pit101", form.get("inst_hash"));
        assertEquals("1357", form.get("app_id"));
        // The name appears only after the asynchronous answer, hence the wait.
        idleUntil(() -> text(activity, R.id.tvInstName).equals("Pune Tech"));

        // title1 and title2 are joined with ", ".
        assertEquals("Engineering, Since 1985", text(activity, R.id.tvInstDetails));
        // An empty logo leaves the ic_my_school drawable in place.
        assertEquals(R.drawable.ic_my_school, shadowOf(((ImageView) activity.findViewById(R.id.inst_image)).getDrawable()).getCreatedFromResId());
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        // Tabs with empty names are skipped, so Courses moves to position 1.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Courses", tabs.getTabAt(1).getText().toString());

        activity.findViewById(R.id.btnEnquire).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InstituteEnquire.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("course"));
        // The enquiry screen gets the institute_id extra under the plural key institute_ids.
        assertEquals("101", started.getStringExtra("institute_ids"));
    }

    @Test
    public void otherSourcesReadTheStoredInstituteFirst() {
        // The stored row has an empty title1, so the details below show "Autonomous" alone,
        // without a joining comma.
        sql("INSERT INTO career_institute (inst_hash, inst_name, city, state, title1, title2, logo, tab1_name, tab2_name, tab3_name, tab4_name, tab5_name, "
                        + "tab1_text, tab2_text, tab3_text, tab4_text, tab5_text) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                "pit101", "Stored Tech", "Pune", "MH", "", "Autonomous", "", "About", "", "", "", "", "Text", "", "", "", "");
        UniProfileActivity stored = open("Career");
        // The stored row is shown as soon as setup returns, with no wait and no request.
        assertEquals("Stored Tech", text(stored, R.id.tvInstName));
        assertEquals("Autonomous", text(stored, R.id.tvInstDetails));
        assertEquals(View.GONE, stored.findViewById(R.id.btnEnquire).getVisibility());

        // With the row gone, the same source has to fetch from the server.
        sql("DELETE FROM career_institute");
        backend.answer("get_career_inst_details", PROFILE);
        final UniProfileActivity fetched = open("Career");
        idleUntil(() -> text(fetched, R.id.tvInstName).equals("Pune Tech"));
        // Only this open made a call; the stored-row open made none.
        assertEquals(1, backend.calls("get_career_inst_details"));
        assertEquals(View.GONE, fetched.findViewById(R.id.btnEnquire).getVisibility());
    }

    @Test
    public void answerWithoutAnInstituteIsReported() {
        // An empty object has no institute fields, which triggers the "No institute available"
        // toast.
        backend.answer("get_career_inst_details", "{}");
        // The "Scholarship" source also fetches here, because no stored row exists.
        open("Scholarship");
        backend.form("get_career_inst_details");
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No institute available", ShadowToast.getTextOfLatestToast());
    }
}
