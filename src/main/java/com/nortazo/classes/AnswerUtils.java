/*
 * Builds named usage events as maps of strings and writes each one as an info line in the log,
 * tagged with this class's simple name. The test helpers fill the keys test_name, test_hash and
 * exam_id, and the end event adds the percentage as text.
 */
package com.nortazo.classes;

import android.util.Log;

import java.util.HashMap;

/**
 * Usage events. The analytics service is not part of this app: each event and its attributes
 * go to the log.
 */
public class AnswerUtils {

    private static final String TAG = AnswerUtils.class.getSimpleName();

    public static void setCustomEvent(String name, HashMap<String, String> attributes) {
        // The map prints through HashMap's toString, so the order of the keys in the line is not
        // fixed.
        Log.i(TAG, "event " + name + " " + attributes);
    }

    public static void setTestStartEvent(String testName, String testHash, String examId) {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("test_name", testName);
        attributes.put("test_hash", testHash);
        attributes.put("exam_id", examId);
        setCustomEvent("Test Start", attributes);
    }

    public static void setTestEndEvent(String testName, String examId, String testHash, double percentage) {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("test_name", testName);
        attributes.put("test_hash", testHash);
        attributes.put("exam_id", examId);
        // String.valueOf prints the double the Java way, so 75 becomes "75.0".
        attributes.put("percentage", String.valueOf(percentage));
        setCustomEvent("Test End", attributes);
    }
}
