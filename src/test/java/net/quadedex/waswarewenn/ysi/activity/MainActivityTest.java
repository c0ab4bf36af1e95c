/*
 * Drives the main menu screen. It checks which screen or store page each menu entry opens and the
 * toasts shown when Play or My Answers has nothing to show. It also checks when the rate-us dialog
 * appears, where its OK button leads, and how banner and interstitial networks fall back after a
 * failure. Questions and answers are written into the database before the screen is built.
 */
package net.quadedex.waswarewenn.ysi.activity;

import static net.quadedex.waswarewenn.ysi.TestSupport.addQuestion;
import static net.quadedex.waswarewenn.ysi.TestSupport.answer;
import static net.quadedex.waswarewenn.ysi.TestSupport.app;
import static net.quadedex.waswarewenn.ysi.TestSupport.browser;
import static net.quadedex.waswarewenn.ysi.TestSupport.goOffline;
import static net.quadedex.waswarewenn.ysi.TestSupport.goOnline;
import static net.quadedex.waswarewenn.ysi.TestSupport.storeAds;
import static net.quadedex.waswarewenn.ysi.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import net.quadedex.waswarewenn.ysi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Every test starts with no network, and only the ad tests go online.
        goOffline();
    }

    /**
     * Clicks a view and names what it launched. The result is null when nothing started, the data
     * URI for an intent with no component such as a store link, and otherwise the target
     * activity's class name.
     */
    private String clickAndGetStarted(MainActivity main, int id) {
        main.findViewById(id).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        return started == null ? null : started.getComponent() == null ? started.getDataString() : started.getComponent().getClassName();
    }

    @Test
    public void menuOpensPlayMyAnswersSuggestAndThePublishersStorePage() {
        // Question 1 stays unanswered for Play, and the answer to question 2 gives My Answers
        // something to list.
        addQuestion(1, "fly", "be invisible", 0, 0);
        addQuestion(2, "sea", "mountains", 0, 0);
        answer(2, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(PlayActivity.class.getName(), clickAndGetStarted(main, R.id.layoutPlay));
        assertEquals(MyAnswersActivity.class.getName(), clickAndGetStarted(main, R.id.layoutMyAnswers));
        assertEquals(SuggestQuestionActivity.class.getName(), clickAndGetStarted(main, R.id.layoutSuggestQuestion));
        // Activity checking is off here, so the market link counts as started even though no app
        // handles it.
        assertEquals("market://search?q=pub:Quadedex", clickAndGetStarted(main, R.id.layoutAboutUs));
    }

    @Test
    public void playAndMyAnswersGiveAToastWhenThereIsNothingToShow() {
        addQuestion(1, "fly", "be invisible", 0, 0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        // The only question is still unanswered, so My Answers has nothing to show.
        assertNull(clickAndGetStarted(main, R.id.layoutMyAnswers));
        assertEquals(main.getString(R.string.noQuestionsAnswered), toast());

        answer(1, 2);
        assertNull(clickAndGetStarted(main, R.id.layoutPlay));
        assertEquals(main.getString(R.string.noMoreQuestions), toast());
        // The answer count is read again when the menu comes back to the front.
        controller.pause().resume();
        assertEquals(MyAnswersActivity.class.getName(), clickAndGetStarted(main, R.id.layoutMyAnswers));
    }

    @Test
    public void aboutAndRateUsOpenTheWebPageWhenNoStoreAppIsThere() {
        // Eleven answers, more than ten, make the rate-us dialog appear when the screen starts.
        for (int id = 1; id <= 11; id++) {
            addQuestion(id, "a" + id, "b" + id, 0, 0);
            answer(id, 1);
        }
        // With activity checking on, an intent that no app resolves fails to start. Only the
        // browser is registered, and only for the two web URLs, so both market links must fall
        // back to them.
        shadowOf(app()).checkActivities(true);
        String about = "https://play.google.com/store/apps/developer?id=Quadedex";
        String rate = "https://play.google.com/store/apps/details?id=" + app().getPackageName();
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(about)), browser());
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(rate)), browser());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(about, clickAndGetStarted(main, R.id.layoutAboutUs));
        // The positive button of the rate-us dialog, shown because of the eleven answers, opens
        // the rate page.
        ShadowDialog.getLatestDialog().findViewById(me.drakeet.materialdialog.R.id.btn_p).performClick();
        assertEquals(rate, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateUsShowsOnlyAfterMoreThanTenAnswers() {
        for (int id = 1; id <= 11; id++) {
            addQuestion(id, "a" + id, "b" + id, 0, 0);
            if (id <= 10) {
                answer(id, 1);
            }
        }
        // Ten answers are not enough, so no dialog appears at all.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        answer(11, 1);
        // A fresh screen after the eleventh answer shows the dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void adsComeFromTheMainNetworkAndFallBackOnceToTheErrorNetwork() {
        goOnline();
        // The empty placement ids are expected to make the main networks fail. The Facebook banner
        // falls back to AdMob with banner-2, and the AppNext interstitial falls back to Facebook
        // with interstitial-2.
        storeAds("{'mainNetworkBanner': 'FACEBOOK', 'mainPlacementIdBanner': '', 'errorNetworkBanner': 'ADMOB',"
                + " 'errorPlacementIdBanner': 'banner-2', 'mainNetworkInterstitial': 'APPNEXT', 'mainPlacementIdInterstitial': '',"
                + " 'errorNetworkInterstitial': 'FACEBOOK', 'errorPlacementIdInterstitial': 'interstitial-2'}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the queued main-thread work, so the failure callbacks and the fallback loads happen
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup ad = main.findViewById(R.id.ad);
        // The failed banner's view stays as the first child, and the fallback banner is added
        // after it.
        assertEquals(2, ad.getChildCount());
        assertEquals("AdMob banner", ((TextView) ad.getChildAt(1)).getText().toString());
        assertEquals("interstitial shown: interstitial-2", ShadowLog.getLogsForTag("Facebook").get(0).msg);
    }

    @Test
    public void aFailingErrorNetworkIsNotTriedAgain() {
        goOnline();
        // Both banner networks get empty ids, so the StartApp fallback fails too.
        storeAds("{'mainNetworkBanner': 'FACEBOOK', 'mainPlacementIdBanner': '', 'errorNetworkBanner': 'STARTAPP',"
                + " 'errorPlacementIdBanner': '', 'mainNetworkInterstitial': 'APPNEXT', 'mainPlacementIdInterstitial': '',"
                + " 'errorNetworkInterstitial': 'ADMOB', 'errorPlacementIdInterstitial': ''}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // There are still two children, so no third banner is added after the error network fails.
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.ad)).getChildCount());
    }
}
