/*
 * Runs a timed multiple-choice test: questions come from SharedData on a fresh start, or from the
 * saved state bundle after recreation, and are shown one per page in a ViewPager, with a drawer
 * holding a NavigationFragment that lists them in list or grid mode. Each answer is stored as the
 * user-response string on its Question object, and the page listener marks a visited but
 * unanswered question with "0". A CountDownTimer keeps testTime at the remaining milliseconds, so
 * saved state carries the time left; when it runs out, a dialog offers to submit. Submission sends
 * every response as one delimited string through Retrofit. On a flag of "1" it stores the results,
 * updates the local database, and opens either the result screen or a scholarship message.
 */
package com.nortazo.test;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortazo.R;
import com.nortazo.ScholarshipContainer;
import com.nortazo.classes.AnswerUtils;
import com.nortazo.classes.BackgroundSync;
import com.nortazo.classes.NetworkUtils;
import com.nortazo.classes.SharedData;
import com.nortazo.constants.URL;
import com.nortazo.db.DatabaseManager;
import com.nortazo.model.Question;
import com.nortazo.model.RestApi;
import com.nortazo.model.ResultRepo;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Both interfaces feed back into this activity: the navigation fragment reports a jump to a
 * question, and each question fragment reports a chosen answer.
 */
public class StartTestActivity extends AppCompatActivity implements NavigationFragment.OnFragmentInteractionListener, QuestionFragment.OnItemSelectedListener {

