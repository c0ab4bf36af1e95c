/*
 * Robolectric tests of SelectLanguageActivity, the screen that picks a language code and hands it
 * on to SplashActivity. The "language" int in the "preferences" file links the cases: each test
 * sets it or leaves it empty, launches the activity and reads it back. With nothing stored,
 * tapping a flag and confirming the dialog stores that flag's code. The activity then starts
 * SplashActivity with the same code as the "language" extra and finishes. Cancelling changes
 * nothing. A stored code, or an existing database, makes the activity go straight on without
 * asking.
 */
package net.quadedex.waswarewenn.ysi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import net.quadedex.waswarewenn.ysi.R;
import net.quadedex.waswarewenn.ysi.entity.MySqlHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectLanguageActivityTest {

    /**
     * The test and the activity use this same preferences file, so a value committed here is what
     * the activity reads; the default of 0 in getInt is what the assertions treat as "no language
     * stored".
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);

    private SelectLanguageActivity launch() {
        // setup() runs create, start and resume, so any redirect the activity makes from its
        // lifecycle has already been queued when this returns.
        return Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
    }

    @Test
    public void firstLaunchAcceptStoresEachFlagsCodeAndOpensSplash() {
        // The order of this array gives the expected codes: flag i stores i + 1, so Spain is 1,
        // Germany 3 and Portugal 6.
        int[] flags = {R.id.imageViewSpain, R.id.imageViewEngland, R.id.imageViewGermany,
                R.id.imageViewItaly, R.id.imageViewFrance, R.id.imageViewPortugal};
        for (int i = 0; i < flags.length; i++) {
            // Clearing before each launch makes every pass a first launch; left in place, the
            // previous pass's code would send the activity straight on, as the stored-code test
            // shows.
            prefs.edit().clear().commit();
            SelectLanguageActivity activity = launch();
            for (int flag : flags) {
                assertEquals(View.VISIBLE, activity.findViewById(flag).getVisibility());
            }
            activity.findViewById(flags[i]).performClick();
            // The positive button of the newest dialog is the confirmation; idling the main looper
            // then runs whatever the click posted, before the checks.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(i + 1, prefs.getInt("language", 0));
            Intent splash = shadowOf(activity).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
            assertEquals(i + 1, splash.getIntExtra("language", 0));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void cancelStaysOnTheLanguageScreen() {
        SelectLanguageActivity activity = launch();
        activity.findViewById(R.id.imageViewItaly).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Still 0 after cancelling means nothing was written to the preferences.
        assertEquals(0, prefs.getInt("language", 0));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(!activity.isFinishing() && !dialog.isShowing());
    }

    @Test
    public void laterLaunchGoesStraightOnWithTheStoredCode() {
        // 4 is the code the flag order above gives Italy; any stored code should be passed on
        // unchanged.
        prefs.edit().putInt("language", 4).commit();
        SelectLanguageActivity activity = launch();

        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(4, splash.getIntExtra("language", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void existingDatabaseWithoutStoredLanguageStoresOneAndGoesOn() {
        // DATABASE_PATH is a static field shared by every test, so its value is saved here and
        // restored in the finally block.
        String databasePath = MySqlHelper.DATABASE_PATH;
        // The device keeps its databases elsewhere than a phone's /data/data; the path is pointed there.
        MySqlHelper.DATABASE_PATH = RuntimeEnvironment.getApplication().getDatabasePath(MySqlHelper.DATABASE_NAME).getParent() + "/";
        try {
            // Opening and closing a writable database creates the file at the redirected path
            // before the activity starts.
            new MySqlHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().close();
            SelectLanguageActivity activity = launch();

            // With a database present and no stored code, code 1 is written and passed on in the
            // same launch.
            assertEquals(1, prefs.getInt("language", 0));
            assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("language", 0));
        } finally {
            MySqlHelper.DATABASE_PATH = databasePath;
        }
    }
}
