/*
 * Tests the feedback screen against TestBackend. setUp stores user id 42 in the "user" preferences
 * before building the activity, and submit() types text and presses submit. The tests check the
 * form fields sent, the success toast and closing, the error toast for a refusal or an unparsable
 * reply, that blank text or no network sends nothing, and that the back view finishes the screen.
 */
package com.nortazo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.nortazo.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentFeedbackTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private StudentFeedback activity;

    @Before
    public void setUp() {
        // Written before the activity is built, so the screen can read it and send it as user_id.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("user_id", "42").commit();
        activity = Robolectric.setupActivity(StudentFeedback.class);
    }

    private void submit(String text) {
        ((EditText) activity.findViewById(R.id.message)).setText(text);
        activity.findViewById(R.id.submit).performClick();
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() {
        backend.answer("student_feedback", "{\"flag\":1}");
        submit("Please add more mock tests");

        Map<String, String> form = backend.form("student_feedback");
        assertEquals("42", form.get("user_id"));
        // The request is expected to carry this fixed app_id.
        assertEquals("1357", form.get("app_id"));
        assertEquals("Please add more mock tests", form.get("user_feedback"));
        // The message field is emptied once the feedback has been sent.
        assertEquals("", ((EditText) activity.findViewById(R.id.message)).getText().toString());
        // Finishing follows the asynchronous reply, so the test waits before checking the toast.
        idleUntil(() -> activity.isFinishing());
        assertEquals("Your feedback successfully submitted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusalOrFailureShowsTheErrorAndKeepsTheScreen() {
        // A reply with flag 0 is a refusal: the error toast appears and the screen stays open.
        backend.answer("student_feedback", "{\"flag\":0}");
        submit("Good app");
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // A body that does not parse as JSON is expected to give the same error toast as a
        // refusal.
        backend.answer("student_feedback", "not json");
        submit("Good app");
        // Both conditions are needed: the toast alone could come before the second call has been
        // recorded.
        idleUntil(() -> backend.calls("student_feedback") == 2 && ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void blankTextOrNoNetworkSendsNothing() {
        // Text made only of spaces counts as blank.
        submit("   ");
        assertEquals("Please type your feedback", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen appear offline, so a dialog titled "Network" is
        // shown and no request is made.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        submit("Good app");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Network", dialog.getTitleView().getText().toString());
        assertEquals(0, backend.calls("student_feedback"));
    }

    @Test
    public void backViewClosesTheScreen() {
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
