/*
 * A working replacement of the app's own web service, which is not in the tree. It serves the
 * pages that the ws_* and url_ads strings name, on loopback at the port they give:
 *   GET  questions  (language, questionType, init, end; 0 and 0 mean all) the JSON list of that
 *                   language's and type's questions, with their current vote counts
 *   POST synchro    (answers: a JSON list of answers) adds each choice 1 or 2 to its question's
 *                   count; replies OK, or ERROR for a body it can't read
 *   POST suggest    (option1, option2, language, questionType) stores a new question, served from
 *                   then on; replies OK, or ERROR when an option is empty
 *   POST report     (idQuestion, idReportType) records the report; replies OK
 *   GET  ads        #JSON# and the JSON list of ads configurations
 * Its questions start from questions.json, its ads configurations come from ads.json, both beside
 * this file. It prints one line for each request with what it did.
 */
package webservice;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebService {

    public static final int PORT = 8089;

    /** A question as the app reads it (entity.Question), with its language and type. */
    static class StoredQuestion {
        int id;
        boolean active = true;
        String answer1;
        String answer2;
        int numAnswers1;
        int numAnswers2;
        int language;
        int questionType;
    }

    /** An answer as the app sends it (entity.Answer). */
    static class PostedAnswer {
        int id;
        short answerChoosen;
    }

    private final Gson gson = new Gson();
    private final List<StoredQuestion> questions;
    private final String ads;
    private final List<String> reports = new ArrayList<>();
    private final HttpServer server;

    public WebService(int port) throws IOException {
        questions = gson.fromJson(read("questions.json"), new TypeToken<List<StoredQuestion>>() {}.getType());
        ads = read("ads.json");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
        log("listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        try (InputStream body = exchange.getRequestBody()) {
            params.putAll(parse(new String(body.readAllBytes(), StandardCharsets.UTF_8)));
        }
        String reply;
        switch (page) {
            case "questions": reply = questions(params); break;
            case "synchro": reply = synchro(params.get("answers")); break;
            case "suggest": reply = suggest(params); break;
            case "report": reply = report(params); break;
            case "ads": reply = "#JSON#" + ads; log("ads: configurations sent"); break;
            default: reply = "ERROR: unknown page"; log("unknown page " + page);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String questions(Map<String, String> params) {
        int language = number(params.get("language"));
        int type = number(params.get("questionType"));
        int init = number(params.get("init"));
        int end = number(params.get("end"));
        List<StoredQuestion> selected = new ArrayList<>();
        for (StoredQuestion question : questions) {
            boolean inRange = (init == 0 && end == 0) || (question.id >= init && question.id <= end);
            if (question.language == language && question.questionType == type && inRange) {
                selected.add(question);
            }
        }
        log("questions: " + selected.size() + " sent for language " + language + ", type " + type);
        return gson.toJson(selected);
    }

    private String synchro(String answersJson) {
        List<PostedAnswer> answers;
        try {
            answers = gson.fromJson(answersJson, new TypeToken<List<PostedAnswer>>() {}.getType());
        } catch (JsonParseException e) {
            answers = null;
        }
        if (answers == null) {
            log("synchro: unreadable answers refused");
            return "ERROR: unreadable answers";
        }
        int counted = 0;
        for (PostedAnswer answer : answers) {
            StoredQuestion question = find(answer.id);
            if (question != null && (answer.answerChoosen == 1 || answer.answerChoosen == 2)) {
                if (answer.answerChoosen == 1) {
                    question.numAnswers1++;
                } else {
                    question.numAnswers2++;
                }
                counted++;
            }
        }
        log("synchro: " + counted + " of " + answers.size() + " answers counted");
        return "OK";
    }

    private String suggest(Map<String, String> params) {
        String option1 = params.getOrDefault("option1", "").trim();
        String option2 = params.getOrDefault("option2", "").trim();
        if (option1.isEmpty() || option2.isEmpty()) {
            log("suggest: refused, an option is empty");
            return "ERROR: both options are needed";
        }
        StoredQuestion question = new StoredQuestion();
        for (StoredQuestion stored : questions) {
            question.id = Math.max(question.id, stored.id);
        }
        question.id++;
        question.answer1 = option1;
        question.answer2 = option2;
        question.language = number(params.get("language"));
        question.questionType = number(params.get("questionType"));
        questions.add(question);
        log("suggest: question " + question.id + " stored for language " + question.language
                + ": " + option1 + " / " + option2);
        return "OK";
    }

    private String report(Map<String, String> params) {
        String report = "question " + params.get("idQuestion") + ", type " + params.get("idReportType");
        reports.add(report);
        log("report: " + report + " recorded");
        return "OK";
    }

    private StoredQuestion find(int id) {
        for (StoredQuestion question : questions) {
            if (question.id == id) {
                return question;
            }
        }
        return null;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String read(String name) throws IOException {
        try (InputStream in = WebService.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void log(String line) {
        System.out.println("[webservice] " + line);
    }
}
