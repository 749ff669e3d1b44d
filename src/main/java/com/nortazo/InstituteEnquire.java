/*
 * Collects an enquiry for one or more institutes and posts it to the server. It prefills name,
 * email and phone from the "user" preferences and loads course questions into a checkbox list.
 * When the stored country is "India", the phone number must first be confirmed with a code that
 * the server returns in its send response. The typed code is compared on the device, and the
 * result is written back to preferences. Click handlers, network callbacks and validate share the
 * fields mobileNo, pin, selectedQuestionSet, isAlreadyVerified and country, so the views and
 * preferences must be set up before any listener fires.
 */
package com.nortazo;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortazo.classes.NetworkUtils;
import com.nortazo.classes.Utils;
import com.nortazo.constants.URL;
import com.nortazo.model.EnquiryQuery;
import com.nortazo.model.Flag;
import com.nortazo.model.RestApi;
import com.google.gson.JsonObject;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jp.wasabeef.recyclerview.animators.ScaleInTopAnimator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstituteEnquire extends AppCompatActivity {

    private static final String TAG = InstituteEnquire.class.getSimpleName();
    private AppCompatEditText etNameTxt, etEmailTxt, etContactTxt, etOtherTxt, etVerifyOtp;
    /**
     * name, email, mobileNo and studentQuery are read from the fields on each submit click;
     * mobileNo is also set by the verify click and then reused by resend and by matchOtp when it
     * stores the verified number.
     */
    private String name, email, mobileNo, country, studentQuery, instituteIds;
    private Button verifyBtn, resendBtn, submitBtn;
    private RecyclerView recyclerView;
    /**
     * Holds the IDs of ticked questions. It stays null when no questions were loaded, and validate
     * treats null (typed query required) differently from an empty set (at least one question must
     * be ticked).
     */
    private HashSet<String> selectedQuestionSet;
    private SharedPreferences prefs;
    private RelativeLayout relativeLayoutVerifyOtp;
    private String lastname, firstname, emailID, mob;
    private String receivedOtp;
    /**
     * The code returned by the verification request; it is matched against the typed code and
     * copied into pin when the countdown ends.
     */
    private String strOtp;
    private AppCompatTextView counterTxt;
    /**
     * Loaded from "already_verified" and updated by matchOtp on every edit of the code field.
     * validate accepts it only while the typed number still equals the stored "user_contact_no".
     */
    private Boolean isAlreadyVerified = false;
    /**
     * Stays null until the first countdown finishes, which is also when the resend button is
     * enabled.
     */
    private String pin = null;
    private AVLoadingIndicatorView avi;
    /**
     * Kept in a field so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer resendTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institute_enquire);

        // initView must run before initData, because setData writes into the views that initView
        // looks up.
        initView();
        initData();

        // Questions load only when a network is present; otherwise selectedQuestionSet stays null,
        // so validate will ask for a typed query instead of ticked questions.
        if (Utils.isNetworkAvailable(InstituteEnquire.this)) {
            loadQuestionData();
        } else {

            Utils.showAlertDialog(InstituteEnquire.this,
                    getResources().getString(R.string.network),
                    getResources().getString(R.string.no_network_Connection), true);
        }
        // All three buttons share one listener, which dispatches on the view ID.
        verifyBtn.setOnClickListener(clickListener);
        resendBtn.setOnClickListener(clickListener);
        submitBtn.setOnClickListener(clickListener);

    }

    /**
     * Checks the RECEIVE_SMS and READ_SMS grants. If either is missing, it requests the collected
     * list with request code 113 and returns false; it returns true only when both are already
     * granted.
     */
    private boolean checkAndRequestPermissions() {
        Log.d(TAG, "checkAndRequestPermissions: ");
        int receivePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECEIVE_SMS);
        int readSMS = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_SMS);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (receivePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECEIVE_MMS);
        }
        if (readSMS != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_SMS);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            Log.d(TAG, "checkAndRequestPermissions: ");
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 113);
            return false;
        }

        return true;

    }

    /**
     * Asks the server to send the code again for mobileNo. On flag "1" it reopens the code panel,
     * comparing against the pin passed in rather than any value from this response.
     */
    private void resendOTP(String mobileNo, final String pin) {
        Log.d(TAG, "resendOTP: ");
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Resend verification code...");
        progressDialog.setCancelable(false);
        // The dialog cannot be cancelled, so input stays blocked until one of the callbacks
        // dismisses it.
        progressDialog.show();

        RestApi restApi = NetworkUtils.initRetrofit(URL.BASEURL_HOME.getUrl()).create(RestApi.class);
        Log.d(TAG, "resendOTP: mobile :" + mobileNo);
        Call<JsonObject> call = restApi.getResendOtp(mobileNo, pin);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d(TAG, "onResponse: " + response.body());
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    Log.d(TAG, "onResponse:  Successful :");
                    JsonObject jsonObject = response.body();
                    // The flag is read with getAsString, so a JSON number 1 and a string "1" both
                    // pass. Any other flag leaves only a log entry, with no message to the user.
                    if (jsonObject.get("flag").getAsString().equalsIgnoreCase("1")) {
                        matchOtp(pin);
                    } else {
                        Log.d(TAG, "onResponse: otp not received ");
                    }

                } else {
                    Log.d(TAG, "onResponse:  unSuccessful :");
                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                t.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(InstituteEnquire.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Reads the target institute IDs from the intent and the user's state from preferences. A
     * missing country becomes "", which counts as non-India here and in validate, so verification
     * is skipped.
     */
    private void initData() {

        instituteIds = getIntent().getStringExtra("institute_ids");
        Log.d(TAG, "initData: ids : " + instituteIds);
        // prefs must be set before setData and before any click, because both read from it.
        prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        isAlreadyVerified = prefs.getBoolean("already_verified", false);
        country = prefs.getString("user_country_name", "");
        Log.d(TAG, "initView: " + isAlreadyVerified);

        setData();

    }

    /**
     * Fills the form from preferences. With no stored names the name field becomes a single space,
     * which validate then rejects as shorter than 3 characters.
     */
    private void setData() {
        Log.d(TAG, "setData: ");
        firstname = prefs.getString("user_first_name", "");
        lastname = prefs.getString("user_last_name", "");
        mob = prefs.getString("user_contact_no", "");
        emailID = prefs.getString("user_email", "");

        etNameTxt.setText(firstname + " " + lastname);
        etEmailTxt.setText(emailID);
        // The email field is locked, so the submitted email is the stored one.
        etEmailTxt.setEnabled(false);
        etContactTxt.setText(mob);

        // Outside India no code check is offered, and validate lets the enquiry through without
        // it.
        if (!country.equals("India")) {
            verifyBtn.setVisibility(View.GONE);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnVerify:

                    // The number is taken from the field at click time, so an edited number is
                    // checked instead of the stored one.
                    mobileNo = etContactTxt.getText().toString();

                    if (!mobileNo.isEmpty()) {

                        // The country is read again from preferences rather than relying on the
                        // value loaded in initData.
                        country = prefs.getString("user_country_name", "");
                        if (!country.equals("India")) {
                            verifyBtn.setClickable(false);
                            verifyBtn.setText(R.string.verified);
                            verifyBtn.setVisibility(View.GONE);
                        } else {

                            // If the number is unchanged and was verified before, the button is
                            // marked verified with no network call; a different number, e.g. one
                            // that does not equal the stored "user_contact_no", goes to
                            // mobileVerification.
                            if (isAlreadyVerified && mobileNo.equals(prefs.getString("user_contact_no", ""))) {
                                etContactTxt.setEnabled(false);
                                verifyBtn.setClickable(false);
                                verifyBtn.setText(R.string.verified);
                                Toast.makeText(InstituteEnquire.this, R.string.already_verified, Toast.LENGTH_SHORT).show();
                            } else {

                                mobileVerification(mobileNo);
                            }
                        }
                    }

                    break;

                case R.id.btnResend:
                    Log.d(TAG, "onClick: ");
                    // Uses mobileNo from the last verify click and the pin that the countdown
                    // copied when it finished.
                    resendOTP(mobileNo, pin);
                    break;

                case R.id.btnEnquire:
                    name = etNameTxt.getText().toString();
                    email = etEmailTxt.getText().toString();
                    mobileNo = etContactTxt.getText().toString();
                    // Only the query text is trimmed, so a trailing space in the name or email
                    // will make the regex checks in validate fail.
                    studentQuery = etOtherTxt.getText().toString().trim();
                    validate();
                    break;
            }
        }
    };

    /**
     * Looks up every view used later; the question list gets a vertical layout, an insert
     * animation and nested scrolling turned off so it does not scroll on its own inside the page.
     */
    private void initView() {
        Log.d(TAG, "initView: ");
        etNameTxt = findViewById(R.id.nameTxt);
        etEmailTxt = findViewById(R.id.emailTxt);
        etContactTxt = findViewById(R.id.etContact);
        etOtherTxt = findViewById(R.id.otherTxt);
        etVerifyOtp = findViewById(R.id.verifyTxt);
        counterTxt = findViewById(R.id.counterTxt);

        verifyBtn = findViewById(R.id.btnVerify);
        resendBtn = findViewById(R.id.btnResend);
        submitBtn = findViewById(R.id.btnEnquire);

        recyclerView = findViewById(R.id.questionRecyclerView);
        relativeLayoutVerifyOtp = findViewById(R.id.rlVerify);
        avi = findViewById(R.id.avi);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new ScaleInTopAnimator());
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
    }

    private void loadQuestionData() {
        RestApi restApi = NetworkUtils.initRetrofit(URL.BASEURL_HOME.getUrl()).create(RestApi.class);
        // The same "course" extra is sent again with the enquiry in sendEnquiry.
        String courseId = getIntent().getStringExtra("course");
        Call<List<EnquiryQuery>> listCall = restApi.getEnquiryQuestion(courseId);
        listCall.enqueue(new Callback<List<EnquiryQuery>>() {
            @Override
            public void onResponse(Call<List<EnquiryQuery>> call, Response<List<EnquiryQuery>> response) {
                Log.d(TAG, "onResponse: ");
                if (response.isSuccessful()) {
                    List<EnquiryQuery> queryList = response.body();
                    // A non-empty list creates the selection set and the adapter. An empty list or
                    // a failed call only changes the hint, leaving the set null. An unsuccessful
                    // HTTP response changes nothing.
                    if (queryList != null && queryList.size() > 0) {
                        selectedQuestionSet = new HashSet<>(queryList.size());
                        recyclerView.setAdapter(new QuestionRecyclerAdapter(queryList));
                    } else {
                        etOtherTxt.setHint(R.string.type_your_query);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<EnquiryQuery>> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                etOtherTxt.setHint(R.string.type_your_query);
            }
        });
    }

    /**
     * Requests a verification code for the number. The server response carries the code in "pin",
     * which is kept in strOtp and matched on the device by matchOtp.
     */
    private void mobileVerification(String mobile) {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Sending verification code...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        RestApi restApi = NetworkUtils.initRetrofit(URL.BASEURL_HOME.getUrl()).create(RestApi.class);
        Call<JsonObject> call = restApi.getMobVerification(mobile);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d(TAG, "onResponse: ");
                if (response.isSuccessful()) {

                    // The dialog is dismissed before the flag check, so a flag other than "1" ends
                    // with only a log entry.
                    progressDialog.dismiss();
                    final JsonObject jsonObject = response.body();
                    if (jsonObject.get("flag").getAsString().equals("1")) {

                        strOtp = jsonObject.get("pin").getAsString();

                        // Verify stays unclickable from here, so a second code cannot be requested
                        // while this one is pending.
                        verifyBtn.setClickable(false);
                        matchOtp(strOtp);
                        // Resend becomes available once the two-minute countdown ends
                        resendTimer = new CountDownTimer(120000, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Shows whole seconds left; for example, 45500 ms remaining
                                // displays "45".
                                counterTxt.setText(String.valueOf(millisUntilFinished / 1000));
                            }

                            @Override
                            public void onFinish() {
                                resendBtn.setEnabled(true);
                                resendBtn.setBackgroundResource(R.drawable.greenbutton);
                                resendBtn.setTextColor(getResources().getColor(R.color.white));
                                // Hands this request's code to the resend path only once the
                                // countdown is over.
                                pin = strOtp;
                                counterTxt.setVisibility(View.GONE);
                                counterTxt.setText("Done!");


                            }
                        }.start();


                    } else {
                        Log.d(TAG, "onResponse: otp not received ");
                    }

                } else {

                    progressDialog.dismiss();
                    Log.d(TAG, "onResponse:  unSuccessful :");
                    Toast.makeText(InstituteEnquire.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                t.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(InstituteEnquire.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Shows the code panel and adds a watcher that compares the whole field with pin after every
     * edit; the outcome is stored in memory and in preferences.
     */
    private void matchOtp(final String pin) {

        relativeLayoutVerifyOtp.setVisibility(View.VISIBLE);
        etVerifyOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d(TAG, "beforeTextChanged: ");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d(TAG, "onTextChanged: ");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d(TAG, "afterTextChanged: ");
                receivedOtp = etVerifyOtp.getText().toString();
                Log.d(TAG, "matchOtp: received");
                // Exact string match: a partial entry such as "12" against "1234" takes the else
                // branch, so the flag is cleared until the full code is typed.
                if (receivedOtp.equals(pin)) {
                    Log.d(TAG, "afterTextChanged: Mobile Number Verified");
                    isAlreadyVerified = true;
                    SharedPreferences.Editor editor = prefs.edit();
                    // Stores the verified number; validate later requires the field to still equal
                    // it.
                    editor.putString("user_contact_no", mobileNo);
                    editor.putBoolean("already_verified", true);
                    editor.apply();
                    // Waits 2 seconds before hiding the panel and locking the button and number
                    // field, so the user sees the completed code briefly.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            relativeLayoutVerifyOtp.setVisibility(View.GONE);

                            verifyBtn.setText(R.string.verified);
                            verifyBtn.setEnabled(false);
                            etContactTxt.setEnabled(false);
                        }
                    }, 2000);


                } else {
                    // Any mismatch, including an edit made after a match, clears the verified flag
                    // both in memory and in preferences.
                    isAlreadyVerified = false;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("already_verified", false);
                    editor.apply();

                    Log.d(TAG, "afterTextChanged: Plz Enter Valid OTP");
                }

            }
        });


    }

    @Override
    protected void onDestroy() {
        // The resend countdown stops with the screen, so it no longer updates its views.
        if (resendTimer != null)
            resendTimer.cancel();
        super.onDestroy();
    }

    /**
     * Runs the checks in order, shows the first failure as a toast and stops. Only the two passing
     * branches reach sendEnquiry, and then only when a network is present.
     */
    private void validate() {
        Log.d(TAG, "validate: ");

        if (name.isEmpty()) {
            Toast.makeText(this, "Please enter your name", Toast.LENGTH_SHORT).show();
        } else if (name.length() >= 20 || name.length() < 3) {
            Toast.makeText(this, "Please enter your name between 3-20 character", Toast.LENGTH_SHORT).show();

        } else if (!name.matches("([A-Z]|[a-z]| )*")) {
            Toast.makeText(this, "Please enter first name only character", Toast.LENGTH_SHORT).show();
        } else if (email.isEmpty()) {
            Toast.makeText(this, "Please enter your email", Toast.LENGTH_SHORT).show();
        } else if (!email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
            Toast.makeText(this, "Please enter your correct email", Toast.LENGTH_SHORT).show();

        } else if (mobileNo.isEmpty()) {
            Toast.makeText(this, " Please enter your mobile number", Toast.LENGTH_SHORT).show();
        } else if (!Utils.mobileValidation(mobileNo)) {
            Toast.makeText(this, " Please enter your correct mobile number", Toast.LENGTH_SHORT).show();
        } else if (selectedQuestionSet != null && selectedQuestionSet.isEmpty()) {
            Toast.makeText(this, R.string.select_one_question, Toast.LENGTH_SHORT).show();
        } else if (selectedQuestionSet == null && studentQuery.isEmpty()) {
            Toast.makeText(this, R.string.enter_your_query, Toast.LENGTH_SHORT).show();
        } else if (!country.equals("India")) {
            if (Utils.isNetworkAvailable(InstituteEnquire.this)) {
                sendEnquiry();
            } else {

                Utils.showAlertDialog(InstituteEnquire.this,
                        getResources().getString(R.string.network),
                        getResources().getString(R.string.no_network_Connection), false);

            }
        } else if (isAlreadyVerified && mobileNo.equals(prefs.getString("user_contact_no", ""))) {
            if (Utils.isNetworkAvailable(InstituteEnquire.this)) {
                sendEnquiry();
            } else {

                Utils.showAlertDialog(InstituteEnquire.this,
                        getResources().getString(R.string.network),
                        getResources().getString(R.string.no_network_Connection), false);

            }
        } else {
            Toast.makeText(this, R.string.verify_mobile_no, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows the loading indicator, joins the ticked question IDs and posts the enquiry. On success
     * it clears the fields and closes the screen.
     */
    private void sendEnquiry() {
        Log.d(TAG, "sendEnquiry: ");
        avi.setVisibility(View.VISIBLE);
        avi.show();
        RestApi restApi = NetworkUtils.initRetrofit(URL.BASEURL_HOME.getUrl()).create(RestApi.class);

        // The IDs are joined with commas and the last comma is cut: a set {"4", "9"} builds "4,9,"
        // and then "4,9". HashSet order is unspecified, so the ID order can vary. With a null or
        // empty set an empty string is sent.
        String selectedQuestionString = "";
        if (selectedQuestionSet != null) {
            for (String set : selectedQuestionSet) {
                selectedQuestionString = selectedQuestionString.concat(set.concat(","));
                Log.d(TAG, "sendEnquiry: " + selectedQuestionString);
            }
            if (!selectedQuestionString.isEmpty()) {
                selectedQuestionString = selectedQuestionString.substring(0, selectedQuestionString.length() - 1);
            }
        }
        Call<Flag> call = restApi.sendInstituteEnquiry(name, email, mobileNo, studentQuery, instituteIds,
                selectedQuestionString, getIntent().getStringExtra("course"), 1357);
        Log.d(TAG, "sendEnquiry: " + name + " " + email + " " + mobileNo + " " + instituteIds + " " + selectedQuestionString + " " + studentQuery + " " + getIntent().getStringExtra("course"));
        call.enqueue(new Callback<Flag>() {
            @Override
            public void onResponse(Call<Flag> call, Response<Flag> response) {
                Log.d(TAG, "onResponse: " + response.toString());
                if (response.isSuccessful()) {

                    // Only flag 1 counts as submitted; any other flag shows the generic error and
                    // keeps the form open.
                    if (response.body().getFlag() == 1) {

                        Toast.makeText(InstituteEnquire.this, R.string.enquiry_submitted, Toast.LENGTH_SHORT).show();
                        etNameTxt.setText("");
                        etEmailTxt.setText("");
                        etContactTxt.setText("");
                        etOtherTxt.setText("");
                        finish();
                    } else {
                        Toast.makeText(InstituteEnquire.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                    }

                } else {

                    Log.d(TAG, "onResponse: unsuccessful");
                    Toast.makeText(InstituteEnquire.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                }
                // The indicator is hidden after both branches of a received response.
                avi.hide();
            }

            @Override
            public void onFailure(Call<Flag> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                avi.hide();
                Toast.makeText(InstituteEnquire.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds each question to a row with a checkbox, and ticking writes the question's ID straight
     * into the activity's selectedQuestionSet.
     */
    private class QuestionRecyclerAdapter extends RecyclerView.Adapter<QuestionRecyclerAdapter.ViewHolder> {

        private List<EnquiryQuery> queryList;

        QuestionRecyclerAdapter(List<EnquiryQuery> queryList) {
            this.queryList = queryList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_item_list, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            Log.d(TAG, "onBindViewHolder: ");

            // The question text is converted from HTML, and trailing blank lines are removed
            // before display.
            holder.textView.setText(Utils.removeTrailingWhiteLines(Utils.fromHtml(queryList.get(position).getQuestion())));

            // A new listener is set on every bind, capturing this row's position, so a reused row
            // reports the question it now shows.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.d(TAG, "onCheckedChanged: " + isChecked + " " + queryList.get(position).getId());
                    if (isChecked) {
                        // Because the selection is a set, ticking the same ID twice keeps one
                        // entry, and unticking removes it.
                        selectedQuestionSet.add(queryList.get(position).getId());
                    } else {
                        selectedQuestionSet.remove(queryList.get(position).getId());
                    }
                    Log.d(TAG, "onCheckedChanged: " + selectedQuestionSet.toString());

                }
            });
        }

        @Override
        public int getItemCount() {
            return queryList.size();
        }

        /**
         * Caches the row's question text and checkbox so binding does not look them up again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView textView;
            private CheckBox checkBox;

            public ViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.questionTxt);
                checkBox = itemView.findViewById(R.id.questionCheckbox);
            }
        }
    }
}
