/*
 * Shows study material fetched from the server as up to two tabs, "Magazine" for PDFs and "Video"
 * for videos, inside a ViewPager. onCreate reads the header title from the local database and then
 * calls getSZData, which stores PDF items through SharedData and passes the video list to the
 * pager adapter. Back press first pops a fragment back-stack entry when the video tab is showing,
 * otherwise cancels a pending load and finishes. As PDFFragment's download listener it remembers
 * the chosen url and file name, so that a later permission grant with request code 111 can start
 * that download.
 */
package com.nortazo;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nortazo.classes.NetworkUtils;
import com.nortazo.classes.SharedData;
import com.nortazo.classes.Utils;
import com.nortazo.constants.URL;
import com.nortazo.db.DatabaseManager;
import com.nortazo.model.RestApi;
import com.nortazo.model.StudyZoneRepo;
import com.nortazo.model.VideoData;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudyZoneContainer extends AppCompatActivity implements PDFFragment.OnDownloadListener {

    private static final String TAG = StudyZoneContainer.class.getSimpleName();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SZPagerAdapter adapter;
    /**
     * Page selected after loading; nothing here changes it, so the first tab built is shown.
     */
    private int tabPosition = 0;
    /**
     * Tab titles in display order; the adapter keeps this same list and reads titles and count
     * from it.
     */
    private List<String> tabList = new ArrayList<>();
    private List<VideoData> videoDataList;
    private AVLoadingIndicatorView avi;
    private TextView centerText;
    private TextView noRecord;
    private Call<StudyZoneRepo> restApiCall;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sz_container);
        Log.d(TAG, "onCreate: ");

        centerText = findViewById(R.id.center_text2);
        noRecord = findViewById(R.id.norecord);
        avi = findViewById(R.id.avi);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);

        // The database is opened just for this one name lookup and closed straight after.
        DatabaseManager.getInstance().openDatabase();
        String name = DatabaseManager.getInstance().getHomeElementName("373");
        DatabaseManager.getInstance().closeDatabase();

        centerText.setText(name);

        getSZData();

    }

    private void getSZData() {
        Log.d(TAG, "getSZData: ");
        avi.setVisibility(View.VISIBLE);
        avi.show();

        // The call is kept so onBackPressed and onDestroy can cancel it while it is pending. Both
        // callbacks set it back to null.
        restApiCall = NetworkUtils.initRetrofit(URL.BASEURL_HOME.getUrl())
                .create(RestApi.class)
                .getStudyZoneData("YOUR_API_KEY");
        restApiCall.enqueue(new Callback<StudyZoneRepo>() {
            @Override
            public void onResponse(Call<StudyZoneRepo> call, Response<StudyZoneRepo> response) {
                restApiCall = null;
                if (response.isSuccessful()) {
                    Log.d(TAG, "onResponse: ");
                    StudyZoneRepo repo = response.body();
                    // Cleared before the flag is checked, so PDF data from any earlier load does
                    // not survive a reply without PDFs.
                    SharedData.clearPdfData();
                    // Flag "1" builds tabs and flag "0" shows the no-record text; any other value
                    // shows neither, but the spinner is still hidden below.
                    if (repo.getFlag().equals("1")) {
                        tabLayout.setVisibility(View.VISIBLE);

                        // Magazine is added before Video, so with both present Video is at
                        // position 1, which onBackPressed relies on.
                        if (repo.getPdfList().size() > 0) {
                            tabList.add("Magazine");
                            SharedData.setPdfStudyZoneData(repo.getPdfList());
                        }


                        if (repo.getVideoList().size() > 0) {
                            tabList.add("Video");
                            videoDataList = repo.getVideoList();
                        }


                        // When there are no videos videoDataList stays null, but then no Video
                        // page exists to read it.
                        adapter = new SZPagerAdapter(getSupportFragmentManager(), tabList, videoDataList);
                        viewPager.setAdapter(adapter);

                        viewPager.setCurrentItem(tabPosition);
                        // setupWithViewPager creates one tab per adapter page, titled by
                        // getPageTitle.
                        tabLayout.setupWithViewPager(viewPager);
                        tabLayout.setTabMode(TabLayout.MODE_FIXED);
                        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                    }else if(repo.getFlag().equals("0"))
                        noRecord.setVisibility(View.VISIBLE);
                }
                // Runs for successful and non-2xx replies alike; a non-2xx reply hides the spinner
                // and shows nothing else.
                avi.hide();
            }

            @Override
            public void onFailure(Call<StudyZoneRepo> call, Throwable t) {
                Log.w(TAG, "onFailure: " + t.getMessage());
                restApiCall = null;
                avi.hide();
                Toast.makeText(StudyZoneContainer.this, R.string.error_msg, Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed: ");
        // The count is 0 before the load finishes or when no records came back, so back then goes
        // straight to closing.
        int tabCount = tabLayout.getTabCount();

        if (tabCount > 0) {
            // With two tabs the Video tab is index 1; with one tab its title tells whether it is
            // the Video tab.
            if (tabCount == 2) {
                if (tabLayout.getSelectedTabPosition() == 1) {
                    if (isBackStackFragmentAvailable())
                        return;
                }
            } else {
                if (tabLayout.getTabAt(0).getText().equals("Video")) {
                    if (isBackStackFragmentAvailable())
                        return;
                }
            }
        }


        // After either callback the field is null, so only a still-pending load is cancelled here.
        if (restApiCall != null && restApiCall.isExecuted())
            restApiCall.cancel();


        finish();
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

    @Override
    protected void onDestroy() {
        // A load still pending when the screen goes is cancelled, so its reply no longer reaches
        // this activity.
        if (restApiCall != null)
            restApiCall.cancel();
        super.onDestroy();
    }

    /**
     * Pops one entry at once and returns true so the back press is consumed; with an empty back
     * stack it returns false and the caller closes the screen.
     */
    private boolean isBackStackFragmentAvailable() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackCount = fragmentManager.getBackStackEntryCount();
        Log.d(TAG, "isBackStackFragmentAvailable: count " + backStackCount);
        if (backStackCount > 0) {
            Log.d(TAG, "isBackStackFragmentAvailable: popbackstack");
            fragmentManager.popBackStackImmediate();
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission's result is checked, and only request code 111 starts a
        // download.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission Granted
            if (ActivityCompat.checkSelfPermission(StudyZoneContainer.this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                // Spaces in the url are escaped before parsing, e.g. "a b.pdf" becomes
                // "a%20b.pdf".
                if (requestCode == 111)
                    Utils.downloadFile(StudyZoneContainer.this, Uri.parse(url.replace(" ", "%20")), filename);
            } else {
                Log.w(TAG, "onRequestPermissionsResult: storage permission denied by user");
            }
        }

    }

    /**
     * Last url and file name passed to onDownloadSelected, kept for the permission result.
     */
    private String url, filename;

    @Override
    public void onDownloadSelected(String url, String fileName) {
        this.url = url;
        this.filename = fileName;
    }

    /**
     * Builds pages on demand from the titles list, which is shared with the activity.
     */
    private static class SZPagerAdapter extends FragmentStatePagerAdapter {
        List<String> titles;
        List<VideoData> videos;

        private SZPagerAdapter(FragmentManager fm, List<String> titles, List<VideoData> videos) {
            super(fm);
            this.titles = titles;
            this.videos = videos;
        }

        @Override
        public Fragment getItem(int position) {
            // The page type follows the title, not the position, so page 0 is the video page when
            // only videos exist.
            if (getPageTitle(position).equals("Magazine")) {
                return PDFFragment.newInstance();
            } else {
                // The cast requires the stored video list to be an ArrayList at runtime.
                return VideoContainerFragment.newInstance((ArrayList<VideoData>) videos);
            }
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

            // Any exception while restoring saved page state is logged under the literal tag "TAG"
            // instead of propagating.
            try {
                super.restoreState(state, loader);
            } catch (Exception e) {
                Log.e("TAG", "Error Restore State of Fragment : " + e.getMessage(), e);
            }


        }
    }
}
