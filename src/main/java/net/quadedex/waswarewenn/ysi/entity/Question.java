/*
 * Maps a two-answer question with vote counts and an active flag to and from the question table
 * behind a content provider. The static readers query or take a cursor, build instances from its
 * rows and close the cursor themselves. Insert and update copy every field into ContentValues and
 * write through the context's ContentResolver. Insert stores the id parsed from the returned URI
 * back into the object, so a later update targets that row.
 */
package net.quadedex.waswarewenn.ysi.entity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Question with two answers, the number of votes for each and an active flag
 */
public class Question implements Serializable, ContentEntity {
    /**
     * Gson, used when questions are downloaded, maps JSON keys to these field names by default, so
     * renaming a field changes the JSON it expects.
     */
    private int id;
    private boolean active;
    private String answer1;
    private String answer2;
    private int numAnswers1;
    private int numAnswers2;

    public Question() {
    }

    public static final String TABLE = "question";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NUM_ANSWERS_1 = "numAnswers1";
    public static final String COLUMN_NUM_ANSWERS_2 = "numAnswers2";
    public static final String COLUMN_ANSWER1 = "answer1";
    public static final String COLUMN_ANSWER2 = "answer2";
    public static final String COLUMN_ACTIVE = "active";
    public static final String[] ALL_FIELDS = new String[]
            { COLUMN_ID, COLUMN_ANSWER1, COLUMN_ANSWER2, COLUMN_NUM_ANSWERS_1, COLUMN_NUM_ANSWERS_2, COLUMN_ACTIVE };

    public static Question get(ContentResolver cr, int id) {

        // The id is concatenated straight into the selection with no selection arguments, and only
        // the first matching row becomes a Question.
        return Question.get(cr.query(MyContentProvider.CONTENT_URI_QUESTION, ALL_FIELDS, MySqlHelper.ID + " = " + id, null, null));

    }
    public static Question getByQuestionId(ContentResolver cr, long questionId) {
        return Question.get(cr.query(MyContentProvider.CONTENT_URI_QUESTION, ALL_FIELDS, COLUMN_ID + " = " + questionId, null, null));
    }

    /**
     * Returns null when the cursor is null or has no rows and otherwise reads only the first row.
     * The cursor is closed in both cases, so callers must not use it afterwards.
     */
    public static Question get(Cursor cursor) {
        Question question = null;

        if(cursor != null) {
            if( cursor.moveToFirst() ) {
                question = new Question(cursor);
            }
            cursor.close();
        }

        return question;

    }

    @Override
    public int insert(Context context) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, id);
        values.put(COLUMN_ANSWER1, answer1);
        values.put(COLUMN_ANSWER2, answer2);
        values.put(COLUMN_NUM_ANSWERS_1, numAnswers1);
        values.put(COLUMN_NUM_ANSWERS_2, numAnswers2);
        values.put(COLUMN_ACTIVE, active);

        Uri uri = context.getContentResolver().insert(MyContentProvider.CONTENT_URI_QUESTION, values);

        // Path segment 1 of the returned URI becomes the new id: for a path of question/7 the
        // segments are question and 7, so id becomes 7.
        id = Integer.parseInt(uri.getPathSegments().get(1));

        return id;
    }

    @Override
    public int update(Context context) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, id);
        values.put(COLUMN_ANSWER1, answer1);
        values.put(COLUMN_ANSWER2, answer2);
        values.put(COLUMN_NUM_ANSWERS_1, numAnswers1);
        values.put(COLUMN_NUM_ANSWERS_2, numAnswers2);
        values.put(COLUMN_ACTIVE, active);

        // Locale.US keeps the id as ASCII digits inside the selection; the return value is the row
        // count the resolver reports as updated.
        return context.getContentResolver().update(MyContentProvider.CONTENT_URI_QUESTION, values, String.format(Locale.US, "%s = %d", MySqlHelper.ID, id), null);
    }

    /**
     * Unlike get, a null or empty cursor yields an empty list rather than null; every row is read
     * and the cursor is then closed.
     */
    public static List<Question> list(Cursor cursor) {
        List<Question> questions = new ArrayList<Question>();

        if(cursor != null) {
            if( cursor.moveToFirst() ) {
                do {
                    questions.add(new Question(cursor));
                } while(cursor.moveToNext());
            }
            cursor.close();
        }

        return questions;

    }

    /**
     * Reads the row the cursor currently points at, so the caller positions it first. The stored
     * active integer counts as true only when it is exactly 1, so 0 or 2 both give false.
     */
    public Question(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndex(MySqlHelper.ID));
        answer1 = cursor.getString(cursor.getColumnIndex(COLUMN_ANSWER1));
        answer2 = cursor.getString(cursor.getColumnIndex(COLUMN_ANSWER2));
        numAnswers1 = cursor.getInt(cursor.getColumnIndex(COLUMN_NUM_ANSWERS_1));
        numAnswers2 = cursor.getInt(cursor.getColumnIndex(COLUMN_NUM_ANSWERS_2));
        active = cursor.getInt(cursor.getColumnIndex(COLUMN_ACTIVE)) == 1?true:false;
    }
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

    public long getNumAnswers1() {
        return numAnswers1;
    }

    public void setNumAnswers1(int numAnswers1) {
        this.numAnswers1 = numAnswers1;
    }

    public long getNumAnswers2() {
        return numAnswers2;
    }

    public void setNumAnswers2(int numAnswers2) {
        this.numAnswers2 = numAnswers2;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getAnswer1() {
        return answer1;
    }

    public void setAnswer1(String answer1) {
        this.answer1 = answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }
}
