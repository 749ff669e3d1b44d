/*
 * Robolectric tests of the enquiry form, with TestBackend as a JUnit rule: answer queues a reply
 * for a named call, and form and calls report what was posted to it. open stores the user's name,
 * email, mobile number and country in the user preferences before the activity starts, queues the
 * question list and checks that the course was sent. The tests walk through the mobile pin check,
 * the field checks in order, the resend timer, the path outside India that skips verification, and
 * the offline dialog.
 */
package com.nortazo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static com.nortazo.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstituteEnquireTest {

    /**
     * Two questions as JSON; the first wraps its text in paragraph markup and a newline, which the
     * list must strip to plain What is the fee?.
     */
    private static final String QUESTIONS = "[{\"id\":\"11\",\"question\":\"<p>What is the fee?</p>\\n\"},{\"id\":\"12\",\"question\":\"Hostel?\"}]";

    @Rule
    public TestBackend backend = new TestBackend();

    private InstituteEnquire activity;

    private InstituteEnquire open(String country, String questions) {
        // Stored before the activity starts so the form opens prefilled; commit writes
        // synchronously, so the values are in place first.
        prefs().edit().putString("user_first_name", "Asha").putString("user_last_name", "Rao")
                .putString("user_email", "asha@example.com").putString("user_contact_no", "9876543210")
                .putString("user_country_name", country).commit();
        // Queued before setup because the activity asks for the question list while starting, and
        // the assert just after reads the form of that call.
        backend.answer("list_app_question_v1", questions);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstituteEnquire.class)
                .putExtra("course", "1").putExtra("institute_ids", "101,102");
        activity = Robolectric.buildActivity(InstituteEnquire.class, intent).setup().get();
        assertEquals("1", backend.form("list_app_question_v1").get("course"));
        // Runs posted main-thread work so the question answer is shown before the test reads the
        // list.
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void tickQuestion(int position) {
        RecyclerView questions = activity.findViewById(R.id.questionRecyclerView);
        ((CheckBox) questions.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.questionCheckbox)).setChecked(true);
    }

    /**
     * Resets toasts first so the result is the toast raised by this click, or null if it raised
     * none.
     */
    private String submit() {
        ShadowToast.reset();
        activity.findViewById(R.id.btnEnquire).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Queues a verification answer carrying the pin, taps verify, checks the posted mobile number
     * and waits until the pin entry row becomes visible.
     */
    private void verify(String pin) {
        backend.answer("mobile_verification", "{\"flag\":\"1\",\"pin\":\"" + pin + "\"}");
        activity.findViewById(R.id.btnVerify).performClick();
        assertEquals("9876543210", backend.form("mobile_verification").get("mobile_no"));
        idleUntil(() -> activity.findViewById(R.id.rlVerify).getVisibility() == View.VISIBLE);
    }

    @Test
    public void verifiedStudentSendsTheEnquiry() {
        open("India", QUESTIONS);
        assertEquals("Asha Rao", ((EditText) activity.findViewById(R.id.nameTxt)).getText().toString());
        assertEquals("asha@example.com", ((EditText) activity.findViewById(R.id.emailTxt)).getText().toString());
        RecyclerView questions = activity.findViewById(R.id.questionRecyclerView);
        assertEquals("What is the fee?", ((TextView) questions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.questionTxt)).getText().toString());

        verify("4321");
        // Typing the matching pin marks the user verified in preferences; three seconds later the
        // button reads verified.
        type(R.id.verifyTxt, "4321");
        assertTrue(prefs().getBoolean("already_verified", false));
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(activity.getString(R.string.verified), ((Button) activity.findViewById(R.id.btnVerify)).getText().toString());

        backend.answer("student_inst_enquiry", "{\"flag\":1}");
        // Only the second question, id 12, is ticked, so ques_id carries just 12; inst_id is the
        // two ids from the intent unchanged.
        tickQuestion(1);
        type(R.id.otherTxt, "Please call me");
        submit();
        Map<String, String> form = backend.form("student_inst_enquiry");
        assertEquals("Asha Rao", form.get("student_name"));
        assertEquals("asha@example.com", form.get("email"));
        assertEquals("9876543210", form.get("mobile_no"));
        assertEquals("Please call me", form.get("student_msg"));
        assertEquals("101,102", form.get("inst_id"));
        assertEquals("12", form.get("ques_id"));
        assertEquals("1", form.get("course_id"));
        assertEquals("1357", form.get("app_id"));
        // The success toast and finishing come once the answer is handled, so the test idles until
        // the screen is finishing.
        idleUntil(() -> activity.isFinishing());
        assertEquals(activity.getString(R.string.enquiry_submitted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitChecksEachFieldInOrder() {
        open("India", QUESTIONS);
        // Each fix moves the error on to the next check: empty name, length 3 to 20, a digit in
        // the name, then email, mobile, a ticked question and a verified mobile.
        type(R.id.nameTxt, "");
        assertEquals("Please enter your name", submit());
        type(R.id.nameTxt, "Al");
        assertEquals("Please enter your name between 3-20 character", submit());
        type(R.id.nameTxt, "Asha 2");
        assertEquals("Please enter first name only character", submit());
        type(R.id.nameTxt, "Asha Rao");
        type(R.id.emailTxt, "asha@");
        assertEquals("Please enter your correct email", submit());
        // Mixed case, dots and a hyphen in the domain must all pass the email check.
        type(R.id.emailTxt, "Asha.Rao@Mail.Example-1.co.in");
        // Nine digits, eleven digits and a letter among ten are all refused; the expected message
        // starts with a space.
        for (String mobile : new String[]{"987654321", "98765432100", "98765a3210"}) {
            type(R.id.etContact, mobile);
            assertEquals(" Please enter your correct mobile number", submit());
        }
        type(R.id.etContact, "9876543210");
        assertEquals(activity.getString(R.string.select_one_question), submit());
        tickQuestion(0);
        assertEquals(activity.getString(R.string.verify_mobile_no), submit());

        // A wrong pin leaves already_verified false, so submitting stays blocked and no enquiry is
        // posted.
        verify("1111");
        type(R.id.verifyTxt, "2222");
        assertFalse(prefs().getBoolean("already_verified", true));
        assertEquals(activity.getString(R.string.verify_mobile_no), submit());
        assertEquals(0, backend.calls("student_inst_enquiry"));
    }

    @Test
    public void resendTurnsOnAfterTwoMinutes() {
        open("India", QUESTIONS);
        verify("5555");
        Button resend = activity.findViewById(R.id.btnResend);
        // Resend starts disabled; 121 seconds covers the two-minute wait, and resend then posts
        // the mobile number with the pin already received.
        assertFalse(resend.isEnabled());

        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertTrue(resend.isEnabled());
        backend.answer("resend_mobile_verification", "{\"flag\":\"1\"}");
        resend.performClick();
        Map<String, String> form = backend.form("resend_mobile_verification");
        assertEquals("9876543210", form.get("mobile_no"));
        assertEquals("5555", form.get("pin"));
    }

    @Test
    public void studentOutsideIndiaIsNotAskedToVerifyAndMayOnlyType() {
        // Outside India the verify button is hidden and, with no questions, only a typed query is
        // required; ques_id is posted as an empty string.
        open("UAE", "[]");
        assertEquals(View.GONE, activity.findViewById(R.id.btnVerify).getVisibility());
        assertEquals(activity.getString(R.string.type_your_query), ((EditText) activity.findViewById(R.id.otherTxt)).getHint().toString());
        assertEquals(activity.getString(R.string.enter_your_query), submit());

        backend.answer("student_inst_enquiry", "{\"flag\":1}");
        type(R.id.otherTxt, "Fees?");
        submit();
        assertEquals("", backend.form("student_inst_enquiry").get("ques_id"));
    }

    @Test
    public void withoutNetworkTheDialogClosesTheScreen() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the activity shows a dialog instead of loading; its positive
        // button finishes the screen and no question list call is made.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity = Robolectric.setupActivity(InstituteEnquire.class);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(0, backend.calls("list_app_question_v1"));
    }
}