    private static final String TAG = StartTestActivity.class.getSimpleName();
    /**
     * Shared by the pager adapter and both fragment types. A Question's user response is "" when
     * untouched, "0" once its page was shown, or the chosen answer position as text.
     */
    private List<Question> questionList;
    /**
     * Starts at 0 and only changes in onFragmentInteraction. It is passed on to every
     * QuestionFragment and NavigationFragment built afterwards.
     */
    private int choice;
    private TextView textViewTestName, textViewSection, textViewQuestionNumber, textViewTimer;
    private Button submit;
    private ImageButton next, previous;
    private ViewPager viewPager;
    private NavigationFragment fragment;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle toggle;
    private String testHash, testName;
    /**
     * Read from the intent and used only as the denominator of the "n/total" header; the page
     * count comes from questionList.size().
     */
    private int totalQuestion = 0;
    private CounterClass timer = null;
    /**
     * Milliseconds. initData sets it from the intent's minutes, and after that each timer tick
     * overwrites it with the time remaining.
     */
    private long testTime;
    private AVLoadingIndicatorView avi;
    /**
     * Kept in a field so the exit paths can cancel a submission that is still in flight.
     */
    private Call<ResultRepo> call = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_test_new_design);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Views must be bound first, because initData writes the test name into them and attaches
        // the page listener to the pager.
        initView();
        initData();

        // On recreation, the restored list and remaining time replace what initData set. Responses
        // are kept, and no second start event is recorded.
        if (savedInstanceState != null) {
            Log.d(TAG, "onCreate: from savedInstanceState");
            questionList = savedInstanceState.getParcelableArrayList("questionList");
            testTime = savedInstanceState.getLong("test_time");
            Log.d(TAG, "onCreate: data size: " + (questionList != null ? questionList.size() : 0) + ", " + testTime);
            if (questionList == null || questionList.isEmpty()) {
                Log.w(TAG, "setQuestion: No question record found");
                Toast.makeText(this, R.string.no_test_question_available, Toast.LENGTH_SHORT).show();
            } else {
                setQuestion();
            }
        } else {
            Log.d(TAG, "onCreate: no savedInstanceState");
            questionList = SharedData.getQuestions();
            if (questionList == null || questionList.isEmpty()) {
                Log.w(TAG, "setQuestion: No question record found");
                Toast.makeText(this, R.string.no_test_question_available, Toast.LENGTH_SHORT).show();
            } else {
                // A fresh start clears any response already stored on the shared Question objects,
                // so every question begins untouched.
                for (Question question : questionList) {
                    question.setUserResponse("");
                }
                setQuestion();
                AnswerUtils.setTestStartEvent(testName, testHash, getIntent().getStringExtra("exam_id"));
            }
        }
        // Runs whether or not questions were found, using the full duration on a fresh start or
        // the last ticked remainder after recreation.
        setTimer(testTime);
        setListener();

        toggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Looked up from the container rather than taken from the field, so it reflects
                // whatever fragment is currently attached there.
                fragment = (NavigationFragment) getFragmentManager().findFragmentById(R.id.frame_layout_fragment_navigation);
                // Without questions no navigation fragment was added, and nothing is rebuilt.
                if (fragment != null)
                    setFragment(fragment.getTag());
            }
        };
        drawer.addDrawerListener(toggle);
        toggle.syncState();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState: ");
        // The cast requires questionList to be an ArrayList at runtime, or a ClassCastException is
        // thrown here.
        outState.putParcelableArrayList("questionList", (ArrayList<? extends Parcelable>) questionList);
        outState.putLong("test_time", testTime);
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        Log.d(TAG, "initView: ");
        textViewTestName = findViewById(R.id.textViewTestName);
        textViewSection = findViewById(R.id.test_heading);
        textViewQuestionNumber = findViewById(R.id.text_view_remaining_question);
        textViewTimer = findViewById(R.id.text_view_remaining_time);

        submit = findViewById(R.id.btnSubmit);
        next = findViewById(R.id.ibNext);
        previous = findViewById(R.id.ibPrev);
        viewPager = findViewById(R.id.viewPagerQuestion);
        avi = findViewById(R.id.avi);
        drawer = findViewById(R.id.drawer_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is hidden because the test name is shown in its own TextView.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initData() {
        Log.d(TAG, "initData: ");
        testHash = getIntent().getStringExtra("test_id");
        testName = getIntent().getStringExtra("test_name");
        // The "question" and "time" extras arrive as strings; a missing or non-numeric value makes
        // parseInt throw.
        totalQuestion = Integer.parseInt(getIntent().getStringExtra("question"));
        testTime = Integer.parseInt(getIntent().getStringExtra("time"));
        // Converts minutes to milliseconds, e.g. "30" becomes 30 * 60 * 1000 = 1,800,000.
        testTime = testTime * 60 * 1000;
        textViewTestName.setText(testName);
        // The test opens on the first page, so there is nothing to go back to.
        previous.setVisibility(View.GONE);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Ticks every 1000 ms. CounterClass updates the on-screen clock and testTime on each tick, and
     * opens finishTest when time runs out.
     */
    private void setTimer(long duration) {
        Log.d(TAG, "setTimer: " + duration);
        timer = new CounterClass(duration, 1000);
        timer.start();
    }

    /**
     * Requires a non-empty questionList. The first page's header and "0" mark are set here
     * directly, matching what onPageSelected does for pages reached later.
     */
    private void setQuestion() {
        Log.d(TAG, "setQuestion: ");
        setQuestionHeader(0);
        QuestionAdapter adapter = new QuestionAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so nearby questions are
        // not rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(3);
        if (questionList.get(0).getUserResponse().isEmpty()) {
            questionList.get(0).setUserResponse("0");
        }
        // The drawer starts in list mode; selectFragment switches between modes later.
        setFragment("list");
    }

    /**
     * Any view other than the list icon counts as choosing grid. The two icons swap their
     * drawables so the active mode is highlighted.
     */
    public void selectFragment(View v) {
        if (v == findViewById(R.id.listTxtView)) {
            ((ImageView) findViewById(R.id.listTxtView)).setImageResource(R.drawable.ic_list_blue);
            ((ImageView) findViewById(R.id.gridTxtView)).setImageResource(R.drawable.ic_grid_white);
            setFragment("list");

        } else {
            ((ImageView) findViewById(R.id.listTxtView)).setImageResource(R.drawable.ic_list_white);
            ((ImageView) findViewById(R.id.gridTxtView)).setImageResource(R.drawable.ic_grid_blue);
            setFragment("grid");
        }

    }

    private void setFragment(String tag) {
        Log.d(TAG, "setFragment: " + tag);

            // A new NavigationFragment is built on every call, carrying the current answers and
            // choice. The tag stores the mode, which onDrawerOpened reads back to rebuild in the
            // same mode.
            fragment = NavigationFragment.newInstance(questionList, testHash, choice, tag);
            fragment.setDrawer(drawer);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_layout_fragment_navigation, fragment, tag);
            transaction.commit();

    }

    /**
     * Shared by the next, previous and submit buttons. The visibility set here matches
     * onPageSelected, which also runs when the page changes.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClick: " + v.getId());
            switch (v.getId()) {
                case R.id.ibNext:
                    // For example, with 10 questions, moving from index 8 to 9 hides next and
                    // shows submit and previous.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    if (viewPager.getCurrentItem() == (questionList.size() - 1)) {
                        next.setVisibility(View.GONE);
                        submit.setVisibility(View.VISIBLE);
                        previous.setVisibility(View.VISIBLE);
                    } else {
                        next.setVisibility(View.VISIBLE);
                        previous.setVisibility(View.VISIBLE);
                        submit.setVisibility(View.GONE);
                    }
                    break;
                case R.id.ibPrev:
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    if (viewPager.getCurrentItem() == 0) {
                        previous.setVisibility(View.GONE);
                        submit.setVisibility(View.GONE);
                    } else {
                        previous.setVisibility(View.VISIBLE);
                        next.setVisibility(View.VISIBLE);
                        submit.setVisibility(View.GONE);
                    }
                    break;
                case R.id.btnSubmit:
                    submitAnswer();
                    break;
            }
        }
    };

    private void setListener() {
        next.setOnClickListener(buttonClickListener);
        previous.setOnClickListener(buttonClickListener);
        submit.setOnClickListener(buttonClickListener);
    }

    /**
     * Keeps the header and the three buttons in step with the current page, for swipes as well as
     * button taps. The first-page test comes before the last-page test, so a one-question list
     * takes the first branch: next shown, submit hidden.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Log.d(TAG, "onPageSelected: " + position);
            textViewQuestionNumber.setText((position + 1) + "/" + totalQuestion);
            textViewSection.setText(questionList.get(position).getSectionName());
            if (viewPager.getCurrentItem() == 0) {
                previous.setVisibility(View.GONE);
                submit.setVisibility(View.GONE);
                next.setVisibility(View.VISIBLE);
            } else if (viewPager.getCurrentItem() == (questionList.size() - 1)) {
                next.setVisibility(View.GONE);
                submit.setVisibility(View.VISIBLE);
                previous.setVisibility(View.VISIBLE);
            } else {
                next.setVisibility(View.VISIBLE);
                previous.setVisibility(View.VISIBLE);
                submit.setVisibility(View.GONE);
            }
            // Only an untouched "" becomes "0". A real answer stored by onItemSelected is never
            // overwritten on revisit.
            if (questionList.get(position).getUserResponse().isEmpty()) {
                questionList.get(position).setUserResponse("0");
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Builds each page on demand from questionList. The position given to QuestionFragment comes
     * back as quesNumber in onItemSelected.
     */
    private class QuestionAdapter extends FragmentStatePagerAdapter {

        public QuestionAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return QuestionFragment.newInstance(questionList.get(position), choice, position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is titled "Q1".
            return "Q" + (position + 1);
        }

        @Override
        public int getCount() {
            return questionList.size();
        }
    }

    /**
     * Stops the timer first, so the countdown cannot open finishTest while the request is pending.
     * User ids default to "" and marks to 0 when absent.
     */
    private void submitAnswer() {
        Log.d(TAG, "submitAnswer: ");
        timer.cancel();
        SharedPreferences sharedPref = getSharedPreferences("user", MODE_PRIVATE);
        String userId = sharedPref.getString("user_id", "");
        String regId = sharedPref.getString("regId", "");
        avi.setVisibility(View.VISIBLE);
        avi.show();
        final Double positiveMark = getIntent().getDoubleExtra("positive_mark", 0);
        final Double negativeMark = getIntent().getDoubleExtra("negative_mark", 0);

        Retrofit retrofit = NetworkUtils.initRetrofit(URL.BASEURL.getUrl());

        RestApi service = retrofit.create(RestApi.class);
        Log.d(TAG, "submitAnswer:  user id:" + userId + " hash " + testHash + " " + positiveMark + " " + negativeMark);
        // The answer string is built at this moment, so answers chosen after submitting are not
        // sent.
        call = service.submitTestResult(userId, testHash, positiveMark, negativeMark, getQuesAttemptedConcatString(), regId);

        // Runs asynchronously, and the loading indicator stays visible until one of the callbacks
        // hides it.
        call.enqueue(new Callback<ResultRepo>() {
            @Override
            public void onResponse(Call<ResultRepo> call, Response<ResultRepo> response) {
                Log.d(TAG, "onResponse: ");
                if (response.isSuccessful()) {
                    Log.d(TAG, "onResponse: successful ");
                    ResultRepo result = response.body();
                    // "1" means accepted, "already attempt" means the server already has a result
                    // for this test, and any other flag is shown as a submission error.
                    if (result.getFlag().equals("1")) {
                        // answer submitted
                        AnswerUtils.setTestEndEvent(testName, getIntent().getStringExtra("exam_id"), testHash, Double.parseDouble(result.getPercentage()));
                        // A fixed English locale keeps the stored "yyyy-MM-dd HH:mm:ss" timestamp
                        // free of device-specific digits and names.
                        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                        SharedPreferences.Editor editor = getSharedPreferences("user", MODE_PRIVATE).edit();
                        final String strDate = dateFormat.format(new Date(System.currentTimeMillis()));
                        editor.putString("post_sync_date", strDate);
                        editor.apply();


                        List<Question> resultList = result.getQuestionList();
                        // The server's question list is kept in SharedData. Its size also supplies
                        // the total question count passed on below.
                        SharedData.setResultList(resultList);

                        // The database is opened only around this single update and closed
                        // straight after.
                        DatabaseManager.getInstance().openDatabase();
                        DatabaseManager.getInstance().updateTestAttemptedStatus(testHash, result.getMarkObtain(), result.getPercentage());
                        DatabaseManager.getInstance().closeDatabase();


                        Log.d(TAG, "onResponse: source : " + getIntent().getStringExtra("src"));
                        // Calls equals on the "src" extra, so a missing extra throws here. The
                        // Scholarship source gets a message dialog instead of the result screen.
                        if (getIntent().getStringExtra("src").equals("Scholarship")) {
                            Log.d(TAG, "onResponse: Source scholarship :");
                            BackgroundSync.syncPosts(getApplicationContext());

                            showMessageBox();

                        } else {
                            if ((!StartTestActivity.this.isFinishing()) && (avi.isShown())) {
                                avi.hide();
                            }
                            Log.d(TAG, "onResponse: array size : " + SharedData.getResultList().size());

                            Toast.makeText(StartTestActivity.this, R.string.test_submitted, Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(StartTestActivity.this, ResultActivity.class);
                            // Counts come from the server's response, not from the local list.
                            intent.putExtra("tot_ques", "" + resultList.size());
                            intent.putExtra("tot_time", getIntent().getStringExtra("time"));
                            intent.putExtra("type", getIntent().getStringExtra("type"));
                            intent.putExtra("subcategory", getIntent().getStringExtra("subcategory"));
                            intent.putExtra("exam_id", getIntent().getStringExtra("exam_id"));
                            intent.putExtra("activity", getIntent().getStringExtra("activity"));
                            intent.putExtra("tot_correct", result.getTotalCorrect());
                            intent.putExtra("tot_wrong", result.getTotalIncorrect());
                            intent.putExtra("marks", result.getMarkObtain());
                            intent.putExtra("test_id",testHash);
                            intent.putExtra("tag",getIntent().getStringExtra("tag"));
                            intent.putExtra("src", getIntent().getStringExtra("src"));

                            startActivity(intent);
                            // Finishing right after starting the result screen takes the test off
                            // the back stack.
                            finish();
                            StartTestActivity.this.overridePendingTransition(R.anim.slide_for_in, R.anim.slide_for_out);
                        }

                    } else if (result.getFlag().equals("already attempt")) {
                        Toast.makeText(StartTestActivity.this, R.string.result_already_submitted, Toast.LENGTH_SHORT).show();

                        DatabaseManager.getInstance().openDatabase();
                        // This overload takes only the hash, since no marks come back for an
                        // already-attempted test.
                        DatabaseManager.getInstance().updateTestAttemptedStatus(testHash);
                        DatabaseManager.getInstance().closeDatabase();

                    } else {
                        Toast.makeText(StartTestActivity.this, R.string.result_submission_error, Toast.LENGTH_SHORT).show();
                    }

                    // Reached after every flag branch. On the result-screen path finish() has
                    // already run, so the hide is skipped there.
                    if (!StartTestActivity.this.isFinishing()) {
                        avi.hide();
                    }
                } else {
                    // An HTTP error status leaves the timer stopped and the test open, so the user
                    // can press submit again.
                    Log.w(TAG, "onResponse: result submission failed : " + response.code() + " " + response.message());

                    if (!StartTestActivity.this.isFinishing()) {
                        Toast.makeText(StartTestActivity.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                        avi.hide();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultRepo> call, Throwable t) {
                Log.e(TAG, "onFailure: result submission : " + t.getMessage());
                if (!StartTestActivity.this.isFinishing()) {
                    Toast.makeText(StartTestActivity.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                    avi.hide();
                }
            }
        });
    }

    /**
     * Both the OK button and a back-press cancel lead to ScholarshipContainer. CLEAR_TOP clears
     * activities above an existing instance, and this activity then finishes.
     */
    private void showMessageBox() {
        Log.d(TAG, "showMessageBox: ");
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.message);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation1;
        TextView tvTitle = dialog.findViewById(R.id.txtTitle);
        TextView tvMessage = dialog.findViewById(R.id.tvMessage);
        Button button = dialog.findViewById(R.id.btnOk);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(StartTestActivity.this, ScholarshipContainer.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                StartTestActivity.this.overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Intent intent = new Intent(StartTestActivity.this, ScholarshipContainer.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                StartTestActivity.this.overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
            }
        });
        tvTitle.setText(R.string.result_info);

        if (Arrays.asList(2009L, 2016L).contains(1357L)) {
            tvMessage.setText(R.string.aptitude_result_info);
        } else
            tvMessage.setText(R.string.scholarship_result_info);

        dialog.show();


    }

    /**
     * Defined as an inner class so each tick can update the timer text and write the remaining
     * time back into testTime.
     */
    private class CounterClass extends CountDownTimer {

        public CounterClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            textViewTimer.setText(R.string.completed);
            timer.cancel();
            // Guards against opening a dialog on an activity that is already closing.
            if (!StartTestActivity.this.isFinishing())
            finishTest();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            testTime = millisUntilFinished;
            // For example, 1,800,000 ms formats as "00:30:00", and the next line strips the
            // leading "00:" to give "30:00". 3,723,000 ms gives "01:02:03", which is left as is.
            String hms = String.format(Locale.ENGLISH, "%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1));
            textViewTimer.setText(hms.replaceAll("^00:", ""));

            Log.d(TAG, "onTick: " + textViewTimer.getText().toString()+" "+millisUntilFinished);
        }
    }

    /**
     * The denominator is the intent's count, not questionList.size().
     */
    private void setQuestionHeader(int position) {
        Log.d(TAG, "setQuestionHeader: " + position);
        textViewSection.setText(questionList.get(position).getSectionName());
        textViewQuestionNumber.setText((position + 1) + "/" + totalQuestion);
    }

    /**
     * Builds "id#answer" pairs joined by "|". Null, "" and "0" are all sent as 0. For example, ids
     * 11 (answered 2), 12 (visited) and 13 (untouched) give "11#2|12#0|13#0".
     */
    private String getQuesAttemptedConcatString() {
        Log.d(TAG, "getQuesAttemptedConcatString: ");
        String str = "";
        for (Question question : questionList) {
            if (question.getUserResponse() == null || question.getUserResponse().isEmpty() || question.getUserResponse().equals("0")) {
                str += question.getQuesId() + "#" + 0 + "|";
            } else {
                str += question.getQuesId() + "#" + question.getUserResponse() + "|";
            }
        }

        // Drops the trailing "|". With an empty list, str is "" and substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        str = str.substring(0, str.length() - 1);
        Log.d(TAG, "getQuesAttemptedConcatString: concat string : " + str);
        return str;
    }

    @Override
    public void onItemSelected(int quesNumber, int answerPosition) {
        Log.d(TAG, "onItemSelected: " + quesNumber + "    " + answerPosition);
        questionList.get(quesNumber).setUserResponse(String.valueOf(answerPosition));
    }

    @Override
    public void onFragmentInteraction(int position, String tag, int choice) {
        this.choice = choice;
        setQuestionHeader(position);
        QuestionAdapter adapter = new QuestionAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);

        if (position == 0) {
            previous.setVisibility(View.GONE);
            submit.setVisibility(View.GONE);
            next.setVisibility(View.VISIBLE);
        } else if (position == questionList.size() - 1) {
            next.setVisibility(View.GONE);
            submit.setVisibility(View.VISIBLE);
            previous.setVisibility(View.VISIBLE);
        } else {
            previous.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
            submit.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces the default back action with a confirmation dialog. Confirming stops the timer,
     * cancels any pending submission, and clears the shared question list, leaving without
     * submitting.
     */
    @Override
    public void onBackPressed() {

        final Dialog dialog = new Dialog(StartTestActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.exit_xml);
        TextView tvexit = dialog.findViewById(R.id.txtexit);
        tvexit.setText(R.string.exit_test);
        TextView tvTitle = dialog.findViewById(R.id.tvExitTitle);
        tvTitle.setText("Northfield Academy");
        Button btnCancel = dialog.findViewById(R.id.btnexitcancel);
        Button btnSubmit = dialog.findViewById(R.id.btnexitDone);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                timer.cancel();
                // isExecuted is true once the call has been enqueued, so a call that was created
                // but never sent is left alone.
                if (call != null && call.isExecuted()) {
                    call.cancel();
                }
                SharedData.clearQuestionList();
                StartTestActivity.this.finish();
                StartTestActivity.this.overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
            }
        });
        dialog.show();
    }

    /**
     * Opened when the timer runs out. Submit sends the answers; Cancel or a back-press closes the
     * test without submitting, and unlike onBackPressed it does not clear the shared question
     * list.
     */
    public void finishTest() {
        final Dialog dialog = new Dialog(StartTestActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.finishexamdialog);
        Button btnCancel=dialog.findViewById(R.id.canceldialog);
        Button btnSubmit=dialog.findViewById(R.id.submitdialog);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                timer.cancel();
                if (call != null && call.isExecuted()) {
                    call.cancel();
                }
                StartTestActivity.this.finish();
                StartTestActivity.this.overridePendingTransition(R.anim.slide_back_in,R.anim.slide_back_out);

            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        submitAnswer();
                    }
                });
        // If the activity is already finishing, the dialog is not shown and the listeners above
        // never fire.
        if (!isFinishing())
        dialog.show();
        else
            Log.e(TAG, "finishTest: Activity destroyed");
        // Touches outside are disabled above, so in practice only the back key triggers this
        // listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                timer.cancel();
                if (call != null && call.isExecuted()) {
                    call.cancel();
                }
                StartTestActivity.this.finish();
                StartTestActivity.this.overridePendingTransition(R.anim.slide_back_in,R.anim.slide_back_out);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The countdown belongs to this instance; a recreated activity starts its own from the
        // saved time.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button opens the drawer from the start edge; the click is still
        // passed on to the superclass.
        if (item.getItemId()==android.R.id.home)
        drawer.openDrawer(Gravity.START);
        return super.onOptionsItemSelected(item);
    }

}
