/*
 * Tests the study zone screen. open() stores the header row, queues an answer for
 * list_app_data_v3, builds the activity and waits for the loader to hide. The fragment, list and
 * title helpers reach into the shown fragments to read row titles. The tests cover which tabs
 * appear, the no-record view, downloading a magazine after storage permission is granted, opening
 * a video group and going back, parcelling the model classes, and a slow load interrupted by back
 * or destroy.
 */
package com.nortazo;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nortazo.model.SolvedPapersData;
import com.nortazo.model.VideoData;
import com.nortazo.util.ShapeViewHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;

import static com.nortazo.TestBackend.idleUntil;
import static com.nortazo.TestData.sql;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyZoneContainerTest {

    /**
     * Two video groups: Reasoning with two videos and English with one. The string serves both as
     * the video_list of CONTENT and as direct input to the parcel test.
     */
    private static final String GROUPS = "[{\"name\":\"Reasoning\",\"content\":[{\"name\":\"Number series\",\"url\":\"http://v/1\"},"
            + "{\"name\":\"Blood relations\",\"url\":\"http://v/2\"}]},{\"name\":\"English\",\"content\":[{\"name\":\"Tenses\",\"url\":\"http://v/3\"}]}]";
    /**
     * The flag is the string "1", and the first magazine URL contains a space so the download test
     * can check how it is encoded.
     */
    private static final String CONTENT = "{\"flag\":\"1\",\"pdf_list\":[{\"name\":\"Current Affairs\",\"url\":\"http://files/current affairs.pdf\"},"
            + "{\"name\":\"GK Digest\",\"url\":\"http://files/gk.pdf\"}],\"video_list\":" + GROUPS + "}";

    @Rule
    public TestBackend backend = new TestBackend();

    private StudyZoneContainer open(String answer) {
        // INSERT OR REPLACE lets open() run twice in one test, as the first test does, replacing
        // the row instead of adding another.
        sql("INSERT OR REPLACE INTO home_element (id, name) VALUES (?, ?)", "373", "Study Zone");
        backend.answer("list_app_data_v3", answer);
        final StudyZoneContainer activity = Robolectric.setupActivity(StudyZoneContainer.class);
        // Waits for the request, then for the loader to hide, so the tabs and lists are built
        // before the test reads them.
        backend.form("list_app_data_v3");
        idleUntil(() -> activity.findViewById(R.id.avi).getVisibility() == View.GONE);
        return activity;
    }

    private static <T extends Fragment> T fragment(StudyZoneContainer activity, Class<T> type) {
        // Returns the first fragment of the given type among those the support manager holds, or
        // fails with the type's name.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment)) return type.cast(fragment);
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    private static String title(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that have not been laid out, so
        // only visible positions can be read.
        return ((ShapeViewHolder) list.findViewHolderForAdapterPosition(position)).title1.getText().toString();
    }

    @Test
    public void magazinesAndVideoGroupsShowInTheirTabs() {
        StudyZoneContainer activity = open(CONTENT);
        assertEquals("Study Zone", ((TextView) activity.findViewById(R.id.center_text2)).getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // Both lists have entries, so both tabs are shown, with Magazine first.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Magazine", tabs.getTabAt(0).getText().toString());
        assertEquals("Video", tabs.getTabAt(1).getText().toString());

        // Magazines keep their answer order, so GK Digest is at position 1.
        assertEquals("GK Digest", title(list(fragment(activity, PDFFragment.class)), 1));
        assertEquals("Reasoning", title(list(fragment(activity, VideoContainerFragment.class)), 0));

        // With an empty pdf_list the Magazine tab is dropped and Video becomes the only tab.
        StudyZoneContainer videosOnly = open("{\"flag\":\"1\",\"pdf_list\":[],\"video_list\":" + GROUPS + "}");
        TabLayout videoTabs = videosOnly.findViewById(R.id.tablayout);
        assertEquals(1, videoTabs.getTabCount());
        assertEquals("Video", videoTabs.getTabAt(0).getText().toString());
    }

    @Test
    public void nothingToShowShowsNoRecord() {
        // Flag "0" with both lists empty shows the no-record view and keeps the tabs hidden.
        StudyZoneContainer activity = open("{\"flag\":\"0\",\"pdf_list\":[],\"video_list\":[]}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.norecord).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tablayout).getVisibility());
    }

    @Test
    public void tappedMagazineIsDownloadedOnceStorageIsAllowed() {
        StudyZoneContainer activity = open(CONTENT);
        RecyclerView magazines = list(fragment(activity, PDFFragment.class));
        ((ShapeViewHolder) magazines.findViewHolderForAdapterPosition(0)).cv.performClick();

        // Tapping the first magazine (Current Affairs) asks for write-storage permission under
        // request code 111 instead of downloading at once.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(111, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not deliver the permission result itself, so the grant is recorded in
        // the shadow application and the callback is invoked by hand.
        activity.onRequestPermissionsResult(111, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one download request is queued after the grant.
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest download = shadowOf(downloads.getRequest(0));
        // The space in the magazine URL is sent as %20.
        assertEquals("http://files/current%20affairs.pdf", download.getUri().toString());
        // The title and the file name are built from the magazine's name plus ".pdf", not from the
        // file name in the URL.
        assertEquals("Current Affairs.pdf", download.getTitle().toString());
        assertTrue(download.getDestination().toString().endsWith("/Download/Current Affairs.pdf"));
    }

    @Test
    public void videoGroupOpensItsVideosAndBackReturnsToTheGrid() {
        StudyZoneContainer activity = open(CONTENT);
        ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(1).select();
        // The Video tab is selected first, so the group grid is the visible list.
        RecyclerView groups = list(fragment(activity, VideoContainerFragment.class));
        ((ShapeViewHolder) groups.findViewHolderForAdapterPosition(0)).cv.performClick();
        // Idling runs the fragment transaction that replaces the grid with the group's videos.
        shadowOf(activity.getMainLooper()).idle();

        RecyclerView videos = list(fragment(activity, VideoFragment.class));
        assertEquals(2, videos.getAdapter().getItemCount());
        // Video rows are plain TextViews, and their order follows the group's content.
        assertEquals("Blood relations", ((TextView) videos.findViewHolderForAdapterPosition(1).itemView).getText().toString());

        // The first back press pops the video list off the back stack and keeps the screen open;
        // the second finishes it.
        activity.onBackPressed();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoGroupsAndPaperGroupsSurviveAParcel() {
        // Gson reads GROUPS as an array, and only the first group, Reasoning, is parcelled.
        VideoData group = new Gson().fromJson(GROUPS, VideoData[].class)[0];
        Parcel parcel = Parcel.obtain();
        group.writeToParcel(parcel, 0);
        // Rewinding before reading is required, because reading starts at the current data
        // position.
        parcel.setDataPosition(0);
        VideoData copy = (VideoData) VideoData.CREATOR.createFromParcel(parcel);

        assertEquals("Reasoning", copy.getName());
        assertEquals(2, copy.getContent().size());
        assertEquals("Blood relations", copy.getContent().get(1).getName());

        SolvedPapersData papers = new Gson().fromJson("{\"name\":\"2019\",\"pdf\":[{\"name\":\"Paper 1\",\"url\":\"http://files/p1.pdf\"}]}", SolvedPapersData.class);
        // The same parcel is reused: it is rewound so the papers overwrite the earlier data from
        // the start.
        parcel.setDataPosition(0);
        papers.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SolvedPapersData paperCopy = (SolvedPapersData) SolvedPapersData.CREATOR.createFromParcel(parcel);
        assertEquals("2019", paperCopy.getName());
        // The JSON key "pdf" is read back through getPdfList.
        assertEquals("http://files/p1.pdf", paperCopy.getPdfList().get(0).getUrl());
    }

    @Test
    public void backOrDestroyWhileLoadingCancelsTheLoad() {
        // The body is held back for two seconds, so the back press lands while the request is
        // still running.
        backend.answerLate("list_app_data_v3", CONTENT, 2);
        StudyZoneContainer activity = Robolectric.setupActivity(StudyZoneContainer.class);
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        // Once the loader hides, the tabs are still hidden, so the late answer is not shown.
        idleUntil(() -> activity.findViewById(R.id.avi).getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.tablayout).getVisibility());

        ActivityController<StudyZoneContainer> rotated = Robolectric.buildActivity(StudyZoneContainer.class).setup();
        // Taking a second activity through pause, stop and destroy during the same slow load must
        // also hide the loader and leave the tabs hidden.
        rotated.pause().stop().destroy();
        idleUntil(() -> rotated.get().findViewById(R.id.avi).getVisibility() == View.GONE);
        assertEquals(View.GONE, rotated.get().findViewById(R.id.tablayout).getVisibility());
    }
}
