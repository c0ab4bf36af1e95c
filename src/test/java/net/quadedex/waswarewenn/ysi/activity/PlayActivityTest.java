/*
 * Plays through the question screen. A tap stores the choice, turns both buttons into the stored
 * vote percentages with a mood icon, and after four seconds brings the next question. On the last
 * question a toast shows, and Back opens a rate-us dialog. The tests also cover reporting a
 * question to the local web service, sharing after the storage permission is granted or refused,
 * and when interstitials and native ads appear and fall back. Questions are written into the
 * database first, and the main looper's clock is moved by hand.
 */
package net.quadedex.waswarewenn.ysi.activity;

import static net.quadedex.waswarewenn.ysi.TestSupport.addQuestion;
import static net.quadedex.waswarewenn.ysi.TestSupport.app;
import static net.quadedex.waswarewenn.ysi.TestSupport.browser;
import static net.quadedex.waswarewenn.ysi.TestSupport.goOffline;
import static net.quadedex.waswarewenn.ysi.TestSupport.goOnline;
import static net.quadedex.waswarewenn.ysi.TestSupport.serve;
import static net.quadedex.waswarewenn.ysi.TestSupport.storeAds;
import static net.quadedex.waswarewenn.ysi.TestSupport.toast;
import static net.quadedex.waswarewenn.ysi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import net.quadedex.waswarewenn.ysi.R;
import net.quadedex.waswarewenn.ysi.entity.Answer;
import net.quadedex.waswarewenn.ysi.entity.DBAdapter;
import net.quadedex.waswarewenn.ysi.entity.MySqlHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    /**
     * This is the one permission the share button asks for, and it is also handed back in the
     * simulated permission result.
     */
    private static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    @Before
    public void setUp() {
        // Tests are offline by default, so only those that go online get ads or reach the web
        // service.
        goOffline();
    }

    private PlayActivity play() {
        return Robolectric.buildActivity(PlayActivity.class).setup().get();
    }

    private static String text(PlayActivity play, int id) {
        return ((TextView) play.findViewById(id)).getText().toString();
    }

    private static int image(PlayActivity play) {
        // The share button shows either the share icon or, after an answer, a mood, and the
        // resource id of its drawable tells which.
        return shadowOf(((ImageButton) play.findViewById(R.id.imageButtonShare)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Moves the main looper's clock forward and runs every delayed task that falls due within that
     * time.
     */
    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The system's permission dialog answers the app's pending request. */
    private static void permit(PlayActivity play, int result) {
        // The permission request goes out as a started activity. Handing its result back with
        // these extras makes the activity's permission callback run with the given grant.
        shadowOf(play).receiveResult(shadowOf(play).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, STORAGE)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    private static List<Answer> answers() {
        return new DBAdapter(app()).getAnswers();
    }

    @Test
    public void aTapStoresTheAnswerShowsBothPercentagesAndAMoodThenTheNextQuestion() {
        // Votes 3 and 1 must show 75.00 % and 25.00 %, so the percentages come from the stored
        // votes without counting this tap's vote.
        addQuestion(1, "fly", "be invisible", 3, 1);
        addQuestion(2, "sea", "mountains", 0, 0);
        PlayActivity play = play();
        assertEquals("FLY", text(play, R.id.textViewAnswer1));

        play.findViewById(R.id.button_si).performClick();
        // A second tap while the result shows answers nothing and moves on no further.
        play.findViewById(R.id.button_si).performClick();

        assertEquals(1, answers().get(0).getId());
        assertEquals(1, answers().get(0).getAnswerChoosen());
        assertEquals("75.00 %", text(play, R.id.button_si));
        assertEquals("25.00 %", text(play, R.id.button_no));
        assertEquals(R.drawable.ic_sentiment_satisfied_white_36dp, image(play));
        // After four seconds the next question is up, and both the button text and the share icon
        // are reset.
        later(4000);
        assertEquals("SEA", text(play, R.id.textViewAnswer1));
        assertEquals(play.getString(R.string.yes), text(play, R.id.button_si));
        assertEquals(R.drawable.ic_share_white_36dp, image(play));
    }

    @Test
    public void theMoodIconFollowsTheShareOfVotesForTheChosenOption() {
        // Each row holds option 1 votes, option 2 votes, the button tapped and the expected icon.
        // The chosen option's share sets the mood: 1 and 3 is 25 %, very dissatisfied; 45 %,
        // dissatisfied; 50 % or 55 %, or 0 and 0, neutral; 75 %, satisfied; 100 %, very satisfied.
        // The last row taps No on 3 and 1, so its share is 25 %.
        int[][] cases = {
            {1, 3, R.id.button_si, R.drawable.ic_sentiment_very_dissatisfied_white_36dp},
            {45, 55, R.id.button_si, R.drawable.ic_sentiment_dissatisfied_white_36dp},
            {0, 0, R.id.button_si, R.drawable.ic_sentiment_neutral_white_36dp},
            {1, 1, R.id.button_si, R.drawable.ic_sentiment_neutral_white_36dp},
            {55, 45, R.id.button_si, R.drawable.ic_sentiment_neutral_white_36dp},
            {11, 9, R.id.button_si, R.drawable.ic_sentiment_neutral_white_36dp},
            {3, 1, R.id.button_si, R.drawable.ic_sentiment_satisfied_white_36dp},
            {1, 0, R.id.button_si, R.drawable.ic_sentiment_very_satisfied_white_36dp},
            {3, 1, R.id.button_no, R.drawable.ic_sentiment_very_dissatisfied_white_36dp},
        };
        SQLiteDatabase db = new MySqlHelper(app()).getWritableDatabase();
        for (int[] c : cases) {
            // Both tables are emptied so that each case starts with question 1 unanswered. A
            // second question is added so that the tap is not on the last question.
            db.execSQL("DELETE FROM question");
            db.execSQL("DELETE FROM answer");
            addQuestion(1, "a", "b", c[0], c[1]);
            addQuestion(2, "c", "d", 0, 0);
            PlayActivity play = play();
            play.findViewById(c[2]).performClick();
            assertEquals(c[0] + "/" + c[1], c[3], image(play));
        }
    }

    @Test
    public void theLastQuestionGivesAToastAndBackOffersTheRateUsDialog() {
        addQuestion(1, "fly", "be invisible", 3, 1);
        PlayActivity play = play();

        // With only one question, No stores choice 2. Because there is no next question, the toast
        // shows and the button is already back to its label.
        play.findViewById(R.id.button_no).performClick();

        assertEquals(2, answers().get(0).getAnswerChoosen());
        assertEquals(play.getString(R.string.noMoreQuestions), toast());
        assertEquals(play.getString(R.string.no), text(play, R.id.button_no));
        // Back is sent as a key down and key up pair, and instead of closing, the screen shows the
        // rate-us dialog.
        play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog rateUs = ShadowDialog.getLatestDialog();
        assertTrue(rateUs.isShowing());
        assertFalse(play.isFinishing());

        // OK opens the store's web page when no store app is there, and closes the game.
        shadowOf(app()).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=" + app().getPackageName();
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser());
        rateUs.findViewById(me.drakeet.materialdialog.R.id.btn_p).performClick();
        assertEquals(web, shadowOf(play).getNextStartedActivity().getDataString());
        assertTrue(play.isFinishing());
    }

    @Test
    public void aReportSendsTheQuestionAndTypeStoresTheAnswerAsThreeAndMovesOn() throws Exception {
        // serve also puts the device online, and the finally block stops the service so the port
        // is free for later tests.
        WebService webService = serve();
        storeAds("{'questionsBetweenInterstitial': 10, 'questionsBetweenNative': 10, 'mainNetworkBanner': 'ADMOB',"
                + " 'mainPlacementIdBanner': 'banner-1'}");
        try {
            addQuestion(1, "fly", "be invisible", 0, 0);
            addQuestion(2, "sea", "mountains", 0, 0);
            PlayActivity play = play();

            play.findViewById(R.id.imageButtonReport).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((RadioGroup) dialog.findViewById(R.id.radioGroup)).getChildAt(1).performClick();
            // With the second radio option picked, sending reports type 1 for question 1.
            dialog.findViewById(R.id.buttonSendReport).performClick();

            // The report goes out off the main thread, so the test waits until the web service has
            // recorded it.
            waitFor(() -> !webService.reports().isEmpty());
            assertEquals("question 1, type 1", webService.reports().get(0));
            // A reported question is stored as answered with choice 3, a value that neither option
            // button gives.
            assertEquals(3, answers().get(0).getAnswerChoosen());
            assertFalse(dialog.isShowing());
            later(4000);
            assertEquals("SEA", text(play, R.id.textViewAnswer1));
        } finally {
            webService.stop();
        }
    }

    @Test
    public void cancelClosesTheReportDialogWithNothingStored() {
        addQuestion(1, "fly", "be invisible", 0, 0);
        PlayActivity play = play();

        play.findViewById(R.id.imageButtonReport).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.buttonCancel).performClick();

        assertFalse(dialog.isShowing());
        // Cancel stores nothing, unlike sending a report.
        assertTrue(answers().isEmpty());
    }

    @Test
    public void shareAsksForStorageThenSharesAScreenshotOrRefuses() {
        addQuestion(1, "fly", "be invisible", 0, 0);
        PlayActivity play = play();

        // Without a grant, the first tap only asks for the storage permission.
        play.findViewById(R.id.imageButtonShare).performClick();
        assertEquals(STORAGE[0], shadowOf(play).getLastRequestedPermission().requestedPermissions[0]);

        permit(play, PackageManager.PERMISSION_GRANTED);
        // The share goes through a chooser, and the send intent inside it carries the initial
        // share text.
        Intent chooser = shadowOf(play).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(play.getString(R.string.shareTextInit), share.getStringExtra(Intent.EXTRA_TEXT));

        play.findViewById(R.id.imageButtonShare).performClick();
        // On refusal a toast explains it and nothing is shared.
        permit(play, PackageManager.PERMISSION_DENIED);
        assertEquals(play.getString(R.string.errorPermissions), toast());

        // Once denied, another tap tells why and asks again.
        ShadowToast.reset();
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        // The toasts were reset above, so the check below needs a new toast from this tap.
        play.findViewById(R.id.imageButtonShare).performClick();
        assertEquals(play.getString(R.string.errorPermissions), toast());
        permit(play, PackageManager.PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(play).getNextStartedActivity().getAction());
    }

    @Test
    public void anInterstitialEveryNAnswersAndANativeAdEveryMWhichAButtonDismisses() {
        goOnline();
        // An interstitial every 3 answers and a native ad every 2. Six questions leave a next
        // question after the fifth answer, so the game does not end during the loop.
        storeAds("{'questionsBetweenInterstitial': 3, 'questionsBetweenNative': 2, 'mainNetworkBanner': 'ADMOB',"
                + " 'mainPlacementIdBanner': 'banner-1', 'mainNetworkInterstitial': 'ADMOB',"
                + " 'mainPlacementIdInterstitial': 'interstitial-1', 'nativeFacebook': 'native-1'}");
        for (int id = 1; id <= 6; id++) {
            addQuestion(id, "a" + id, "b" + id, 0, 0);
        }
        PlayActivity play = play();
        View game = play.findViewById(R.id.layoutScreenShot);
        View nativeAd = play.findViewById(R.id.native_ad_container);

        // The expected pattern over answers 1 to 5: the AdMob log grows on the 2nd and 5th
        // answers, and the native ad covers the game after the 1st, 3rd and 5th.
        int[] interstitials = {0, 1, 1, 1, 2};
        boolean[] natives = {true, false, true, false, true};
        for (int answer = 0; answer < 5; answer++) {
            play.findViewById(R.id.button_si).performClick();
            later(4000);
            // Only interstitials write to the AdMob log, so its size counts them, and the banner
            // adds nothing.
            assertEquals(interstitials[answer], ShadowLog.getLogsForTag("AdMob").size());
            assertEquals(natives[answer], nativeAd.getVisibility() == View.VISIBLE);
            assertEquals(natives[answer], game.getVisibility() == View.GONE);
            if (natives[answer]) {
                // The native ad's no button hides the ad and brings the game back.
                Button dismiss = nativeAd.findViewById(R.id.button_no_native_ad_call_to_action);
                dismiss.performClick();
                assertEquals(View.GONE, nativeAd.getVisibility());
                assertEquals(View.VISIBLE, game.getVisibility());
            }
        }
    }

    @Test
    public void eachInterstitialFallsBackOnceAndAFailedNativeAdGivesTheGameBack() {
        goOnline();
        // The AppNext interstitial with an empty id is expected to fail and fall back to StartApp
        // with app-2. The empty Facebook native id makes the native ad fail.
        storeAds("{'questionsBetweenInterstitial': 1, 'questionsBetweenNative': 1, 'mainNetworkBanner': 'ADMOB',"
                + " 'mainPlacementIdBanner': 'banner-1', 'mainNetworkInterstitial': 'APPNEXT', 'mainPlacementIdInterstitial': '',"
                + " 'errorNetworkInterstitial': 'STARTAPP', 'errorPlacementIdInterstitial': 'app-2', 'nativeFacebook': ''}");
        addQuestion(1, "a", "b", 0, 0);
        addQuestion(2, "c", "d", 0, 0);
        addQuestion(3, "e", "f", 0, 0);
        PlayActivity play = play();

        play.findViewById(R.id.button_si).performClick();
        later(4000);
        play.findViewById(R.id.button_si).performClick();
        later(4000);

        // Two answers, each followed by an interstitial, give two StartApp shows, so the fallback
        // is used again for every interstitial and not just once per screen.
        assertEquals(2, ShadowLog.getLogsForTag("StartApp").stream().filter(l -> l.msg.startsWith("interstitial shown")).count());
        // The failed native ad stays hidden, and the game stays visible.
        assertEquals(View.GONE, play.findViewById(R.id.native_ad_container).getVisibility());
        assertEquals(View.VISIBLE, play.findViewById(R.id.layoutScreenShot).getVisibility());
    }
}
