/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on localhost that
 * answers the form-encoded POST calls of com.nortazo.model.RestApi that the app's screens make,
 * computing each answer from the request and from its data file (stubs/backend-data.json).
 * What it is sent is kept in memory and printed on the console; so are the verification pins, in
 * place of the SMS. Start it with
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.nortazo.host.BackendServer
 * with -Dport=8080 and -Ddata=stubs/backend-data.json as the defaults.
 */
package com.nortazo.host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackendServer {

    private final JsonObject data;
    private final Map<String, String> pins = new HashMap<>();
    private final Set<String> attempts = new HashSet<>();
    private final List<Map<String, String>> enquiries = new ArrayList<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    BackendServer(JsonObject data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        JsonObject data;
        try (Reader reader = new FileReader(System.getProperty("data", "stubs/backend-data.json"))) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        final BackendServer backend = new BackendServer(data);
        int port = Integer.getInteger("port", 8080);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", backend::handle);
        server.start();
        System.out.println("backend stand-in listening on http://localhost:" + port + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        Map<String, String> form = parseForm(exchange.getRequestBody());
        JsonElement answer = answer(path, form);
        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        System.out.println(path + " " + form + " -> " + (answer == null ? "404" : answer.toString()));
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    JsonElement answer(String path, Map<String, String> form) {
        switch (path) {
            case "list_course_city_v3":
                return courseCity(form.get("country"));
            case "list_institute_v1":
                return institutes(form.get("city"), form.get("course"));
            case "list_app_question_v1":
                JsonElement questions = data.getAsJsonObject("enquiry_questions").get(String.valueOf(form.get("course")));
                return questions == null ? new JsonArray() : questions;
            case "mobile_verification":
                return verification(form.get("mobile_no"));
            case "resend_mobile_verification":
                String pin = pins.get(form.get("mobile_no"));
                return flag(pin != null && pin.equals(form.get("pin")) ? "1" : "0");
            case "student_inst_enquiry":
                return keep(enquiries, "enquiry", form, "student_name", "email", "mobile_no", "inst_id", "course_id", "app_id");
            case "student_feedback":
                return keep(feedbacks, "feedback", form, "user_feedback", "app_id");
            case "get_career_inst_details":
                for (JsonElement profile : data.getAsJsonArray("profiles"))
                    if (profile.getAsJsonObject().get("inst_hash").getAsString().equals(form.get("inst_hash")))
                        return profile;
                return new JsonObject();
            case "list_app_data_v3":
                return studyZone();
            case "ots_result_submit_v5":
                return score(form);
            case "sync_post_list_v9":
                return posts(form);
            default:
                return null;
        }
    }

    /**
     * flag 1 and each course that is taught in the country, with just its cities there.
     */
    private JsonObject courseCity(String country) {
        JsonArray courses = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("courses")) {
            JsonObject course = element.getAsJsonObject().deepCopy();
            JsonArray cities = new JsonArray();
            for (JsonElement city : course.getAsJsonArray("city"))
                if (city.getAsJsonObject().get("country").getAsString().equals(country)) cities.add(city);
            course.add("city", cities);
            if (cities.size() > 0) courses.add(course);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("flag", courses.size() > 0 ? 1 : 0);
        answer.add("courses", courses);
        return answer;
    }

    private JsonArray institutes(String city, String course) {
        JsonArray institutes = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("institutes")) {
            JsonObject institute = element.getAsJsonObject();
            if (institute.get("city").getAsString().equals(city)
                    && institute.getAsJsonArray("courses").contains(new Gson().toJsonTree(course))) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"inst_id", "inst_name", "inst_hash", "logo"})
                    item.add(key, institute.get(key));
                institutes.add(item);
            }
        }
        return institutes;
    }

    private JsonObject verification(String mobileNo) {
        if (mobileNo == null || mobileNo.isEmpty()) return flag("0");
        String pin = String.format("%04d", random.nextInt(10000));
        pins.put(mobileNo, pin);
        System.out.println("SMS to " + mobileNo + ": your verification code is " + pin);
        JsonObject answer = flag("1");
        answer.addProperty("pin", pin);
        return answer;
    }

    /**
     * Keeps what was sent and answers flag 1, or flag 0 when one of the required fields is empty.
     */
    private JsonObject keep(List<Map<String, String>> store, String name, Map<String, String> form, String... required) {
        JsonObject answer = new JsonObject();
        for (String field : required) {
            if (form.get(field) == null || form.get(field).trim().isEmpty()) {
                answer.addProperty("flag", 0);
                return answer;
            }
        }
        store.add(form);
        System.out.println(name + " #" + store.size() + " kept: " + form);
        answer.addProperty("flag", 1);
        return answer;
    }

    private JsonObject studyZone() {
        JsonArray pdfs = data.getAsJsonArray("magazines");
        JsonArray videos = data.getAsJsonArray("video_groups");
        JsonObject answer = flag(pdfs.size() > 0 || videos.size() > 0 ? "1" : "0");
        answer.add("pdf_list", pdfs);
        answer.add("video_list", videos);
        return answer;
    }

    /**
     * Scores "quesId#answer|..." against the test's key: right answers times positive_mark less
     * wrong ones (answer not 0) times negative_mark. One submission per user and test.
     */
    private JsonObject score(Map<String, String> form) {
        JsonObject test = data.getAsJsonObject("tests").getAsJsonObject(String.valueOf(form.get("test_hash")));
        if (test == null) return flag("unknown test");
        if (!attempts.add(form.get("user_id") + "/" + form.get("test_hash"))) return flag("already attempt");
        Map<String, String> given = new HashMap<>();
        for (String pair : String.valueOf(form.get("ques_string")).split("\\|")) {
            String[] parts = pair.split("#", 2);
            if (parts.length == 2) given.put(parts[0], parts[1]);
        }
        double positive = Double.parseDouble(form.getOrDefault("positive_mark", "0"));
        double negative = Double.parseDouble(form.getOrDefault("negative_mark", "0"));
        int correct = 0, incorrect = 0;
        JsonArray questionList = new JsonArray();
        for (JsonElement element : test.getAsJsonArray("questions")) {
            JsonObject question = element.getAsJsonObject().deepCopy();
            String id = question.get("ques_id").getAsString();
            String answer = given.getOrDefault(id, "0");
            String right = test.getAsJsonObject("key").get(id).getAsString();
            if (answer.equals(right)) correct++;
            else if (!answer.equals("0")) incorrect++;
            question.addProperty("user_response", answer);
            question.addProperty("answer", right);
            questionList.add(question);
        }
        JsonObject result = flag("1");
        result.addProperty("mark_obtain", String.valueOf(correct * positive - incorrect * negative));
        result.addProperty("total_correct", String.valueOf(correct));
        result.addProperty("total_incorrect", String.valueOf(incorrect));
        result.addProperty("percentage", String.valueOf(100.0 * correct / questionList.size()));
        result.add("question_list", questionList);
        return result;
    }

    /**
     * The posts newer than max_user_post_sync_id, at most limit of them, and the newest id.
     */
    private JsonObject posts(Map<String, String> form) {
        long since = Long.parseLong(form.getOrDefault("max_user_post_sync_id", "0"));
        long limit = Long.parseLong(form.getOrDefault("limit", "20"));
        long newest = since;
        JsonArray posts = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("posts")) {
            long syncId = element.getAsJsonObject().get("sync_id").getAsLong();
            if (syncId > since && posts.size() < limit) {
                posts.add(element);
                newest = Math.max(newest, syncId);
            }
        }
        JsonObject answer = flag("1");
        answer.add("posts", posts);
        answer.addProperty("max_user_post_sync_id", String.valueOf(newest));
        return answer;
    }

    private static JsonObject flag(String flag) {
        JsonObject answer = new JsonObject();
        answer.addProperty("flag", flag);
        return answer;
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            if (pair.isEmpty()) continue;
            String[] keyValue = pair.split("=", 2);
            form.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        return form;
    }
}
