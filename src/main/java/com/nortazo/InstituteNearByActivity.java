/*
 * Lets the user narrow a course down to a country, one or more states and a city, using a single
 * course-and-city list loaded from a server, and then fetches the institutes for that city and
 * course. onCreate shows disabled placeholder spinners and starts the course request, and a
 * successful reply fills the course spinner. Each choice filters the cached courseList to fill the
 * next level and resets every level below it: a course gives countries, a country gives states in
 * the multi-select spinner, and the chosen states give cities through the selectedStrings
 * callback. The handlers share courseList, courseId, selectedStates and three hash sets. The
 * submit button checks that no level is still at its hint text before it requests institutes and
 * opens the list screen.
 */
package com.nortazo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortazo.classes.AnswerUtils;
import com.nortazo.classes.NetworkUtils;
import com.nortazo.constants.URL;
import com.nortazo.db.DatabaseManager;
import com.nortazo.model.CourseCity;
import com.nortazo.model.InstituteDetails;
import com.nortazo.model.RestApi;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements the multi-select listener so that the state spinner reports the chosen state names
 * back to this activity through selectedStrings.
 */
public class InstituteNearByActivity extends AppCompatActivity implements MultiSelectSpinner.OnMultipleItemsSelectedListener {

    private static final String TAG = InstituteNearByActivity.class.getSimpleName();
    private AVLoadingIndicatorView avi;
    private RelativeLayout relativeSpinner;
    private AppCompatSpinner countrySpinner, citySpinner, courseSpinner;
    private MultiSelectSpinner multiStateSelectionSpinner;

