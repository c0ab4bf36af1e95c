/*
 * Checks the screen that lists past answers. Each answered question shows its options in capitals,
 * the stored vote counts with percentages to two decimals, and a mark on the option chosen. When
 * nothing is answered, the screen shows a toast and closes itself. The interstitial comes about
 * four and a half seconds after the screen opens, but not once the screen is gone.
 */
package net.quadedex.waswarewenn.ysi.activity;

import static net.quadedex.waswarewenn.ysi.TestSupport.addQuestion;
import static net.quadedex.waswarewenn.ysi.TestSupport.answer;
import static net.quadedex.waswarewenn.ysi.TestSupport.goOffline;
import static net.quadedex.waswarewenn.ysi.TestSupport.goOnline;
import static net.quadedex.waswarewenn.ysi.TestSupport.storeAds;
import static net.quadedex.waswarewenn.ysi.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import net.quadedex.waswarewenn.ysi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyAnswersActivityTest {

    /** A row of the list: both options, votes and percentages, then which marks show. */
    private static String row(ListView list, int position) {
        // The adapter builds the row view itself, so rows are checked without laying out the list.
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.textViewAnswer1, R.id.textViewVotes1, R.id.textViewPercent1,
                R.id.textViewAnswer2, R.id.textViewVotes2, R.id.textViewPercent2}) {
            shown.append(((TextView) row.findViewById(id)).getText()).append('|');
        }
        // Each mark is written as its option number when visible and as a dash otherwise; for
        // example, '1-' means only the first mark shows.
        shown.append(row.findViewById(R.id.imageViewCheck1).getVisibility() == View.VISIBLE ? "1" : "-");
        shown.append(row.findViewById(R.id.imageViewCheck2).getVisibility() == View.VISIBLE ? "2" : "-");
        return shown.toString();
    }

    @Test
    public void eachAnsweredQuestionShowsVotesPercentagesAndAMarkOnTheChoice() {
        goOffline();
        // Votes 3 and 1 give 3/4 = 75.00 % and 1/4 = 25.00 %, while 0 and 0 is expected to show as
        // 50.00 % each.
        addQuestion(1, "fly", "be invisible", 3, 1);
        addQuestion(2, "sea", "mountains", 0, 0);
        addQuestion(3, "tea", "coffee", 1, 1);
        addQuestion(4, "cats", "dogs", 0, 0);
        answer(1, 1);
        answer(2, 2);
        // Choice 3, the value a report stores, lists question 3 with no mark. Question 4 has no
        // answer and is not listed, so there are three rows.
        answer(3, 3);

        ListView list = Robolectric.buildActivity(MyAnswersActivity.class).setup().get().findViewById(R.id.listViewMyAnswers);

        assertEquals(3, list.getAdapter().getCount());
        assertEquals("FLY|3|75.00 %|BE INVISIBLE|1|25.00 %|1-", row(list, 0));
        assertEquals("SEA|0|50.00 %|MOUNTAINS|0|50.00 %|-2", row(list, 1));
        assertEquals("TEA|1|50.00 %|COFFEE|1|50.00 %|--", row(list, 2));
    }

    @Test
    public void withNoAnswersAToastAndTheScreenCloses() {
        goOffline();
        MyAnswersActivity activity = Robolectric.buildActivity(MyAnswersActivity.class).setup().get();

        assertEquals(activity.getString(R.string.noQuestionsAnswered), toast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theInterstitialWaitsFourAndAHalfSeconds() {
        goOnline();
        storeAds("{'mainNetworkBanner': 'ADMOB', 'mainPlacementIdBanner': 'banner-1', 'mainNetworkInterstitial': 'ADMOB',"
                + " 'mainPlacementIdInterstitial': 'interstitial-1'}");
        addQuestion(1, "fly", "be invisible", 3, 1);
        answer(1, 1);
        MyAnswersActivity activity = Robolectric.buildActivity(MyAnswersActivity.class).setup().get();

        // At 4.4 s the banner is already the ad container's first child, but no interstitial has
        // been logged. Another 200 ms, which passes 4.5 s, brings the interstitial.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4400));
        assertEquals("AdMob banner", ((TextView) ((ViewGroup) activity.findViewById(R.id.ad)).getChildAt(0)).getText().toString());
        assertTrue(ShadowLog.getLogsForTag("AdMob").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("interstitial shown: interstitial-1", ShadowLog.getLogsForTag("AdMob").get(0).msg);
    }

    @Test
    public void aScreenClosedBeforeFourAndAHalfSecondsShowsNoInterstitial() {
        goOnline();
        storeAds("{'mainNetworkBanner': 'ADMOB', 'mainPlacementIdBanner': 'banner-1', 'mainNetworkInterstitial': 'ADMOB',"
                + " 'mainPlacementIdInterstitial': 'interstitial-1'}");
        // With no answers the screen finishes itself, and Android then destroys it.
        Robolectric.buildActivity(MyAnswersActivity.class).setup().pause().stop().destroy();

        // Idling past the 4.5 s delay after destroy must log no interstitial, so nothing may show
        // from that delay once the screen is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertTrue(ShadowLog.getLogsForTag("AdMob").stream().noneMatch(log -> log.msg.startsWith("interstitial")));
    }
}
