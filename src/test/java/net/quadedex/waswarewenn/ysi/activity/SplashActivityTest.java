/*
 * Robolectric tests of SplashActivity's start-up sync, checked only through the data it leaves
 * behind and the screen it opens next. Each online test first starts the local web service with
 * serve(), keeps it in a field, and tearDown stops it. start() launches the splash with a language
 * extra and waits for two things: the next activity to be queued, and the background sync tasks to
 * finish. The tests then read questions and pending answers back through a DBAdapter. They cover a
 * full online sync, counts that build up over several starts, an unreachable service and a start
 * with no network.
 */
package net.quadedex.waswarewenn.ysi.activity;

import static net.quadedex.waswarewenn.ysi.TestSupport.addQuestion;
import static net.quadedex.waswarewenn.ysi.TestSupport.answer;
import static net.quadedex.waswarewenn.ysi.TestSupport.app;
import static net.quadedex.waswarewenn.ysi.TestSupport.goOffline;
import static net.quadedex.waswarewenn.ysi.TestSupport.serve;
import static net.quadedex.waswarewenn.ysi.TestSupport.goOnline;
import static net.quadedex.waswarewenn.ysi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import net.quadedex.waswarewenn.ysi.entity.DBAdapter;
import net.quadedex.waswarewenn.ysi.entity.Question;
import net.quadedex.waswarewenn.ysi.util.JsonAdsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Stays null in tests that never start the service, so tearDown has nothing to stop.
     */
    private WebService webService;
    private DBAdapter dbAdapter;

    @Before
    public void setUp() {
        // Reads the same database the sync writes, so results are checked from storage rather than
        // from the activity.
        dbAdapter = new DBAdapter(app());
    }

    @After
    public void tearDown() {
        if (webService != null) {
            webService.stop();
        }
    }

    /** Starts the splash screen and waits until it has opened the main menu and uploaded the answers. */
    private Intent start(int language) throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent().putExtra("language", language)).setup().get();
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call at
        // the end of this method still returns it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The sync's tasks run one after another on AsyncTask's serial executor: once a task queued
        // behind them has run, they are done, and idling the main looper delivers their results.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // The 15-second bound makes a stuck sync fail the assertion instead of hanging the test.
        assertTrue(done.await(15, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent, so each call to start returns the intent that
        // call's splash queued.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void onlineStartStoresAdsUpdatesQuestionsUploadsAnswersAndOpensTheMenu() throws Exception {
        webService = serve();
        // Question 4 starts with placeholder texts and zero counts, plus one unsynchronised
        // answer; the sync is expected to replace both texts and the counts with the service's
        // values.
        addQuestion(4, "old text", "old text", 0, 0);
        answer(4, 1);

        Intent next = start(2);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(JsonAdsUtil.readJsonAdsPreferences(app()).getMainNetworkBanner());
        Question known = dbAdapter.getQuestionById(4);
        assertEquals("be able to fly", known.getAnswer1());
        assertEquals(30, known.getNumAnswers1());
        assertEquals("never watch TV again", dbAdapter.getQuestionById(6).getAnswer2());
        // No answers left without synchro means the one added above was uploaded and marked as
        // sent.
        assertEquals(0, dbAdapter.getAnswersWithoutSynchro().size());
    }

    @Test
    public void answersUploadedOnOneStartRaiseTheCountsThatTheNextStartDownloads() throws Exception {
        webService = serve();
        // The first start syncs the initial data, so the answer added next is the only pending
        // one.
        start(2);
        answer(5, 2);

        start(2);
        // The count lags the upload by one start. The second start brings 9, and its upload raises
        // the service's count to the 10 that the third start brings.
        assertEquals(9, dbAdapter.getQuestionById(5).getNumAnswers2());
        start(2);
        assertEquals(10, dbAdapter.getQuestionById(5).getNumAnswers2());
    }

    @Test
    public void answersStayUnsynchronisedWhenTheServiceCannotBeReached() throws Exception {
        // The network is reported connected but no service is started, so the upload has nothing
        // to reach.
        goOnline();
        answer(1, 1);

        Intent next = start(1);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The answer is still pending after the failed upload, ready for a later start.
        assertEquals(1, dbAdapter.getAnswersWithoutSynchro().size());
    }

    @Test
    public void offlineStartOpensTheMenuAtOnce() {
        // With no network, setup alone queues MainActivity, so no waiting is needed before the
        // check.
        goOffline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent().putExtra("language", 1)).setup().get();

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
