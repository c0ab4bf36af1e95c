/*
 * Robolectric tests of SuggestQuestionActivity, the form that sends two answer options as a
 * suggested question. open() commits a language code to the shared preferences before building the
 * activity. fill() types both options and taps send. A successful send goes back to MainActivity
 * and shows a thank-you toast, and the service then lists the options with surrounding blanks
 * removed. A failed send or an empty field shows a toast and keeps the form. For language 1, the
 * test checks a threshold in the stored question count that swaps the form for a not-available
 * panel.
 */
package net.quadedex.waswarewenn.ysi.activity;

import static net.quadedex.waswarewenn.ysi.TestSupport.addQuestion;
import static net.quadedex.waswarewenn.ysi.TestSupport.app;
import static net.quadedex.waswarewenn.ysi.TestSupport.goOnline;
import static net.quadedex.waswarewenn.ysi.TestSupport.serve;
import static net.quadedex.waswarewenn.ysi.TestSupport.toast;
import static net.quadedex.waswarewenn.ysi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import net.quadedex.waswarewenn.ysi.R;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
public class SuggestQuestionActivityTest {

    private static SuggestQuestionActivity open(int language) {
        // commit() writes synchronously, so the language is stored before the activity's setup
        // reads it.
        app().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putInt("language", language).commit();
        return Robolectric.buildActivity(SuggestQuestionActivity.class).setup().get();
    }

    private static void fill(SuggestQuestionActivity activity, String option1, String option2) {
        ((EditText) activity.findViewById(R.id.editTextQuestion1)).setText(option1);
        ((EditText) activity.findViewById(R.id.editTextQuestion2)).setText(option2);
        // Both fields are set before the click, so the send sees the two values together.
        activity.findViewById(R.id.buttonSendSuggestQuestion).performClick();
    }

    @Test
    public void bothFieldsFilledPostTheSuggestionWithTheLanguageAndGoBackToTheMenu() throws Exception {
        WebService webService = serve();
        try {
            SuggestQuestionActivity activity = open(3);
            // The leading and trailing spaces in the first option are there to check that the
            // stored text is trimmed.
            fill(activity, " Tee trinken ", "Kaffee trinken");

            // The send completes in the background, so the test polls until the activity has
            // queued its next screen.
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertEquals("Hemos registrado su pregunta, gracias por colaborar", toast());
            // Reads the service's language-3 question list over loopback to confirm the suggestion
            // arrived under the language passed to open().
            String german = Jsoup.connect("http://127.0.0.1:" + WebService.PORT + "/questions?language=3&questionType=1&init=0&end=0")
                    .ignoreContentType(true).get().text();
            // Passing the fetched text as the message shows the whole response when the match
            // fails.
            assertTrue(german, german.contains("\"answer1\":\"Tee trinken\",\"answer2\":\"Kaffee trinken\""));
        } finally {
            webService.stop();
        }
    }

    @Test
    public void aFailedSendKeepsTheFormForAnotherTry() throws Exception {
        // The network is reported connected but no service is started, so the send fails.
        goOnline();
        SuggestQuestionActivity activity = open(2);
        fill(activity, "tea", "coffee");

        // The failure toast only appears once the send attempt ends, so the test waits for it.
        waitFor(() -> toast() != null);
        assertEquals("No se ha podido enviar su pregunta, inténtelo de nuevo", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The send button still being visible shows the form stays usable for another try.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonSendSuggestQuestion).getVisibility());
    }

    @Test
    public void anEmptyFieldAsksForBoth() {
        SuggestQuestionActivity activity = open(2);
        fill(activity, "tea", "");

        // The empty second field is rejected before any send, so the toast is there at once.
        assertEquals("Rellene los dos campos", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonSendSuggestQuestion).getVisibility());
    }

    @Test
    public void languageOneWithAHundredUnansweredQuestionsShowsTheNotAvailablePanel() {
        // 99 questions with zero counts still leave the form visible for language 1.
        for (int id = 1; id <= 99; id++) {
            addQuestion(id, "a" + id, "b" + id, 0, 0);
        }
        assertEquals(View.VISIBLE, open(1).findViewById(R.id.layoutSuggestQuestion).getVisibility());

        // The 100th question switches language 1 to the not-available panel. Language 2, opened
        // afterwards over the same data, still gets the form.
        addQuestion(100, "a", "b", 0, 0);
        SuggestQuestionActivity spanish = open(1);
        assertEquals(View.GONE, spanish.findViewById(R.id.layoutSuggestQuestion).getVisibility());
        assertEquals(View.VISIBLE, spanish.findViewById(R.id.layoutSuggestNotAvailable).getVisibility());
        assertEquals(View.VISIBLE, open(2).findViewById(R.id.layoutSuggestQuestion).getVisibility());
    }
}
