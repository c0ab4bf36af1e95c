/*
 * Decides at launch whether the user must pick a language, and lets them pick one from six flag
 * images. onCreate reads the saved language from shared preferences, where 0 means none is saved.
 * If the local database file opens, a missing choice is set to Spanish and the splash screen
 * starts at once; otherwise the splash screen starts only when a choice was saved. Tapping a flag
 * opens a confirmation dialog whose accept button stores the choice and passes it to
 * SplashActivity in an Intent extra named "language". The VunglePub singleton is told of each
 * pause and resume.
 */
package net.quadedex.waswarewenn.ysi.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calldorado.Calldorado;
import com.vungle.publisher.VunglePub;

import net.quadedex.waswarewenn.ysi.R;
import net.quadedex.waswarewenn.ysi.entity.MySqlHelper;
import net.quadedex.waswarewenn.ysi.util.Util;

public class SelectLanguageActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView imageViewSpain, imageViewEngland, imageViewItaly, imageViewGermany, imageViewFrance, imageViewPortugal;
    private Typeface typeface;
    private TextView textViewSelectLanguage;
    /**
     * Shared ad SDK instance; this activity only forwards its own pause and resume events to it.
     */
    final VunglePub vunglePub = VunglePub.getInstance();

    private void initializeCalldorado() {
        Calldorado.startCalldorado(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView on every creation, including launches that move straight on
        // to the splash screen.
        initializeCalldorado();

        setContentView(R.layout.activity_select_language);

        // 0 is the preference default, so it stands for no language chosen yet; a language
        // constant equal to 0 would read as unset.
        int language = readLanguage();
        // When the database opens, a missing choice is filled and persisted: language 0 becomes
        // Util.SPAIN, is saved, and is passed on, so later launches read Util.SPAIN directly.
        if(checkDataBase()) {
            if (language == 0) {
                saveLanguage(Util.SPAIN);
                language = Util.SPAIN;
            }
            startSplashActivity(language);
        } else {
            // Without the database, the picker stays on screen only when no language has been
            // saved.
            if(language != 0) {
                startSplashActivity(language);
            }
        }

        // startSplashActivity calls finish() but does not return from onCreate, so this view setup
        // still runs even when the activity is already closing.
        imageViewEngland = (ImageView)findViewById(R.id.imageViewEngland);
        imageViewFrance = (ImageView)findViewById(R.id.imageViewFrance);
        imageViewGermany = (ImageView)findViewById(R.id.imageViewGermany);
        imageViewPortugal = (ImageView)findViewById(R.id.imageViewPortugal);
        imageViewItaly = (ImageView)findViewById(R.id.imageViewItaly);
        imageViewSpain = (ImageView)findViewById(R.id.imageViewSpain);

        imageViewEngland.setOnClickListener(this);
        imageViewFrance.setOnClickListener(this);
        imageViewGermany.setOnClickListener(this);
        imageViewPortugal.setOnClickListener(this);
        imageViewItaly.setOnClickListener(this);
        imageViewSpain.setOnClickListener(this);

        typeface = Typeface.createFromAsset(getAssets(), "roboto.ttf");
        textViewSelectLanguage = (TextView)findViewById(R.id.textViewSelectLanguage);
        textViewSelectLanguage.setTypeface(typeface);
    }

    @Override
    public void onClick(View v) {

        // Each flag id maps to one Util language constant; any other id does nothing.
        switch (v.getId()) {
            case R.id.imageViewSpain:
                showConfirmationDialog(Util.SPAIN);
                break;
            case R.id.imageViewEngland:
                showConfirmationDialog(Util.ENGLISH);
                break;
            case R.id.imageViewItaly:
                showConfirmationDialog(Util.ITALY);
                break;
            case R.id.imageViewGermany:
                showConfirmationDialog(Util.GERMANY);
                break;
            case R.id.imageViewFrance:
                showConfirmationDialog(Util.FRANCE);
                break;
            case R.id.imageViewPortugal:
                showConfirmationDialog(Util.PORTUGAL);
                break;
        }

    }

    /**
     * language is final so the anonymous accept listener can capture it.
     */
    private void showConfirmationDialog(final int language) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder
                .setMessage(getString(R.string.languageConfirmationMessage))
                .setTitle(getString(R.string.languageConfirmationTitle))
                .setPositiveButton(getString(R.string.accept), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Saving comes before the splash starts, so the choice is already in
                        // preferences under the key that other screens, such as
                        // SuggestQuestionActivity, read.
                        saveLanguage(language);

                        startSplashActivity(language);
                        dialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling saves nothing, so the picker stays open for another tap.
                        dialog.cancel();
                    }
                })
                .show();
    }

    private void saveLanguage(int language) {

        SharedPreferences prefs = getSharedPreferences(Util.SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(Util.SHARED_PREFERENCES_KEY_LANGUAGE, language);
        // apply() writes to disk asynchronously, but the in-memory value is visible at once to
        // readers in this process.
        editor.apply();
    }

    private int readLanguage() {
        SharedPreferences prefs = getSharedPreferences(Util.SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE);
        int language = prefs.getInt(Util.SHARED_PREFERENCES_KEY_LANGUAGE, 0);
        return language;
    }

    /**
     * The language travels as an int extra under "language", which SplashActivity reads back with
     * getInt; finish() keeps this screen off the back stack.
     */
    private void startSplashActivity(int language) {
        Intent intentSplash = new Intent(this, SplashActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("language", language);
        intentSplash.putExtras(bundle);
        startActivity(intentSplash);
        finish();
    }

    /**
     * Checks if the database has been created
     * @return boolean
     */
    private boolean checkDataBase(){
        SQLiteDatabase checkDB = null;

        try{
            // Opening read-only at MySqlHelper.DATABASE_PATH + DATABASE_NAME throws when the file
            // cannot be opened; the handle is closed right away because only success matters.
            checkDB = SQLiteDatabase.openDatabase(MySqlHelper.DATABASE_PATH + MySqlHelper.DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
            checkDB.close();
        }catch(Exception e){
            //database don't exist yet.
        }

        // checkDB stays non-null after close(), so true means the open succeeded and false means
        // it threw before the assignment.
        if(checkDB != null)
            return true;
        else
            return false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        vunglePub.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        vunglePub.onResume();
    }
}