    private Button submitBtn;
    /**
     * Holds only the state hint, and is used to reset the state spinner when a new course is
     * picked; the country handler builds its own local list under the same name.
     */
    private List<String> stateList;
    /**
     * selectedStates holds the List.toString() text of the last state choice, and is set back to
     * empty whenever the course or country changes. courseId is set when a course is picked, is
     * used to find that course again in the later filters, and is sent with the institute request.
     */
    private String selectedStates = "", courseId;
    /**
     * Courses from the server; it stays null until the first request succeeds with flag 1.
     */
    private List<CourseCity.Course> courseList;
    /**
     * Each set is cleared before it is refilled, so a value shared by several cities appears once.
     * For example, cities (India, Kerala, Kochi) and (India, Kerala, Kollam) give one country and
     * one state. HashSet order, not server order, decides the spinner order.
     */
    private HashSet<String> selectedCountryHashSet = new HashSet<>();
    private HashSet<String> selectedStateHashSet = new HashSet<>();
    private HashSet<String> selectedCityHashSet = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_by);

        initView();
        setAnalytics();
        // The database is opened and closed around a single header lookup.
        DatabaseManager.getInstance().openDatabase();
        String headerTxt = DatabaseManager.getInstance().getHomeElementName("435");
        DatabaseManager.getInstance().closeDatabase();

        TextView headerTxtView = findViewById(R.id.center_text2);
        headerTxtView.setText(headerTxt);

        // Each list starts with a hint entry, which the adapters below treat as unselectable
        // position 0 once real data replaces it.
        List<String> countryList = new ArrayList<>();
        countryList.add("Select Country");

        stateList = new ArrayList<>();
        stateList.add("Select State");

        List<String> cityList = new ArrayList<>();
        cityList.add("Select City");

        multiStateSelectionSpinner.setItems(stateList);

        // The lower levels stay disabled until the level above has a real choice; the course
        // spinner is left enabled but empty until the request fills it.
        countrySpinner.setEnabled(false);
        multiStateSelectionSpinner.setEnabled(false);
        citySpinner.setEnabled(false);


        countrySpinner.setAdapter(new ArrayAdapter<>(InstituteNearByActivity.this, R.layout.spinner_item, countryList));

        citySpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, cityList));

        // Runs after every spinner has been found and given its placeholder, because the callback
        // fills the course spinner directly.
        getInstCityCourseDetails();

    }

    private void initView() {
        Log.d(TAG, "initView: ");
        avi = findViewById(R.id.avi);
        relativeSpinner = findViewById(R.id.relativeSpinner);
        courseSpinner = findViewById(R.id.courseSpinner);
        countrySpinner = findViewById(R.id.countrySpinner);
        multiStateSelectionSpinner = findViewById(R.id.stateSpinner);
        citySpinner = findViewById(R.id.citySpinner);
        submitBtn = findViewById(R.id.btnSubmit);

        // The listener field is set by its initializer when the activity is constructed, so it is
        // already non-null here.
        submitBtn.setOnClickListener(submitClickListener);
    }


    private void getInstCityCourseDetails() {
        Log.d(TAG, "getInstCityCourseDetails: ");
        avi.setVisibility(View.VISIBLE);
        avi.show();

        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        // The value sent as the country id is read from the "user_country_name" preference, or is
        // an empty string if nothing was saved.
        String country_id = sharedPreferences.getString("user_country_name", "");
        Log.d(TAG, "getInstCityCourseDetails: " + country_id);

        // A new Retrofit instance is built for each request from the home base URL.
        Retrofit retrofit = NetworkUtils.initRetrofit(URL.BASEURL_HOME.getUrl());
        RestApi restApi = retrofit.create(RestApi.class);
        Call<CourseCity> call = restApi.getAppCourseCity("4903fd4f28ec39df9eb1207b44979c0", country_id);
        call.enqueue(new Callback<CourseCity>() {
            @Override
            public void onResponse(Call<CourseCity> call, Response<CourseCity> response) {
                // Every path hides the loader. HTTP success with flag 1 fills the courses, any
                // other flag shows a toast, a null body just hides the loader, and HTTP errors and
                // failures show a retry toast.
                if (response.isSuccessful()) {
                    Log.d(TAG, "onResponse: success");
                    CourseCity courseCity = response.body();
                    if (courseCity != null) {
                        if (courseCity.getFlag() == 1) {
                            // The spinner group and submit button only become visible here, so
                            // they stay hidden when loading fails.
                            relativeSpinner.setVisibility(View.VISIBLE);
                            submitBtn.setVisibility(View.VISIBLE);
                            courseList = courseCity.getCourses();
                            setCourseSpinnerView(courseSpinner, courseList);
                        } else {
                            Toast.makeText(InstituteNearByActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
                        }
                    }

                    avi.hide();
                } else {
                    Log.w(TAG, "onResponse: " + response.code() + " " + response.message());
                    Toast.makeText(InstituteNearByActivity.this, "Something went wrong, Please try again.", Toast.LENGTH_SHORT).show();
                    avi.hide();
                }
            }

            @Override
            public void onFailure(Call<CourseCity> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Toast.makeText(InstituteNearByActivity.this, "Something went wrong, Please try again.", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                avi.hide();
            }
        });
    }


    /**
     * Lists course names in server order with the hint inserted at index 0, so position p above 0
     * matches courseList index p - 1; the selection handler still finds the course by name.
     */
    private void setCourseSpinnerView(AppCompatSpinner spinner, final List<CourseCity.Course> courseList) {
        List<String> list = new ArrayList<>();
        for (CourseCity.Course courses : courseList) {
            list.add(courses.getCoursesName());
        }
        list.add(0, "Select Course");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(InstituteNearByActivity.this, R.layout.spinner_item, list) {
            @Override
            public boolean isEnabled(int position) {
                // Disable the first item from Spinner
                // First item will be use for hint
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // Greys the hint row, shows real rows in black, and cuts long course names with an
                // ellipsis at the end.
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                tv.setEllipsize(TextUtils.TruncateAt.END);
                return view;
            }
        };
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItemText = (String) parent.getItemAtPosition(position);
                // Picking the hint at position 0 changes nothing.
                if (position > 0) {
                    // A new course invalidates every lower level: all sets are cleared, the state
                    // spinner goes back to its hint-only list and is disabled, and the city
                    // spinner goes back to its hint and is disabled.
                    selectedCountryHashSet.clear();
                    selectedCityHashSet.clear();
                    selectedStateHashSet.clear();
                    multiStateSelectionSpinner.setItems(stateList);
                    multiStateSelectionSpinner.setEnabled(false);
                    selectedStates = "";
                    citySpinner.setSelection(0);
                    citySpinner.setEnabled(false);
                    // Matching is by name, so if several courses share a name, each of them sets
                    // courseId in turn and the last one wins, while the countries of all of them
                    // are merged.
                    for (CourseCity.Course course : courseList) {
                        Log.d(TAG, "onItemSelected: in loop " + course.getCoursesName());
                        if (course.getCoursesName().equals(selectedItemText)) {
                            courseId = course.getCourseId();
                            Log.d(TAG, "onItemSelected: match ");
                            for (CourseCity.City city : course.getCity()) {
                                selectedCountryHashSet.add(city.getCountry());
                            }
                        } else {
                            Log.d(TAG, "onItemSelected: Not matched");
                        }
                    }

                    List<String> countryList = new ArrayList<>(selectedCountryHashSet);
                    // If the course has no cities, the country spinner goes back to its hint and is
                    // disabled.
                    if (countryList.size() > 0) {
                        // The hint is prepended after the copy from the set, so it is never
                        // removed as a duplicate.
                        countrySpinner.setEnabled(true);
                        countryList.add(0, "Select Country");
                        setCountrySpinnerView(countrySpinner, countryList);
                    } else {
                        countrySpinner.setSelection(0);
                        countrySpinner.setEnabled(false);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.d(TAG, "onNothingSelected:  selected ");
            }
        });
    }


    /**
     * Uses the same hint styling as the course spinner, without the ellipsis, and its handler
     * turns the chosen country into a list of states.
     */
    private void setCountrySpinnerView(AppCompatSpinner spinner, List<String> list) {
        Log.d(TAG, "setSpinnerView: ");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(InstituteNearByActivity.this, R.layout.spinner_item, list) {
            @Override
            public boolean isEnabled(int position) {
                // Disable the first item from Spinner
                // First item will be use for hint
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemSelected: ");
                String selectedItemText = (String) parent.getItemAtPosition(position);
                // A new country clears the chosen states and cities and resets the city spinner;
                // the state spinner is rebuilt below.
                if (position > 0) {
                    selectedCityHashSet.clear();
                    selectedStateHashSet.clear();
                    selectedStates = "";
                    citySpinner.setSelection(0);
                    citySpinner.setEnabled(false);
                    // Finds the current course by courseId and collects the state of each of its
                    // cities that lie in the chosen country.
                    for (CourseCity.Course course : courseList) {
                        if (course.getCourseId().equals(courseId)) {
                            for (CourseCity.City city : course.getCity()) {
                                if (city.getCountry().equals(selectedItemText)) {
                                    selectedStateHashSet.add(city.getState());
                                }
                            }
                        }
                    }

                    List<String> stateList = new ArrayList<>(selectedStateHashSet);

                    // The hint text depends on the country: the literal "UAE" gets "Select
                    // Emirates" and every other country gets "Select State". selectedStrings and
                    // the submit check both look for either hint.
                    if (selectedItemText.equals("UAE")) {
                        stateList.add(0, "Select Emirates");
                    } else {
                        stateList.add(0, "Select State");
                    }

                    if (stateList.size() > 0) {
                        // Sets the items, turns on the none option, preselects index 0 (the hint),
                        // and registers this activity so that choices arrive in selectedStrings.
                        multiStateSelectionSpinner.setEnabled(true);
                        multiStateSelectionSpinner.setItems(stateList);
                        multiStateSelectionSpinner.hasNoneOption(true);
                        multiStateSelectionSpinner.setSelection(new int[]{0});
                        multiStateSelectionSpinner.setListener(InstituteNearByActivity.this);
                    } else {
                        Toast.makeText(InstituteNearByActivity.this, "Please select country", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.d(TAG, "onNothingSelected:  selected ");
            }
        });
    }

    /**
     * Same hint styling as the country spinner; its handler only logs, because submit reads the
     * selected city straight from the spinner.
     */
    private void setCitySpinnerView(AppCompatSpinner spinner, List<String> list) {
        Log.d(TAG, "setSpinnerView: " + list);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(InstituteNearByActivity.this, R.layout.spinner_item, list) {
            @Override
            public boolean isEnabled(int position) {
                // Disable the first item from Spinner
                // First item will be use for hint
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemSelected: ");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.d(TAG, "onNothingSelected:  selected ");
            }
        });
    }

    /**
     * Callback from the multi-select state spinner. selectedStates keeps the List.toString() form,
     * e.g. ["Kerala", "Goa"] becomes "[Kerala, Goa]". A city is kept when its state is one of the
     * chosen entries.
     */
    @Override
    public void selectedStrings(List<String> strings) {
        // Cities are rebuilt from nothing on each callback.
        selectedCityHashSet.clear();
        selectedStates = strings.toString();
        Log.d(TAG, "selectedStrings: " + selectedStates);
        // While a hint is among the chosen entries, the city spinner is reset and disabled instead
        // of being filled.
        if (!selectedStates.contains("Select State") && !selectedStates.contains("Select Emirates")) {
            for (CourseCity.Course course : courseList) {
                if (course.getCourseId().equals(courseId)) {
                    for (CourseCity.City city : course.getCity()) {
                        // States are matched exactly against the list. For example, choosing
                        // [Kerala, Goa] with cities Kochi/Kerala, Panaji/Goa and Pune/Maharashtra
                        // keeps Kochi and Panaji.
                        if (strings.contains(city.getState())) {
                            Log.d(TAG, "selectedStrings: " + city.getCity());
                            selectedCityHashSet.add(city.getCity());
                        }
                    }
                }
            }

            List<String> cityList = new ArrayList<>(selectedCityHashSet);
            // When no city matches, the city spinner is left untouched.
            if (cityList.size() > 0) {
                cityList.add(0, "Select City");
                citySpinner.setEnabled(true);
                Log.d(TAG, "onResponse: list country " + cityList);
                setCitySpinnerView(citySpinner, cityList);
            }
        } else {
            citySpinner.setSelection(0);
            citySpinner.setEnabled(false);
            Toast.makeText(this, "Please Select State", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Validates in order course, country, states, city, and the first level still at its hint
     * gives a toast naming it. Hints are compared without regard to case, and an empty
     * selectedStates means no states have been chosen since the last reset.
     */
    View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClick: ");
            if (courseSpinner.getSelectedItem().toString() != null && !courseSpinner.getSelectedItem().toString().equalsIgnoreCase("Select Course")) {
                if (countrySpinner.getSelectedItem().toString() != null && !countrySpinner.getSelectedItem().toString().equalsIgnoreCase("Select Country")) {
                    if (!selectedStates.contains("Select State") && !selectedStates.contains("Select Emirates") && !selectedStates.isEmpty() && selectedStates != null) {
                        if (citySpinner.getSelectedItem().toString() != null && !citySpinner.getSelectedItem().toString().equalsIgnoreCase("Select City")) {
                            // Passes the city name and the course name; the request itself sends
                            // the courseId field as the course.
                            getInstituteDetails(citySpinner.getSelectedItem().toString(), courseSpinner.getSelectedItem().toString());
                        } else {
                            Toast.makeText(InstituteNearByActivity.this, "Please select City", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(InstituteNearByActivity.this, "Please select State", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(InstituteNearByActivity.this, "Please select Country", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(InstituteNearByActivity.this, "Please select Course", Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Shows the loader and requests institutes for the given city name and the current courseId.
     */
    private void getInstituteDetails(String city, String course) {
        Log.d(TAG, "getInstituteDetails: city :" + city + " course :" + course);
        avi.setVisibility(View.VISIBLE);
        avi.show();
        Retrofit retrofit = NetworkUtils.initRetrofit(URL.BASEURL_HOME.getUrl());
        RestApi restApi = retrofit.create(RestApi.class);
        Call<List<InstituteDetails>> call = restApi.getInstituteDetails(city, courseId);

        call.enqueue(new Callback<List<InstituteDetails>>() {
            @Override
            public void onResponse(Call<List<InstituteDetails>> call, Response<List<InstituteDetails>> response) {
                Log.d(TAG, "onResponse: " + response.body());
                if (response.isSuccessful()) {
                    List<InstituteDetails> instituteDetailsList = response.body();
                    // A non-empty list opens the detail list screen; an empty or null body gives a
                    // toast instead. An HTTP error response is only logged, and the loader is
                    // hidden without a message.
                    if (instituteDetailsList != null && instituteDetailsList.size() > 0) {
                        Intent i = new Intent(InstituteNearByActivity.this, InstituteDetailListActivity.class);
                        Log.d(TAG, "onResponse: inst_details" + instituteDetailsList.toString());
                        // The list travels as a Serializable extra under "inst_details", and
                        // courseId goes with it under "course".
                        i.putExtra("inst_details", (Serializable) instituteDetailsList);
                        i.putExtra("course", courseId);
                        startActivity(i);
                    } else {
                        Toast.makeText(InstituteNearByActivity.this, "No institute found", Toast.LENGTH_SHORT).show();
                    }
                    avi.hide();
                } else {
                    Log.w(TAG, "onResponse: " + response.code() + " " + response.message());
                    avi.hide();
                }
            }

            @Override
            public void onFailure(Call<List<InstituteDetails>> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                t.printStackTrace();
                avi.hide();
                Toast.makeText(InstituteNearByActivity.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void selectedIndices(List<Integer> indices) {

    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition is called right after finish so that the back slide animation
        // applies to this closing screen.
        finish();
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

    /**
     * Sends a "NearBy" custom event with the stored user email and the optional "src" intent
     * extra; each one is an empty string when missing.
     */
    private void setAnalytics() {

        SharedPreferences sharedPreferences = getSharedPreferences("user",
                Context.MODE_PRIVATE);
        String source = "";
        if (getIntent().hasExtra("src")) {
            source = getIntent().getStringExtra("src");
        }
        HashMap<String, String> events = new HashMap<>();
        events.put("user", sharedPreferences.getString("user_email", ""));
        events.put("source", source);
        AnswerUtils.setCustomEvent("NearBy", events);
    }
}
