/*
 * Holds the user's choice for one question together with a flag that says whether the choice has
 * been synchronised. Its id is the id of that question. Static helpers turn content-provider
 * cursors into a single Answer or a list, and they close the cursor afterwards. The cursor
 * constructor reads whichever row the cursor points at. insert and update write all three columns
 * through the content provider.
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

public class Answer		implements Serializable, ContentEntity
{
	public static final String TABLE = "answer";	
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_ANSWER_CHOOSEN = "answer_choosen";
	public static final String COLUMN_SYNCHRO = "synchro";
	/**
	 * Projection used by the get queries; it holds every column the cursor constructor reads.
	 */
	public static final String[] ALL_FIELDS = { COLUMN_ID, COLUMN_ANSWER_CHOOSEN, COLUMN_SYNCHRO };
	
	
	/**
	 * Holds the same value as the question's id; the adapter and DBAdapter join answers to
	 * questions on it.
	 */
	private int		id;
	private short	answerChoosen;
	private boolean synchro = false;	

	public static Answer get(ContentResolver contentResolver_, int id_)
	{
		// MySqlHelper.ID is "id", so this builds the same selection as getByAnswerId; it returns
		// null when no row matches.
		return Answer.get(contentResolver_.query(MyContentProvider.CONTENT_URI_ANSWER, ALL_FIELDS, MySqlHelper.ID + " = " + id_, null, null));
	}
	
	public static Answer getByAnswerId(ContentResolver contentResolver_, long id_)
	{
		return Answer.get(contentResolver_.query(MyContentProvider.CONTENT_URI_ANSWER, ALL_FIELDS, "id = " + id_, null, null));
	}

	/**
	 * Takes over the cursor: it reads only the first row and closes the cursor whether or not a
	 * row was found. A null or empty cursor gives null.
	 */
	public static Answer get(Cursor cursor_)
	{
		Answer single = null;

		if (cursor_ != null)
		{
			if (cursor_.moveToFirst())
			{
				single = new Answer(cursor_);
			}

			cursor_.close();
		}

		return single;
	}

	/**
	 * A null or empty cursor gives an empty list, never null; the cursor is closed afterwards.
	 */
	public static List<Answer> list(Cursor cursor_)
	{
		List<Answer> list = new ArrayList<Answer>();

		if (cursor_ != null)
		{
			if (cursor_.moveToFirst())
			{
				do
				{
					list.add(new Answer(cursor_));
				}
				while (cursor_.moveToNext());
			}

			cursor_.close();
		}

		return list;
	}

	public Answer()
	{}

	public Answer(Cursor cursor_)
	{
		this.id = cursor_.getInt(cursor_.getColumnIndex(MySqlHelper.ID));
		this.answerChoosen = cursor_.getShort(cursor_.getColumnIndex(COLUMN_ANSWER_CHOOSEN));
		// Stored as an integer where 1 means synchronised; any other value reads as false.
		this.synchro = cursor_.getInt(cursor_.getColumnIndex(COLUMN_SYNCHRO)) == 1;
	}


	@Override
	public int insert(Context context_)
	{
		ContentValues values = new ContentValues();
		
		values.put(COLUMN_ID, this.id);
		values.put(COLUMN_ANSWER_CHOOSEN, this.answerChoosen);
		values.put(COLUMN_SYNCHRO, this.synchro);

		Uri uri = context_.getContentResolver().insert(MyContentProvider.CONTENT_URI_ANSWER, values);
		// The provider's returned URI must carry the new id as its second path segment; for
		// segments such as [table, 42] the id becomes 42. A null URI throws here.
		this.id = Integer.parseInt(uri.getPathSegments().get(1));

		return this.id;
	}


	@Override
	public int update(Context context_)
	{
		ContentValues values = new ContentValues();
		
		values.put(COLUMN_ID, this.id);
		values.put(COLUMN_ANSWER_CHOOSEN, this.answerChoosen);
		values.put(COLUMN_SYNCHRO, this.synchro);

		// Locale.US keeps the id in ASCII digits whatever the device locale is. The return value
		// is the number of rows the resolver updated, which is 0 when no row has this id.
		return context_.getContentResolver().update(MyContentProvider.CONTENT_URI_ANSWER, values, String.format(Locale.US, "%s = %d", MySqlHelper.ID, this.id), null);
	}
	


	public int getId()
	{
		return id;
	}

	public void setId(int id_)
	{
		this.id = id_;
	}


	public short getAnswerChoosen()
	{
		return answerChoosen;
	}

	public void setAnswerChoosen(short answerChoosen_)
	{
		this.answerChoosen = answerChoosen_;
	}

	public boolean isSynchro()
	{
		return synchro;
	}

	public void setSynchro(boolean synchro_)
	{
		this.synchro = synchro_;
	}

}
