package net.quadedex.waswarewenn.ysi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import net.quadedex.waswarewenn.ysi.entity.MySqlHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests do as the host and the user: the device's network, time passing, stored questions. */
public final class TestSupport {

    private TestSupport() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Connects the device's network, as the host's network would. */
    public static void goOnline() {
        network().setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Leaves the device with no active network. */
    public static void goOffline() {
        network().setActiveNetworkInfo(null);
    }

    private static ShadowConnectivityManager network() {
        return shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    /** Lets the main looper and the AsyncTasks' threads run, 100 ms of the app's time a step, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the app did not get there in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    public static void addQuestion(int id, String answer1, String answer2, int votes1, int votes2) {
        new MySqlHelper(app()).getWritableDatabase().execSQL(
                "INSERT INTO question (id, answer1, answer2, numAnswers1, numAnswers2, active) VALUES (?, ?, ?, ?, ?, 1)",
                new Object[]{id, answer1, answer2, votes1, votes2});
    }
}
