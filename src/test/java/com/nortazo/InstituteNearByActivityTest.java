/*
 * Drives the nearby-institutes screen through Robolectric against the local TestBackend. Each test
 * queues a JSON answer for the course and city list, builds the activity, waits for the loading
 * indicator to hide, then works the course, country, state and city pickers. Every helper uses the
 * activity field that open() sets, so open() must run first in each test. Assertions read the
 * toasts raised, the form fields the backend recorded, and the intent the screen starts.
 */
package com.nortazo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortazo.model.InstituteDetails;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.nortazo.TestBackend.idleUntil;
import static com.nortazo.TestData.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstituteNearByActivityTest {

    /**
     * Engineering lists Pune, Mumbai and Bengaluru in India and Dubai in UAE, while Law lists only
     * Delhi; so after Engineering the countries are India and UAE, India's states are Maharashtra
     * and Karnataka, and UAE has a single state.
     */
    private static final String COURSES = "{\"flag\":1,\"courses\":["
            + "{\"course_id\":\"1\",\"courses_name\":\"Engineering\",\"city\":["
            + "{\"city\":\"Pune\",\"state\":\"Maharashtra\",\"country\":\"India\"},"
            + "{\"city\":\"Mumbai\",\"state\":\"Maharashtra\",\"country\":\"India\"},"
            + "{\"city\":\"Bengaluru\",\"state\":\"Karnataka\",\"country\":\"India\"},"
            + "{\"city\":\"Dubai\",\"state\":\"Dubai\",\"country\":\"UAE\"}]},"
            + "{\"course_id\":\"2\",\"courses_name\":\"Law\",\"city\":[{\"city\":\"Delhi\",\"state\":\"Delhi\",\"country\":\"India\"}]}]}";

    /**
     * Starts a fresh mock server before each test and points the app's base URL property at it;
     * its answers and recorded calls last for the whole test, across several open() calls.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    private InstituteNearByActivity activity;

    @Before
    public void setUp() {
        // The first test expects this stored country to come back as the country field of the
        // course request.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("user_country_name", "India").commit();
        // The screen's header comes from this row; the first test expects center_text2 to read
        // "Institutes Near By".
        sql("INSERT INTO home_element (id, name) VALUES (?, ?)", "435", "Institutes Near By");
    }

    private void open(String answer) {
        // Queued before the activity is built, so the request made at startup already finds its
        // answer.
        backend.answer("list_course_city_v3", answer);
        activity = Robolectric.setupActivity(InstituteNearByActivity.class);
        // form() blocks until the course request has arrived; the following wait then lets the
        // answer fill the spinners before a test touches them.
        backend.form("list_course_city_v3");
        idleUntil(() -> activity.findViewById(R.id.avi).getVisibility() == View.GONE);
    }

    private void select(int spinnerId, String item) {
        Spinner spinner = activity.findViewById(spinnerId);
        // Matches by equals on the adapter item, so the text must match exactly; if nothing
        // matches, the AssertionError names the item rather than leaving the old selection
        // silently in place.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).equals(item)) {
                spinner.setSelection(i);
                // Idling runs the selection listener posted to the main looper, so the dependent
                // spinners are refilled before the next step.
                shadowOf(activity.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(item + " not in the spinner");
    }

    /**
     * Taps the state spinner, ticks the given items in its dialog and presses OK.
     */
    private void tickStates(int... positions) {
        activity.findViewById(R.id.stateSpinner).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Items are clicked in the order given; the hint test relies on this, because ticking the
        // hint after a state gives a different result than ticking it before.
        for (int position : positions) dialog.getListView().performItemClick(null, position, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the OK handler update the spinner and the city picker before the caller
        // asserts.
        shadowOf(activity.getMainLooper()).idle();
    }

    private String submit() {
        // Clearing first means the returned text belongs to this click; with no toast from the
        // click, the result is null rather than an older message.
        ShadowToast.reset();
        activity.findViewById(R.id.btnSubmit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void pickingCourseCountryStateAndCityFindsTheInstitutes() {
        open(COURSES);
        assertEquals("Institutes Near By", ((TextView) activity.findViewById(R.id.center_text2)).getText().toString());
        assertEquals("India", backend.form("list_course_city_v3").get("country"));
        // Queued before submit so the institute request started by the click finds its answer.
        backend.answer("list_institute_v1", "[{\"inst_id\":\"101\",\"inst_name\":\"Pune Tech\",\"inst_hash\":\"h101\",\"logo\":\"\"}]");

        select(R.id.courseSpinner, "Engineering");
        select(R.id.countrySpinner, "India");
        // The position is looked up by name because the order of states is not fixed.
        tickStates(stateIndex("Maharashtra"));
        select(R.id.citySpinner, "Pune");
        activity.findViewById(R.id.btnSubmit).performClick();

        Map<String, String> form = backend.form("list_institute_v1");
        assertEquals("Pune", form.get("city"));
        // The course travels as its id "1" even though the spinner showed "Engineering".
        assertEquals("1", form.get("course"));
        // The list screen starts only after the asynchronous answer arrives, hence the wait.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InstituteDetailListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("course"));
        // The institutes arrive as one serializable extra, which is read back and cast to the list
        // type.
        List<InstituteDetails> institutes = (List<InstituteDetails>) started.getSerializableExtra("inst_details");
        assertEquals("Pune Tech", institutes.get(0).getInstName());
    }

    /**
     * The states of the chosen country come from a set; finds where one of them stands.
     */
    private int stateIndex(String state) {
        // Opens the dialog only to read its items; dismissing it leaves tickStates free to open a
        // fresh one.
        activity.findViewById(R.id.stateSpinner).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.dismiss();
        // Starts at 1 because position 0 holds the hint entry, which the hint test shows as
        // "Select State".
        for (int i = 1; i < dialog.getListView().getAdapter().getCount(); i++)
            if (dialog.getListView().getAdapter().getItem(i).equals(state)) return i;
        throw new AssertionError(state + " not offered");
    }

    @Test
    public void submitChecksCourseCountryStateAndCityInThatOrder() {
        open(COURSES);

        // Each submit names the first choice still missing, in course, country, state, city order.
        assertEquals("Please select Course", submit());
        select(R.id.courseSpinner, "Engineering");
        assertEquals("Please select Country", submit());
        select(R.id.countrySpinner, "India");
        assertEquals("Please select State", submit());
        // Position 1 is the first real state, whichever it is.
        tickStates(1);
        assertEquals("Please select City", submit());
        // None of the refused submits reached the institute endpoint.
        assertEquals(0, backend.calls("list_institute_v1"));
    }

    @Test
    public void statesOfferTheirHintExclusivelyAndEmiratesForUae() {
        open(COURSES);
        select(R.id.courseSpinner, "Engineering");
        select(R.id.countrySpinner, "UAE");
        AppCompatSpinner states = activity.findViewById(R.id.stateSpinner);
        // With UAE chosen, the hint reads "Select Emirates" instead of "Select State".
        assertEquals("Select Emirates", states.getSelectedItem());

        select(R.id.countrySpinner, "India");
        assertEquals("Select State", states.getSelectedItem());
        // a state unticks the hint; the hint then unticks the states
        tickStates(1, 2, 0);
        // After 1, 2, 0 only the hint stays ticked, so OK refuses with this toast, keeps the hint
        // selected and leaves the city picker disabled.
        assertEquals("Please Select State", ShadowToast.getTextOfLatestToast());
        assertEquals("Select State", states.getSelectedItem());
        assertFalse(activity.findViewById(R.id.citySpinner).isEnabled());

        tickStates(stateIndex("Karnataka"));
        assertEquals("Karnataka", states.getSelectedItem());
        assertTrue(activity.findViewById(R.id.citySpinner).isEnabled());
    }

    @Test
    public void changingCountryOrCourseResetsStatesAndCities() {
        open(COURSES);
        select(R.id.courseSpinner, "Engineering");
        select(R.id.countrySpinner, "India");
        tickStates(stateIndex("Maharashtra"));
        select(R.id.citySpinner, "Pune");

        // Changing the country clears the chosen state and disables the city picker, so submit
        // stops at the state again.
        select(R.id.countrySpinner, "UAE");
        assertFalse(activity.findViewById(R.id.citySpinner).isEnabled());
        assertEquals("Please select State", submit());
        // UAE has only Dubai, at position 1.
        tickStates(1);
        select(R.id.citySpinner, "Dubai");

        // Changing the course has the same reset effect, even though India is chosen once more
        // afterwards.
        select(R.id.courseSpinner, "Law");
        select(R.id.countrySpinner, "India");
        assertFalse(activity.findViewById(R.id.citySpinner).isEnabled());
        assertEquals("Please select State", submit());
        assertEquals(0, backend.calls("list_institute_v1"));
    }

    @Test
    public void noCoursesOrNoInstitutesAreReported() {
        // Flag 0 with no courses triggers the toast and hides the picker area and the submit
        // button.
        open("{\"flag\":0,\"courses\":[]}");
        assertEquals("No Data Available", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.relativeSpinner).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnSubmit).getVisibility());

        // A second activity replaces the first in the field; the backend rule is unchanged.
        open(COURSES);
        backend.answer("list_institute_v1", "[]");
        select(R.id.courseSpinner, "Law");
        select(R.id.countrySpinner, "India");
        // For Law in India the only state, Delhi, is at position 1.
        tickStates(1);
        select(R.id.citySpinner, "Delhi");
        ShadowToast.reset();
        activity.findViewById(R.id.btnSubmit).performClick();
        // Waits for the institute request to arrive, then for the toast its empty answer produces.
        backend.form("list_institute_v1");
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No institute found", ShadowToast.getTextOfLatestToast());
    }
}
