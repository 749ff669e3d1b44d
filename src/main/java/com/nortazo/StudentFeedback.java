/*
 * Collects a typed feedback message and posts it to the server through Retrofit, closing the
 * screen once the server reports success. onCreate builds the views, reads the stored user id from
 * the "user" preferences, then registers one shared click listener for the back and submit views.
 * Submitting trims the text into the query field, checks connectivity, starts the asynchronous
 * call, and then clears the box and hides the keyboard without waiting for the reply. The reply's
 * JSON "flag" decides the outcome: 1 confirms and finishes, while any other value, an HTTP error
 * or a failure shows the generic error toast and keeps the screen open.
 */
package com.nortazo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortazo.classes.NetworkUtils;
import com.nortazo.classes.Utils;
import com.nortazo.constants.URL;
import com.nortazo.model.RestApi;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentFeedback extends Activity {

    private static final String TAG = StudentFeedback.class.getSimpleName();

    private EditText message = null;
    private Button submit = null;
    /**
     * One listener serves both back and submit, dispatching on the view id; any other id matches
     * no case and does nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.back:

                    finish();
                    overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);

                    break;

                case R.id.submit:

                    // Trimming rejects whitespace-only input with the prompt toast, e.g. "   "
                    // becomes "" and no request is made.
                    query = message.getText().toString().trim();

                    if (query.isEmpty())
                        Toast.makeText(StudentFeedback.this, "Please type your feedback", Toast.LENGTH_SHORT).show();
                    else {
                        if (Utils.isNetworkAvailable(StudentFeedback.this)) {
                            // submitFeedback reads the query field set above rather than a
                            // parameter, so it must run before the box is cleared; the request
                            // already holds the text when setText("") runs.
                            submitFeedback();
                            message.setText("");
                            // hide the soft keyboard
                            InputMethodManager inputManager = (InputMethodManager)
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(message.getWindowToken(), 0);
                        } else {
                            // Offline, nothing is sent and the typed text stays in the box for
                            // another try.
                            showAlertDialog("Network", "No Network Connection");
                        }
                    }

                    break;

            }
        }
    };
    private SharedPreferences mPrefs;
    private String userId;
    private String query;
    private TextView feedbackText;
    /**
     * Holds the in-flight request so the progress dialog's cancel listener can reach it.
     */
    Call<JsonObject> feedbackCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ask_career_query);

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // initView must run first because initData writes into feedbackText and message, and
        // setListener needs submit to be found.
        initView();
        initData();
        setListener();
    }

    private void initView() {
        feedbackText = findViewById(R.id.textView1);
        message = findViewById(R.id.message);
        submit = findViewById(R.id.submit);
        findViewById(R.id.ibCreatePost).setVisibility(View.GONE);
    }

    private void setListener() {
        submit.setOnClickListener(clickListener);
        findViewById(R.id.back).setOnClickListener(clickListener);
    }

    private void initData() {
        // user id
        mPrefs = getSharedPreferences("user", MODE_PRIVATE);
        // Read once here, so a preference change after onCreate is not seen by this screen.
        userId = mPrefs.getString("user_id", "");

        feedbackText.setText("Your Feedback");
        message.setHint("Type your feedback here");
    }

    /**
     * Dialog with a single OK button, wired as the negative action, that just dismisses it.
     */
    public void showAlertDialog(String title, String content) {
        new MaterialDialog.Builder(this)
                .title(title)
                .content(content)
                .negativeText("OK")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Leaves with the same reverse slide animation as the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

    private void submitFeedback() {
        Log.d(TAG, "submitFeedback: ");
        // Indeterminate spinner that ignores outside touches; cancelling it, for example with the
        // back key, runs the listener that stops the request.
        final MaterialDialog progressDialog = new MaterialDialog.Builder(this)
                .title("Updating")
                .content(R.string.please_wait)
                .canceledOnTouchOutside(false)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        Log.d(TAG, "onCancel: ");
                        // isExecuted is true once the call has been enqueued, so cancel is only
                        // attempted on a started request.
                        if (feedbackCall != null && feedbackCall.isExecuted()) {
                            feedbackCall.cancel();
                        }
                    }
                })
                .progress(true, 0)
                .show();

        // A fresh Retrofit client is built per submission; the request carries the user id, the
        // fixed value 1357 and the trimmed query.
        feedbackCall = NetworkUtils.initRetrofit(URL.BASEURL.getUrl()).create(RestApi.class)
                .submitFeedback(userId, 1357L, query);

        feedbackCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d(TAG, "onResponse: ");
                if (response.isSuccessful()) {
                    Log.d(TAG, "onResponse: success");
                    JsonObject jsonObject = response.body();
                    Log.d(TAG, "onResponse: " + jsonObject.toString());
                    // Only an integer flag of 1 counts as success; success closes the screen with
                    // the forward slide animation.
                    if (jsonObject.get("flag").getAsInt() == 1) {
                        Toast.makeText(StudentFeedback.this, "Your feedback successfully submitted." , Toast.LENGTH_SHORT).show();
                        finish();
                        overridePendingTransition(R.anim.slide_for_in, R.anim.slide_for_out);
                    } else {
                        Log.w(TAG, "onResponse: query is not submitted ");
                        Toast.makeText(StudentFeedback.this, R.string.error_msg, Toast.LENGTH_SHORT).show();

                    }
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.cancel();
                } else {
                    // Non-2xx replies log the status code and message and show the same generic
                    // error as a rejected flag.
                    Log.w(TAG, "onResponse: unsuccessful :" + response.code() + " " + response.message());
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.cancel();
                    Toast.makeText(StudentFeedback.this, R.string.error_msg, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network errors and user cancellation both arrive here, so cancelling the spinner
                // is also followed by the error toast.
                Log.e(TAG, "onFailure: " + t.getMessage());
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.cancel();
                Toast.makeText(StudentFeedback.this, R.string.error_msg, Toast.LENGTH_SHORT).show();

            }
        });

    }
}
