/*
 * Exposes the app's SQLite helper through a content provider. Each operation takes the table name
 * from the URI and passes the rest of its arguments straight to the database. The helper is
 * created in onCreate and opened for reading or writing on every call.
 */
package net.quadedex.waswarewenn.ysi.entity;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Gives Question and Answer access to the question and answer tables of MySqlHelper. The table is
 * the first path segment of the URI; an insert returns the URI followed by the new row id.
 */
public class MyContentProvider extends ContentProvider
{
	public static final String AUTHORITY = "net.quadedex.waswarewenn.ysi.provider";
	public static final Uri CONTENT_URI_QUESTION = Uri.parse("content://" + AUTHORITY + "/" + Question.TABLE);
	public static final Uri CONTENT_URI_ANSWER = Uri.parse("content://" + AUTHORITY + "/" + Answer.TABLE);

	private MySqlHelper sqlHelper;

	@Override
	public boolean onCreate()
	{
		this.sqlHelper = new MySqlHelper(getContext());
		return true;
	}

	/**
	 * The URI must have at least one path segment, or get(0) throws. Whatever name is there is
	 * used as the table, because nothing limits it to the two published URIs.
	 */
	private static String table(Uri uri_)
	{
		return uri_.getPathSegments().get(0);
	}

	@Override
	public Cursor query(Uri uri_, String[] projection_, String selection_, String[] selectionArgs_, String sortOrder_)
	{
		// Group-by and having are passed as null, so callers can only filter and sort.
		return this.sqlHelper.getReadableDatabase().query(table(uri_), projection_, selection_, selectionArgs_, null, null, sortOrder_);
	}

	@Override
	public Uri insert(Uri uri_, ContentValues values_)
	{
		// insertOrThrow raises an SQLException on failure instead of returning -1, so the returned
		// URI carries a real row id.
		long id = this.sqlHelper.getWritableDatabase().insertOrThrow(table(uri_), null, values_);
		return ContentUris.withAppendedId(uri_, id);
	}

	@Override
	public int update(Uri uri_, ContentValues values_, String selection_, String[] selectionArgs_)
	{
		return this.sqlHelper.getWritableDatabase().update(table(uri_), values_, selection_, selectionArgs_);
	}

	@Override
	public int delete(Uri uri_, String selection_, String[] selectionArgs_)
	{
		return this.sqlHelper.getWritableDatabase().delete(table(uri_), selection_, selectionArgs_);
	}

	@Override
	public String getType(Uri uri_)
	{
		return null;
	}
}
