/*
 * Defines the local SQLite schema: a question table and an answer table, both keyed by id, where
 * an answer's id equals its question's id. The version is 1. onUpgrade does nothing, so raising
 * the version leaves existing tables as they are. checkDataBase tries to open the database file
 * read-only at a fixed path.
 */
package net.quadedex.waswarewenn.ysi.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class MySqlHelper extends SQLiteOpenHelper 
{
   /**
    * Primary key column name in both tables; Answer and DBAdapter also use it to build their
    * selections.
    */
   public static String ID = "id";
   public static String DATABASE_NAME = "whatif";
   public static int DATABASE_VERSION = 1;
   /**
    * Absolute folder of the database file; checkDataBase joins it with DATABASE_NAME.
    */
   public static String DATABASE_PATH = "/data/data/net.quadedex.waswarewenn.ysi/databases/";
   
   public MySqlHelper(Context context) 
   {
      super(context, DATABASE_NAME, null, DATABASE_VERSION);
   }
   
   public MySqlHelper(final Context context_, final String dataBaseName_, final int dataBaseVersion_)
   {
      super(context_, dataBaseName_, null, dataBaseVersion_);
   }
   
   @Override
   public void onCreate(SQLiteDatabase db_) 
   {
      // onCreate runs only when the database file does not exist yet, so changes here do not reach
      // installs that already have the file.
      db_.execSQL("CREATE TABLE question(" + ID + " INTEGER PRIMARY KEY, answer1 TEXT not null, answer2 TEXT not null, numAnswers1 TEXT, numAnswers2 INTEGER, active INTEGER )");              
      // synchro holds 0 or 1; answer_choosen holds the picked option number.
      db_.execSQL("CREATE TABLE answer(" + ID + " INTEGER PRIMARY KEY, answer_choosen INTEGER not null,synchro INTEGER not null)");              
   }
   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
   {
   }
    
    // Reports whether the database file can be opened read-only
    private boolean checkDataBase()
    {
        SQLiteDatabase checkDB = null;
         
        try
        {
            String myPath = DATABASE_PATH + DATABASE_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        }
        catch(SQLiteException e_)
        {
        	// If the file cannot be opened, checkDB stays null and the method returns false.
        	e_.printStackTrace();
        }
         
        if(checkDB != null)
        {
            // The handle is closed at once, because only the fact that it opened matters.
            checkDB.close();
        }
         
        return checkDB != null;
    }
    
}
