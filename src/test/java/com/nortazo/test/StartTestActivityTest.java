/*
 * Robolectric tests of StartTestActivity, the timed question screen, driven through its next,
 * previous and submit buttons, its drawer and its dialogs. Before each test a user id sits in the
 * "user" preferences and a test row t1 is in the database; open() then puts three questions parsed
 * from QUESTIONS into SharedData and builds the activity from an intent with the test's extras.
 * Replies are queued on the TestBackend rule before the click that sends the request, and
 * backend.form gives what the app posted. The tests then check the started intents, toasts,
 * dialogs and the stored test row, idling the main looper so posted work and the countdown run.
 */
package com.nortazo.test;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nortazo.R;
import com.nortazo.ScholarshipContainer;
import com.nortazo.TestBackend;
import com.nortazo.classes.SharedData;
import com.nortazo.db.DatabaseManager;
import com.nortazo.model.Question;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static com.nortazo.TestBackend.idleUntil;
import static com.nortazo.TestData.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTestActivityTest {

    /**
     * The Java escape \\\" puts \" into the string, so these img tags keep their quotes escaped
     * inside the JSON text of QUESTIONS.
     */
    private static final String IMAGE = "<img src=\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP4z8AARwzEcQCukw/x0F8jngAAAABJRU5ErkJggg==\\\"/>";
    private static final String GIF = "<img src=\\\"data:image/gif;base64,R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7\\\"/>";
    /**
     * Question 501 has images before options 2 and 3 and an empty option5; 502 has an image in its
     * description and five options; 503 is plain text with no option5 key. The section names
     * change from Science to General at the second question.
     */
    private static final String QUESTIONS = "["
            + "{\"ques_id\":\"501\",\"ques_description\":\"<p>Red planet?</p>\",\"option1\":\"Venus\",\"option2\":\"<p>" + IMAGE + "Mars</p>\",\"option3\":\"<p>" + GIF + "Jupiter</p>\",\"option4\":\"Mercury\",\"option5\":\"\",\"section_name\":\"Science\",\"user_response\":\"x\"},"
            + "{\"ques_id\":\"502\",\"ques_description\":\"<p>Which flag? " + IMAGE + "</p>\",\"option1\":\"26\",\"option2\":\"27\",\"option3\":\"28\",\"option4\":\"29\",\"option5\":\"30\",\"section_name\":\"General\",\"user_response\":\"\"},"
            + "{\"ques_id\":\"503\",\"ques_description\":\"Anthem?\",\"option1\":\"A\",\"option2\":\"B\",\"option3\":\"C\",\"option4\":\"D\",\"section_name\":\"General\",\"user_response\":\"\"}]";
    /**
     * Canned submit reply with one correct answer out of three (33.33 percent); the result intent
     * and the stored row are checked against these fields.
     */
    private static final String RESULT = "{\"flag\":\"1\",\"percentage\":\"33.33\",\"mark_obtain\":\"1.0\",\"total_correct\":\"1\",\"total_incorrect\":\"0\",\"question_list\":" + QUESTIONS + "}";

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Kept so a test can recreate the same activity instance.
     */
    private ActivityController<StartTestActivity> controller;
    private StartTestActivity activity;

    @Before
    public void setUp() {
        // commit() writes synchronously, so user_id 42 is stored before the activity opens; the
        // submit form must carry it.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("user_id", "42").commit();
        // The row whose attempted, mark_obtain and percentage columns storedResult reads after a
        // submit.
        sql("INSERT INTO test (test_hash, test_name) VALUES (?, ?)", "t1", "GK Test");
        open("Test");
    }

    /**
     * SharedData must be filled before the activity is built, since an empty list there gives the
     * no-questions toast; the intent carries only the count "3".
     */
    private void open(String src) {
        SharedData.setQuestions(Arrays.asList(new Gson().fromJson(QUESTIONS, Question[].class)));
        // time "1" gives a one-minute countdown (00:59 right after setup, completed after 61
        // seconds); the marks are doubles and reach the form as "1.0" and "0.25"; src "Test" leads
        // to ResultActivity and "Scholarship" to the post sync and dialog.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartTestActivity.class)
                .putExtra("test_id", "t1").putExtra("test_name", "GK Test").putExtra("question", "3").putExtra("time", "1")
                .putExtra("exam_id", "457").putExtra("type", "T").putExtra("subcategory", "S").putExtra("activity", "A")
                .putExtra("tag", "G").putExtra("src", src).putExtra("positive_mark", 1.0).putExtra("negative_mark", 0.25);
        controller = Robolectric.buildActivity(StartTestActivity.class, intent).setup();
        activity = controller.get();
    }

    /**
     * Pages that have no view are skipped; an AssertionError is thrown when no QuestionFragment
     * with that position argument is shown.
     */
    private View page(int position) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof QuestionFragment && fragment.getView() != null && fragment.getArguments().getInt("position") == position)
                return fragment.getView();
        throw new AssertionError("question " + position + " not shown");
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after each click lets the work the click posts, such as the page change, run
        // before the next assertion.
        shadowOf(activity.getMainLooper()).idle();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Assumes the row t1 from setUp exists; the openDatabase and closeDatabase calls are paired on
     * DatabaseManager.
     */
    private String[] storedResult() {
        Cursor cursor = DatabaseManager.getInstance().openDatabase().rawQuery("SELECT attempted, mark_obtain, percentage FROM test WHERE test_hash = ?", new String[]{"t1"});
        cursor.moveToFirst();
        String[] row = {cursor.getString(0), cursor.getString(1), cursor.getString(2)};
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return row;
    }

    /**
     * Answers question 501 with option 2, leaves the other two unanswered, submits and follows the
     * canned result through to ResultActivity and the stored row.
     */
    @Test
    public void answeredTestIsSubmittedScoredAndOpensTheResult() {
        assertEquals("GK Test", text(R.id.textViewTestName));
        assertEquals("Science", text(R.id.test_heading));
        assertEquals("1/3", text(R.id.text_view_remaining_question));
        assertEquals("00:59", text(R.id.text_view_remaining_time));

        // radioButton22 is the second option, Mars; it is sent as 501#2, replacing the "x"
        // response the question arrived with, while the unanswered questions are sent as 0.
        page(0).findViewById(R.id.radioButton22).performClick();
        // Two Next clicks reach the last page, the only one where btnSubmit is visible.
        click(R.id.ibNext);
        click(R.id.ibNext);
        backend.answer("ots_result_submit_v5", RESULT);
        click(R.id.btnSubmit);

        Map<String, String> form = backend.form("ots_result_submit_v5");
        assertEquals("42", form.get("user_id"));
        assertEquals("t1", form.get("test_hash"));
        assertEquals("1.0", form.get("positive_mark"));
        assertEquals("0.25", form.get("negative_mark"));
        assertEquals("501#2|502#0|503#0", form.get("ques_string"));
        // The submit reply is handled asynchronously, so this waits for a recorded start; peek
        // leaves the intent for getNextStartedActivity.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("3", result.getStringExtra("tot_ques"));
        assertEquals("1", result.getStringExtra("tot_correct"));
        assertEquals("0", result.getStringExtra("tot_wrong"));
        assertEquals("1.0", result.getStringExtra("marks"));
        assertEquals("t1", result.getStringExtra("test_id"));
        assertEquals("Test", result.getStringExtra("src"));
        // One entry for each question in RESULT's question_list.
        assertEquals(3, SharedData.getResultList().size());
        // attempted becomes 1, and mark_obtain and percentage are copied from RESULT.
        assertEquals(Arrays.asList("1", "1.0", "33.33"), Arrays.asList(storedResult()));
        assertTrue(activity.isFinishing());
    }

    /**
     * Prev is hidden on the first page and Submit until the last, where Next is hidden; the
     * heading follows the section_name of the current question.
     */
    @Test
    public void buttonsFollowTheFirstAndLastQuestion() {
        assertEquals(View.GONE, visibility(R.id.ibPrev));
        assertEquals(View.GONE, visibility(R.id.btnSubmit));
        click(R.id.ibNext);
        assertEquals(View.VISIBLE, visibility(R.id.ibPrev));
        assertEquals(View.VISIBLE, visibility(R.id.ibNext));
        assertEquals("2/3", text(R.id.text_view_remaining_question));
        assertEquals("General", text(R.id.test_heading));
        click(R.id.ibNext);
        assertEquals(View.GONE, visibility(R.id.ibNext));
        assertEquals(View.VISIBLE, visibility(R.id.btnSubmit));
        click(R.id.ibPrev);
        click(R.id.ibPrev);
        assertEquals(View.GONE, visibility(R.id.ibPrev));
        assertEquals(View.VISIBLE, visibility(R.id.ibNext));
    }

    @Test
    public void imagesShowBesideOptionsAndInTheDescription() {
        // The image before the option text becomes the left compound drawable (index 0), leaving
        // only "Mars" as text.
        RadioButton mars = page(0).findViewById(R.id.radioButton22);
        assertEquals("Mars", mars.getText().toString());
        assertNotNull(mars.getCompoundDrawables()[0]);
        RadioButton jupiter = page(0).findViewById(R.id.radioButton33);
        assertEquals("Jupiter", jupiter.getText().toString());
        // the 1x1 GIF, drawn at three times its size
        assertEquals(3, jupiter.getCompoundDrawables()[0].getIntrinsicWidth());
        // Option 5 of question 501 is an empty string, so its button is hidden.
        assertEquals(View.GONE, page(0).findViewById(R.id.radioButton55).getVisibility());

        click(R.id.ibNext);
        // The description of question 502 holds an image, so it is shown in the web view and the
        // plain text view is hidden.
        assertEquals(View.VISIBLE, page(1).findViewById(R.id.webView).getVisibility());
        assertEquals(View.GONE, page(1).findViewById(R.id.textViewQuestion).getVisibility());
    }

    /**
     * The question list of the drawer's navigation fragment, once laid out.
     */
    private RecyclerView navigation() {
        // The drawer's fragment is in the framework FragmentManager, not the support one that
        // page() searches; pending transactions run first so findFragmentById can find it.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(activity.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.frame_layout_fragment_navigation).getView().findViewById(R.id.examRecyclerList);
    }

    @Test
    public void drawerMarksQuestionsUnseenSeenOrAnsweredAndOpensTheTappedOne() {
        page(0).findViewById(R.id.radioButton11).performClick();
        click(R.id.ibNext);
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        RecyclerView list = navigation();
        // By position: question 0 answered (light green), question 1 currently shown but
        // unanswered (yellow), question 2 never shown (white).
        int[] colours = {R.color.md_light_green_300, R.color.md_yellow_100, R.color.white};
        for (int i = 0; i < 3; i++) {
            View card = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.cardView);
            assertEquals(ContextCompat.getColor(activity, colours[i]), ((ColorDrawable) card.getBackground()).getColor());
        }

        // Switches the drawer to its grid, where tile 2 is labelled "3", its one-based number.
        activity.selectFragment(activity.findViewById(R.id.gridTxtView));
        RecyclerView grid = navigation();
        assertEquals("3", ((TextView) grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvCommunityText)).getText().toString());
        // A one-element array because the anonymous listener can only capture effectively final
        // locals; it records that the drawer started settling, that is closing, after the tap.
        final boolean[] closing = {false};
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                closing[0] |= newState == DrawerLayout.STATE_SETTLING;
            }
        });
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(activity.getMainLooper()).idle();

        // Tapping tile 2 moves the pager to item 2, the counter to 3/3 and shows Submit as on the
        // last page.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPagerQuestion)).getCurrentItem());
        assertEquals("3/3", text(R.id.text_view_remaining_question));
        assertEquals(View.VISIBLE, visibility(R.id.btnSubmit));
        assertTrue(closing[0]);
    }

    @Test
    public void alreadyAttemptedTestIsMarkedAttempted() {
        click(R.id.ibNext);
        click(R.id.ibNext);
        // A flag of "already attempt" instead of "1".
        backend.answer("ots_result_submit_v5", "{\"flag\":\"already attempt\"}");
        click(R.id.btnSubmit);
        backend.form("ots_result_submit_v5");
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.result_already_submitted), ShadowToast.getTextOfLatestToast());
        // The row is marked attempted but gets no marks or percentage, and no result screen
        // starts.
        assertEquals(Arrays.asList("1", null, null), Arrays.asList(storedResult()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void scholarshipResultSyncsPostsAndReturnsToScholarships() {
        // Replaces the activity from setUp with one whose src is "Scholarship"; the questions are
        // set again first.
        open("Scholarship");
        backend.answer("sync_post_list_v9", "{\"flag\":\"1\",\"posts\":[{\"post_id\":\"9\",\"title\":\"Results\",\"description\":\"Out\"}],\"max_user_post_sync_id\":\"17\"}");
        click(R.id.ibNext);
        click(R.id.ibNext);
        backend.answer("ots_result_submit_v5", RESULT);
        click(R.id.btnSubmit);

        // With no id stored in the preferences the sync asks from 0; the reply's id 17 is then
        // stored there.
        assertEquals("0", backend.form("sync_post_list_v9").get("max_user_post_sync_id"));
        idleUntil(() -> "17".equals(RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).getString("max_user_post_sync_id", "")));
        Cursor posts = DatabaseManager.getInstance().openDatabase().rawQuery("SELECT title FROM post", null);
        // The one post in the reply is saved to the post table.
        assertEquals(1, posts.getCount());
        posts.close();
        DatabaseManager.getInstance().closeDatabase();

        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.scholarship_result_info), ((TextView) message.findViewById(R.id.tvMessage)).getText().toString());
        message.findViewById(R.id.btnOk).performClick();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScholarshipContainer.class.getName(), back.getComponent().getClassName());
        // Masked so only FLAG_ACTIVITY_CLEAR_TOP is checked, whatever other flags are set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void timeOutOffersSubmitAndBackOffersToLeave() {
        // 61 seconds outlast the one-minute countdown, which ends with the completed text and a
        // dialog offering to submit.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(activity.getString(R.string.completed), text(R.id.text_view_remaining_time));
        backend.answer("ots_result_submit_v5", RESULT);
        ShadowDialog.getLatestDialog().findViewById(R.id.submitdialog).performClick();
        // Nothing was answered, so every question is sent with 0.
        assertEquals("501#0|502#0|503#0", backend.form("ots_result_submit_v5").get("ques_string"));

        // A fresh activity for the back-press path; its exit dialog finishes it and empties
        // SharedData's questions.
        open("Test");
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnexitDone).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(SharedData.getQuestions().isEmpty());
    }

    @Test
    public void recreatedTestKeepsAnswersAndTimeLeft() {
        // radioButton33 is the third option, sent later as 501#3.
        page(0).findViewById(R.id.radioButton33).performClick();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // With SharedData emptied, the questions and checked answer seen after recreation cannot
        // come from it.
        SharedData.clearQuestionList();
        activity = controller.recreate().get();
        shadowOf(activity.getMainLooper()).idle();

        // Twenty seconds had passed on a one-minute clock, so the text must be 00:40 or less; the
        // zero-padded MM:SS form makes the string comparison follow the time, and a restarted
        // clock at 00:59 would fail.
        assertTrue(text(R.id.text_view_remaining_time).compareTo("00:41") < 0);
        assertTrue(((RadioButton) page(0).findViewById(R.id.radioButton33)).isChecked());
        click(R.id.ibNext);
        click(R.id.ibNext);
        backend.answer("ots_result_submit_v5", RESULT);
        click(R.id.btnSubmit);
        assertEquals("501#3|502#0|503#0", backend.form("ots_result_submit_v5").get("ques_string"));
        // the countdown of the activity before recreation ended with it
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void testWithoutQuestionsSaysSoAndItsDrawerStillOpens() {
        // An empty question list, then a second activity built from the same intent.
        SharedData.setQuestions(new ArrayList<Question>());
        activity = Robolectric.buildActivity(StartTestActivity.class, activity.getIntent()).setup().get();
        assertEquals(activity.getString(R.string.no_test_question_available), ShadowToast.getTextOfLatestToast());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }
}
