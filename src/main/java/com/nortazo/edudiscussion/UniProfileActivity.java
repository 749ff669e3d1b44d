/*
 * Shows one institute's profile. onCreate binds the views, then initData reads the institute id
 * and a source tag from the launching intent and picks where the profile comes from.
 * getUniProfileFromDB looks in the local database and falls back to getUniProfile, which fetches
 * the record over Retrofit. Both paths end in showUniProfile, which fills the header and logo and
 * builds one pager tab per named section. The record is held in careerInstitute and the pending
 * request in call, so leaving the screen can cancel that request.
 */
package com.nortazo.edudiscussion;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortazo.InstituteEnquire;
import com.nortazo.R;
import com.nortazo.classes.AnswerUtils;
import com.nortazo.classes.NetworkUtils;
import com.nortazo.classes.Utils;
import com.nortazo.constants.URL;
import com.nortazo.db.DatabaseManager;
import com.nortazo.model.CareerInstitute;
import com.nortazo.model.RestApi;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UniProfileActivity extends AppCompatActivity{

    private static final String TAG = "UniProfileActivity";

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView instName, instDetails;
    /**
     * Source tag read from the intent's "src" extra; initData uses it to choose the data source,
     * and showUniProfile uses it to decide whether the enquire button appears.
     */
    private String src = "";
    private ImageView logo;

    private ImageLoader imageLoader;

    private CareerInstitute careerInstitute;

    private AVLoadingIndicatorView avi;
    /**
     * Holds the last request started by getUniProfile so onBackPressed can cancel it while it is
     * still in flight.
     */
    private Call<CareerInstitute> call;
    private Button btnEnquire;

    private SharedPreferences mPrefs;
    /**
     * Read from the "user" preferences in initData and sent with every profile request; it is an
     * empty string when no "user_id" is stored.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uni_profile);
        // initView must run first because both data paths touch avi, btnEnquire and the text
        // views, which stay null until they are bound.
        initView();
        initData();
    }

    private void initView(){
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tablayout);

        instName = findViewById(R.id.tvInstName);
        instDetails = findViewById(R.id.tvInstDetails);
        logo = findViewById(R.id.inst_image);

        avi = findViewById(R.id.avi);
        btnEnquire = findViewById(R.id.btnEnquire);
        btnEnquire.setOnClickListener(btnEnquireClickListener);
    }

    private void initData(){
        String inst_id = getIntent().getStringExtra("inst_id");
        Log.d(TAG, "initData: inst_hash"+inst_id);
        src = getIntent().getStringExtra("src");

        mPrefs = getSharedPreferences("user", MODE_PRIVATE);
        userId = mPrefs.getString("user_id","");

        imageLoader = ImageLoader.getInstance();

        // These sources always fetch the profile from the server; others try the local database first
        if (src.equals("Scholarship") || src.equals("NearByInstitute"))
            getUniProfile(inst_id);
        else
            getUniProfileFromDB(inst_id);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // isExecuted becomes true once enqueue has run, so only a request that was actually
        // started gets cancelled.
        if (call != null && call.isExecuted())
            call.cancel();
        finish();
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

    private void getUniProfileFromDB(String inst_id){
        Log.d(TAG, "getUniProfileFromDB: "+inst_id);
        // The database is opened just for this one lookup and closed straight after, before any
        // view is touched.
        DatabaseManager.getInstance().openDatabase();
        careerInstitute = DatabaseManager.getInstance().getCareerInstitute(inst_id);
        DatabaseManager.getInstance().closeDatabase();
        // A null result means there is no local copy, so the same id is requested from the server
        // instead.
        if (careerInstitute != null) showUniProfile(careerInstitute);
        else getUniProfile(inst_id);
    }

    private void showUniProfile(CareerInstitute careerInstitute){
        Log.d(TAG, "showUniProfile: ");
        // A record without an institute hash leaves every view as it was.
        if (careerInstitute != null && careerInstitute.getInstHash() != null){
            HashMap<String, String> instMap = new HashMap<>();
            instMap.put("inst_id", careerInstitute.getInstHash());
            instMap.put("inst_name", careerInstitute.getInstName());
            instMap.put("inst_city", careerInstitute.getCity());
            instMap.put("inst_state", careerInstitute.getState());

            // Sends an analytics event built from the institute's hash, name, city and state.
            AnswerUtils.setCustomEvent("Uni Profile",instMap);

            if (avi.isShown()) avi.hide();

            // Only a "NearByInstitute" source reveals the enquire button; for any other source it
            // keeps its layout visibility.
            if (src.equals("NearByInstitute")) btnEnquire.setVisibility(View.VISIBLE);

            instName.setText(careerInstitute.getInstName());

            // Joins the two titles with ", " and skips empty ones: "Engineering" and "Autonomous"
            // give "Engineering, Autonomous", while "Engineering" and "" give "Engineering". Both
            // getters must return non-null, because isEmpty is called on them directly.
            String details = "";
            if (!careerInstitute.getTitle1().isEmpty()) details = careerInstitute.getTitle1();
            if (!careerInstitute.getTitle2().isEmpty()){
                if (!details.isEmpty()) details = details + ", " + careerInstitute.getTitle2();
                else details = careerInstitute.getTitle2();
            }
            instDetails.setText(details);

            // A null or empty logo URL falls back to the bundled school icon; otherwise the image
            // loader loads the URL into the view asynchronously.
            if (careerInstitute.getLogo() != null && !careerInstitute.getLogo().isEmpty())
                imageLoader.displayImage(careerInstitute.getLogo(), logo);
            else
                logo.setImageResource(R.drawable.ic_my_school);

            // Collects up to five tabs in slot order, each a map of "tab_name" and "tab_text", and
            // skips any slot whose name is empty. If only slots 1 and 3 are named, the pager gets
            // two pages, titled slot 1 then slot 3.
            List<HashMap<String, String>> tabs = new ArrayList<>();
            if (!careerInstitute.getTab1Name().isEmpty()){
                HashMap<String, String> tab = new HashMap<>();
                tab.put("tab_name",careerInstitute.getTab1Name());
                tab.put("tab_text",careerInstitute.getTab1Text());
                tabs.add(tab);
            }
            if (!careerInstitute.getTab2Name().isEmpty()){
                HashMap<String, String> tab = new HashMap<>();
                tab.put("tab_name",careerInstitute.getTab2Name());
                tab.put("tab_text",careerInstitute.getTab2Text());
                tabs.add(tab);
            }
            if (!careerInstitute.getTab3Name().isEmpty()){
                HashMap<String, String> tab = new HashMap<>();
                tab.put("tab_name",careerInstitute.getTab3Name());
                tab.put("tab_text",careerInstitute.getTab3Text());
                tabs.add(tab);
            }
            if (!careerInstitute.getTab4Name().isEmpty()){
                HashMap<String, String> tab = new HashMap<>();
                tab.put("tab_name",careerInstitute.getTab4Name());
                tab.put("tab_text",careerInstitute.getTab4Text());
                tabs.add(tab);
            }
            if (!careerInstitute.getTab5Name().isEmpty()){
                HashMap<String, String> tab = new HashMap<>();
                tab.put("tab_name",careerInstitute.getTab5Name());
                tab.put("tab_text",careerInstitute.getTab5Text());
                tabs.add(tab);
            }

            // With no tabs the pager gets no adapter and the tab strip stays empty.
            if (tabs.size() > 0){
                UniProfilePagerAdapter adapter = new UniProfilePagerAdapter(getSupportFragmentManager(), tabs);
                viewPager.setAdapter(adapter);
                tabLayout.setupWithViewPager(viewPager);
                // Scrollable mode lets the titles scroll sideways instead of being squeezed to fit
                // the width.
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }else{
                Log.d(TAG, " No Tabs found for this institute");
            }
        }
    }

    private void getUniProfile(String uniHash){
        Log.d(TAG, "getUniProfile: "+uniHash);
        // The indicator is made visible here because showUniProfile hides it only when isShown
        // reports it on screen.
        avi.setVisibility(View.VISIBLE);
        avi.show();
        // The request carries the user id, a fixed long argument and the institute hash, and goes
        // against the career-query base URL.
        call = NetworkUtils.initRetrofit(URL.BASEURL_CAREER_QUERY.getUrl()).create(RestApi.class)
                .getCareerInstituteDetails(userId, 1357L, uniHash);

        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // update views and show toasts directly.
        call.enqueue(new Callback<CareerInstitute>() {
            @Override
            public void onResponse(Call<CareerInstitute> call, Response<CareerInstitute> response) {
                Log.d(TAG, "onResponse: ");
                // A non-2xx response is only logged; the user sees no message.
                if (response.isSuccessful()){
                    Log.d(TAG,"onResponse: successful");
                    if (response.body() != null){
                        careerInstitute = response.body();
                        // A body whose institute hash is null is treated the same as an empty body
                        // and shows the same toast.
                        if (careerInstitute != null && careerInstitute.getInstHash() != null){
                            showUniProfile(careerInstitute);
                        }else{
                            Toast.makeText(UniProfileActivity.this, "No institute available", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Log.d(TAG, "onResponse: No institutes available");
                        Toast.makeText(UniProfileActivity.this, "No institute available", Toast.LENGTH_SHORT).show();
                    }
                }else Log.w(TAG, "onResponse: unsuccessful "+response.code()+"  "+response.message());
                // Runs after every response branch, including success, where showUniProfile may
                // already have hidden the indicator.
                avi.hide();
            }

            @Override
            public void onFailure(Call<CareerInstitute> call, Throwable t) {
                // A network error or a cancelled call is only logged and the indicator hidden; the
                // user is not told.
                Log.e(TAG,"onFailure: "+t.getMessage());
                t.printStackTrace();
                avi.hide();
            }
        });
    }

    /**
     * Copies this activity's "course" and "institute_id" extras into InstituteEnquire's "course"
     * and "institute_ids" extras, then opens it with a forward slide.
     */
    View.OnClickListener btnEnquireClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId()==R.id.btnEnquire){
                Intent instIntent = new Intent(UniProfileActivity.this, InstituteEnquire.class);
                instIntent.putExtra("course", getIntent().getStringExtra("course"));
                instIntent.putExtra("institute_ids", getIntent().getStringExtra("institute_id"));
                startActivity(instIntent);
                overridePendingTransition(R.anim.slide_for_in, R.anim.slide_for_out);
            }
        }
    };

    /**
     * Static, so it keeps no reference to the activity. FragmentStatePagerAdapter may destroy
     * off-screen pages and rebuild them later through getItem.
     */
    private static class UniProfilePagerAdapter extends FragmentStatePagerAdapter{

        List<HashMap<String, String>> tabs;

        UniProfilePagerAdapter(FragmentManager fm, List<HashMap<String, String>> tabs) {
            super(fm);
            this.tabs = tabs;
        }

        @Override
        public Fragment getItem(int position){
            Log.v(TAG, "getItem => " +
                    position +
                    " " +
                    getPageTitle(position));

            Bundle bundle = new Bundle();
            bundle.putString("tab_text", tabs.get(position).get("tab_text"));

            TabText tabText = new TabText();
            tabText.setArguments(bundle);
            return tabText;
        }

        @Override
        public int getCount(){
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position){
            // The position must lie in the range 0 to getCount()-1, or the list lookup throws.
            return tabs.get(position).get("tab_name");
        }
    }

    /**
     * Public, static and built with the default constructor, so the framework can re-create it
     * together with its argument bundle after process death.
     */
    public static class TabText extends Fragment{
        private View view;
        private TextView text;

        Bundle bundle;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            view = inflater.inflate(R.layout.item_text, container, false);
            text = view.findViewById(R.id.tvItem);

            bundle = getArguments();
            // Without arguments the text view keeps its layout default.
            if (bundle != null){
                text.setText(Utils.fromHtml(bundle.getString("tab_text")));
            }
            return view;
        }
    }
}
