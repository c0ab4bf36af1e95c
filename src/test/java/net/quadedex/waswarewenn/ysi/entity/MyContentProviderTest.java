/*
 * Robolectric round trip of Question and Answer rows through the app's content provider. insert
 * returns the id that was set, and update returns the one row changed. The static get and getBy
 * helpers read rows back through the ContentResolver, and DBAdapter lists the answered questions.
 * An update runs under a locale with Thai digits to check that the row is still matched by its id.
 * An id that was never inserted reads back as null.
 */
package net.quadedex.waswarewenn.ysi.entity;

import static net.quadedex.waswarewenn.ysi.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MyContentProviderTest {

    private final ContentResolver resolver = app().getContentResolver();

    @Test
    public void questionsAndAnswersAreInsertedUpdatedAndReadByIdThroughTheProvider() {
        Question question = new Question();
        question.setId(7);
        question.setAnswer1("fly");
        question.setAnswer2("be invisible");
        question.setNumAnswers1(2);
        question.setActive(true);
        // insert returns the id set on the object, 7, not a generated one.
        assertEquals(7, question.insert(app()));
        question.setNumAnswers2(5);
        // The row is found by its id whatever digits the device's language writes numbers in.
        Locale.setDefault(Locale.forLanguageTag("th-TH-u-nu-thai"));
        // 1 means exactly one row matched id 7 and was updated.
        assertEquals(1, question.update(app()));

        Question stored = Question.get(resolver, 7);
        assertEquals("be invisible", stored.getAnswer2());
        assertEquals(2, stored.getNumAnswers1());
        assertEquals(5, Question.getByQuestionId(resolver, 7).getNumAnswers2());

        Answer answer = new Answer();
        answer.setId(7);
        answer.setAnswerChoosen((short) 2);
        assertEquals(7, answer.insert(app()));
        answer.setAnswerChoosen((short) 1);
        assertEquals(1, answer.update(app()));
        // The default locale is JVM-wide, so it is reset to US before the remaining reads.
        Locale.setDefault(Locale.US);

        assertEquals(1, Answer.get(resolver, 7).getAnswerChoosen());
        assertEquals(1, Answer.getByAnswerId(resolver, 7).getAnswerChoosen());
        // Question 7 has an answer stored, so it heads the list of answered questions.
        assertEquals(7, new DBAdapter(app()).getQuestionsAnswered().get(0).getId());
        assertNull(Answer.get(resolver, 8));
    }
}
