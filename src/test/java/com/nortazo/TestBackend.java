package com.nortazo;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A local server playing the app's backend in tests: answers each path with the JSON given to
 * answer(), keeps the form fields of every call, and points the app's URL setting at itself.
 */
public class TestBackend extends ExternalResource {

    private final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> answers = Collections.synchronizedMap(new HashMap<String, MockResponse>());
    private final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    private final List<Map<String, String>> forms = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    @Override
    protected void before() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String path = request.getPath().substring(1);
                forms.add(parse(request.getBody().readUtf8()));
                paths.add(path);
                MockResponse answer = answers.get(path);
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        System.setProperty("api.base", server.url("/").toString());
    }

    @Override
    protected void after() {
        System.clearProperty("api.base");
        try {
            server.shutdown();
        } catch (IOException ignored) {
        }
    }

    public void answer(String path, String json) {
        answers.put(path, new MockResponse().setBody(json));
    }

    /**
     * Answers the path only after the given delay, so a test can act while the call runs.
     */
    public void answerLate(String path, String json, long seconds) {
        answers.put(path, new MockResponse().setBody(json).setBodyDelay(seconds, java.util.concurrent.TimeUnit.SECONDS));
    }

    /**
     * The form fields of the last call of that path, after waiting for it; null if none came.
     */
    public Map<String, String> form(final String path) {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return paths.contains(path);
            }
        });
        return forms.get(paths.lastIndexOf(path));
    }

    public int calls(String path) {
        return Collections.frequency(paths, path);
    }

    /**
     * Runs the main looper until the condition holds, for five seconds at most.
     */
    public static void idleUntil(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 5000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                if (System.currentTimeMillis() > deadline) fail("condition not met in time");
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> form = new HashMap<>();
        try {
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) continue;
                String[] keyValue = pair.split("=", 2);
                form.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        return form;
    }
}
