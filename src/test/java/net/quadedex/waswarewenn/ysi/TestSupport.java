package net.quadedex.waswarewenn.ysi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.Gson;

import net.quadedex.waswarewenn.ysi.entity.Answer;
import net.quadedex.waswarewenn.ysi.entity.DBAdapter;
import net.quadedex.waswarewenn.ysi.entity.JsonAdsEntity;
import net.quadedex.waswarewenn.ysi.entity.MySqlHelper;
import net.quadedex.waswarewenn.ysi.util.JsonAdsUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import webservice.WebService;

/** What the tests do as the host and the user: the device's network, time passing, stored questions. */
public final class TestSupport {

    private TestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Connects the device's network, as the host's network would. */
    public static void goOnline() {
        // A connected, available Wi-Fi network with subtype 0.
        network().setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Starts the web service replacement on the address that the app's strings name, and goes online. */
    public static WebService serve() throws IOException {
        WebService webService = new WebService(WebService.PORT);
        webService.start();
        goOnline();
        return webService;
    }

    /** Leaves the device with no active network. */
    public static void goOffline() {
        // A null active network is how ConnectivityManager reports no connection.
        network().setActiveNetworkInfo(null);
    }

    private static ShadowConnectivityManager network() {
        return shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    /** Lets the main looper and the AsyncTasks' threads run, 100 ms of the app's time a step, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 15 s limit is real wall time, not the app's clock, so a condition that never holds
        // fails the test instead of hanging it.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the app did not get there in time");
            }
            // Moves the main looper's clock on by 100 ms. The short sleep gives background threads
            // real time to finish their work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The user's answer, stored as the play screen stores it. */
    public static void answer(int id, int choice) {
        Answer answer = new Answer();
        answer.setId(id);
        // Choice 1 or 2 picks an option. The play screen stores 3 for a reported question.
        answer.setAnswerChoosen((short) choice);
        new DBAdapter(app()).insertAnswer(answer);
    }

    /** Stores an ads configuration (JSON with single quotes) as the start-up sync stores one. */
    public static void storeAds(String json) {
        // Quotes are swapped before Gson parses the string, so no value may contain an apostrophe.
        JsonAdsUtil.updateJsonAdsPreferences(app(), new Gson().fromJson(json.replace('\'', '"'), JsonAdsEntity.class));
    }

    /** A browser, the only app on the device that opens web pages. */
    public static ResolveInfo browser() {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        return browser;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void addQuestion(int id, String answer1, String answer2, int votes1, int votes2) {
        // active is always 1. Values are bound as arguments, so answer text may contain quotes.
        new MySqlHelper(app()).getWritableDatabase().execSQL(
                "INSERT INTO question (id, answer1, answer2, numAnswers1, numAnswers2, active) VALUES (?, ?, ?, ?, ?, 1)",
                new Object[]{id, answer1, answer2, votes1, votes2});
    }
}
