/*
 * Stand-in for the Android device that hosts the app: opens one screen under Robolectric, lets it
 * talk to the backend (the address in -Dapi.base, default http://localhost:8080/) for a few
 * seconds, and prints the texts of its visible views from top to bottom. Run only on request:
 *   mvn test -Dtest=ScreenRunner [-Dscreen=GkActivity] [-Dextras=key=value,key=value]
 *            [-Dprefs=key=value,key=value] [-Dquestions=stubs/backend-data.json] [-Dwait=4000]
 * -Dprefs plays the part of the sign-in, which lies outside this app's code: it stores the user's
 * values in the preferences "user". -Dquestions plays the part of the screen that starts a test:
 * it puts the questions of the test named by the test_id extra, from that data file, into
 * SharedData.
 */
package com.nortazo.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nortazo.classes.SharedData;
import com.nortazo.model.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenRunner {

    @Test
    public void run() throws Exception {
        String screen = System.getProperty("screen", "HomeActivity");
        Class<? extends Activity> screenClass = Class.forName(screen.startsWith("com.") ? screen : "com.nortazo." + screen)
                .asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screenClass);
        for (String[] keyValue : pairs("extras")) intent.putExtra(keyValue[0], keyValue[1]);
        SharedPreferences.Editor user = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        for (String[] keyValue : pairs("prefs")) user.putString(keyValue[0], keyValue[1]);
        user.commit();
        String questions = System.getProperty("questions");
        if (questions != null) {
            try (Reader reader = new FileReader(questions)) {
                JsonObject test = new Gson().fromJson(reader, JsonObject.class)
                        .getAsJsonObject("tests").getAsJsonObject(intent.getStringExtra("test_id"));
                SharedData.setQuestions(Arrays.asList(new Gson().fromJson(test.get("questions"), Question[].class)));
            }
        }

        Activity activity = Robolectric.buildActivity(screenClass, intent).setup().get();
        long deadline = System.currentTimeMillis() + Long.getLong("wait", 4000);
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        System.out.println("=== " + screenClass.getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("--- dialog");
            print(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getLatestToast() != null)
            System.out.println("--- toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("===");
    }

    private static List<String[]> pairs(String property) {
        List<String[]> pairs = new ArrayList<>();
        for (String pair : System.getProperty(property, "").split(",")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) pairs.add(keyValue);
        }
        return pairs;
    }

    private static void print(View root) {
        List<TextView> texts = new ArrayList<>();
        collect(root, texts);
        final int[] location = new int[2];
        List<int[]> places = new ArrayList<>();
        for (TextView text : texts) {
            text.getLocationOnScreen(location);
            places.add(new int[]{location[1], location[0], places.size()});
        }
        places.sort((a, b) -> a[0] != b[0] ? Integer.compare(a[0], b[0]) : Integer.compare(a[1], b[1]));
        for (int[] place : places) System.out.println(texts.get(place[2]).getText());
    }

    private static void collect(View view, List<TextView> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect()))
            texts.add((TextView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
