/*
 * Gives direct SQLite access to questions and answers, using a writable database that is opened in
 * the constructor and kept for the adapter's lifetime. Reads split questions by whether an answer
 * row with the same id exists, find the question with the highest id, and list answers that are
 * still unsynchronised. Writes insert answers and mark them synchronised. Every method catches its
 * errors and prints them, so callers get an empty or partial list, or a blank Question, rather
 * than an exception.
 */
package net.quadedex.waswarewenn.ysi.entity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DBAdapter
{
	private Context       context;
	private MySqlHelper   connector;
	private SQLiteDatabase db;

	public DBAdapter(Context context_)
	{
		this.context   = context_;
		this.connector = new MySqlHelper(this.context, MySqlHelper.DATABASE_NAME, MySqlHelper.DATABASE_VERSION);
		// getWritableDatabase creates the database on first use, which runs MySqlHelper.onCreate
		// to build both tables.
		this.db        = connector.getWritableDatabase();
	}
	
	public List<Question> getQuestionWithoutAnswered()
	{
		List<Question> questions = new ArrayList<Question>();

		try
		{
			Cursor     result;
			try
			{
				// A question counts as answered as soon as any answer row shares its id;
				// getQuestionsAnswered uses the opposite test.
				result = this.db.query("question", null, "id NOT IN (SELECT id FROM answer)", null, null, null, null);
				// A fresh cursor sits before the first row, so move(1) steps onto each row in turn
				// and returns false after the last one; no row is skipped.
				if (result != null)
					while (result.move(1))
					{
						Question question = new Question(result);
						questions.add(question);
					}
				if (result != null)
					result.close();
			}
			catch (Exception e_)
			{
				e_.printStackTrace();
			}
		}
		catch (Throwable e_)
		{}

		return questions;
	}
	
	public List<Question> getQuestionsAnswered()
	{
		List<Question> questions = new ArrayList<Question>();

		try
		{
			Cursor     result;
			try
			{
				result = this.db.query("question", null, "id IN (SELECT id FROM answer)", null, null, null, null);
				if (result != null)
					while (result.move(1))
					{
						Question question = new Question(result);
						questions.add(question);
					}
				if (result != null)
					result.close();
			}
			catch (Exception e_)
			{
				e_.printStackTrace();
			}
		}
		catch (Throwable e_)
		{}

		return questions;
	}

	public void insertAnswer(Answer answer_)
	{
		try
		{
			// New answers start with synchro 0, so getAnswersWithoutSynchro picks them up. A
			// second insert with an existing id breaks the primary key; the error is printed and
			// the row is left as it was.
			this.db.execSQL("INSERT INTO answer VALUES (" + answer_.getId() + ", " + answer_.getAnswerChoosen() + " , 0)");
		}
		catch (Exception e_)
		{
			e_.printStackTrace();
		}
	}
	
	public void setAnswerAsSynchronized(Answer answer_)
	{
		try
		{
			this.db.execSQL("UPDATE answer SET synchro = 1 WHERE id = " + answer_.getId());
		}
		catch (Exception e_)
		{
			e_.printStackTrace();
		}
	}
	
	public void setAllAnswerAsSynchronized()
	{
		try
		{
			// Marks every row, including those with choice 3, which getAnswersWithoutSynchro never
			// returns.
			this.db.execSQL("UPDATE answer SET synchro = 1");
		}
		catch (Exception e_)
		{
			e_.printStackTrace();
		}
	}
	
	public Question getLastQuestionDownloaded()
	{
		// A blank Question comes back, never null, when the table is empty or the query fails.
		Question question = new Question();

		try
		{
			Cursor     result;
			try
			{
				// Sorted by id in descending order, so the first row is the question with the
				// highest id.
				result = this.db.query("question", null, null, null, null, null, "id DESC");
				if (result != null)
					if (result.move(1))
					{
						question = new Question(result);
					}
				if (result != null)
					result.close();
			}
			catch (Exception e_)
			{
				e_.printStackTrace();
			}
		}
		catch (Throwable e_)
		{}

		return question;
	}
	
	public List<Answer> getAnswersWithoutSynchro()
	{
		List<Answer> answers = new ArrayList<Answer>();

		try
		{
			Cursor     result;
			try
			{
				// Rows with choice 3 are left out here, so they keep synchro 0 unless
				// setAllAnswerAsSynchronized runs.
				result = this.db.query("answer", null, "synchro = 0 AND answer_choosen <> 3", null, null, null, null);
				if (result != null)
					while (result.move(1))
					{
						Answer answer = new Answer(result);
						answers.add(answer);
					}
				if (result != null)
					result.close();
			}
			catch (Exception e_)
			{
				e_.printStackTrace();
			}
		}
		catch (Throwable e_)
		{}

		return answers;
	}
	
	public List<Answer> getAnswers()
	{
		List<Answer> answers = new ArrayList<Answer>();

		try
		{
			Cursor     result;
			try
			{
				result = this.db.query("answer", null, null, null, null, null, null);
				if (result != null)
					while (result.move(1))
					{
						Answer answer = new Answer(result);
						answers.add(answer);
					}
				if (result != null)
					result.close();
			}
			catch (Exception e_)
			{
				e_.printStackTrace();
			}
		}
		catch (Throwable e_)
		{}

		return answers;
	}
	
	public Question getQuestionById(int id_)
	{
		// A blank Question comes back, never null, when no row has this id.
		Question question = new Question();

		try
		{
			Cursor     result;
			try
			{
				result = this.db.query("question", null, "id = "  + id_, null, null, null, null);
				if (result != null)
					if (result.move(1))
					{
						question = new Question(result);
					}
				if (result != null)
					result.close();
			}
			catch (Exception e_)
			{
				e_.printStackTrace();
			}
		}
		catch (Throwable e_)
		{}

		return question;
	}
}
