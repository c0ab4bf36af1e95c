package net.quadedex.waswarewenn.ysi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;

import webservice.WebService;

/**
 * The start command (README): starts the app as Android does, from the launcher activity that the
 * manifest names, under Robolectric on a device whose network is connected, with the web service
 * replacement (stubs/webservice) running beside it on loopback. It follows each
 * activity the app opens until a screen waits for the user, and prints what each screen shows.
 * -Dtaps=item,item,... does the host's part for each item in turn, as a user on a device would, and
 * follows the app after each: a view's id name taps that view (a shown dialog first), else the shown
 * view whose text is exactly the item, name=text types
 * text into that field, back presses the back key, allow and deny answer the pending permission
 * request, and launch opens the app again from its launcher icon on the same device. Screens stack
 * as Android's back stack does: a new one pauses and stops the one below, and when the top one
 * finishes, the one below comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The top screen is the head of the deque: push, peek and pop all work there.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * Set by follow when the app asks for a permission; cleared once allow or deny answers it.
     */
    private Intent pendingPermission;
    /**
     * How many toasts have already been printed, so each one prints once.
     */
    private int toastsSeen;

    @Test
    public void start() throws Exception {
        WebService webService = new WebService(WebService.PORT);
        webService.start();
        try {
            run();
        } finally {
            webService.stop();
        }
    }

    private void run() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected wifi network makes the app take its online path to the service on loopback.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity screen = launch();
        // An unset property gives one empty item, which the blank check skips.
        for (String item : System.getProperty("taps", "").split(",")) {
            if (item.isBlank()) {
                continue;
            }
            item = item.trim();
            if (item.equals("launch")) {
                System.out.println("-> launch");
                screen = launch();
            } else if (screen == null) {
                throw new IllegalStateException("The app is closed; only launch opens it again");
            } else if (item.equals("back")) {
                screen = back(screen);
            } else if (item.equals("allow") || item.equals("deny")) {
                screen = answer(screen, item.equals("allow"));
            } else if (item.contains("=")) {
                // Split at the first '=' only, so the typed text may itself contain '='.
                screen = type(screen, item.substring(0, item.indexOf('=')), item.substring(item.indexOf('=') + 1));
            } else {
                screen = tap(screen, item);
            }
        }
    }

    /** The launcher icon: the screens left from before are gone, the database and settings stay. */
    private Activity launch() throws Exception {
        if (!screens.isEmpty()) {
            // Only the top screen is running; it is paused and stopped before every screen is
            // destroyed.
            screens.peek().pause().stop();
        }
        while (!screens.isEmpty()) {
            screens.pop().destroy();
        }
        // The intent the launcher would send: the activity the manifest marks as the launcher.
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> below = screens.peek();
        if (below != null) {
            below.pause();
        }
        // setup creates, starts and resumes the new screen between the pause and stop of the one
        // below, in Android's order.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        if (below != null) {
            below.stop();
        }
        // Finished screens are dropped first, so the task root flag below counts only live
        // screens.
        dropFinished();
        // Only the bottom screen of the stack is the task root.
        shadowOf(screen.get()).setIsTaskRoot(screens.isEmpty());
        screens.push(screen);
        return follow(screen.get());
    }

    /** The top screen finished: the one below it comes back, as Android's back stack does. */
    private Activity close() throws Exception {
        // The top is paused, the one below restarts and resumes, and only then is the top stopped
        // and destroyed, in Android's order.
        ActivityController<? extends Activity> top = screens.pop().pause();
        dropFinished();
        if (!screens.isEmpty()) {
            screens.peek().restart().resume();
        }
        top.stop().destroy();
        if (screens.isEmpty()) {
            System.out.println("== the app is closed");
            return null;
        }
        return follow(screens.peek().get());
    }

    /** Destroys the stopped screens below that have finished. */
    private void dropFinished() {
        // The iterator's remove keeps the walk valid while finished screens are dropped.
        for (Iterator<ActivityController<? extends Activity>> below = screens.iterator(); below.hasNext(); ) {
            ActivityController<? extends Activity> screen = below.next();
            if (screen.get().isFinishing()) {
                screen.destroy();
                below.remove();
            }
        }
    }

    /** Lets the app run until it opens another activity, or until nothing happens for a while. */
    private Activity follow(Activity current) throws Exception {
        // The window is fixed at entry and not extended by activity, so each step waits at most
        // about 3 seconds.
        long quietUntil = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < quietUntil) {
            // Moves the main looper's clock on 100 ms per round so delayed posts run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Each started intent is taken off the queue once, whichever context started it.
            Intent next = shadowOf(app).getNextStartedActivity();
            // An intent naming a class is another screen of the app.
            if (next != null && next.getComponent() != null) {
                show(current);
                return open(next);
            }
            // A permission request names no class; the top screen pauses as the system dialog
            // would cover it.
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                pendingPermission = next;
                screens.peek().pause();
                System.out.println("-> asks for " + String.join(", ", pendingPermission.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + " (allow or deny)");
            } else if (next != null) {
                System.out.println("-> leaves the app: " + next + (next.getExtras() == null ? "" : " " + next.getExtras()));
            }
            if (current.isFinishing()) {
                show(current);
                return close();
            }
            // Gives background threads time to post their results between rounds.
            Thread.sleep(20);
        }
        show(current);
        return current;
    }

    private Activity tap(Activity screen, String name) throws Exception {
        View view = view(screen, name);
        System.out.println("-> tap " + name);
        view.performClick();
        return follow(screen);
    }

    private Activity type(Activity screen, String name, String text) throws Exception {
        TextView field = (TextView) view(screen, name);
        System.out.println("-> type " + name + ": " + text);
        field.setText(text);
        return follow(screen);
    }

    /** The back key: the press goes to what has focus, the release to what has focus after it. */
    private Activity back(Activity screen) throws Exception {
        System.out.println("-> back");
        // focused is taken again for the release, because the press may have closed a dialog.
        focused(screen).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        focused(screen).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return follow(screen);
    }

    /** The system's permission dialog: its answer goes to the app, and the screen resumes. */
    private Activity answer(Activity screen, boolean allow) throws Exception {
        if (pendingPermission == null) {
            throw new IllegalStateException("No permission request is pending");
        }
        String[] permissions = pendingPermission.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // One result per requested permission, all the same answer.
        int[] results = new int[permissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            // Granted before the result arrives, so a permission check by the app agrees with it.
            shadowOf(app).grantPermissions(permissions);
        }
        System.out.println("-> " + (allow ? "allow " : "deny ") + String.join(", ", permissions));
        shadowOf(screen).receiveResult(pendingPermission, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        pendingPermission = null;
        // Resumes the screen that was paused when the request came.
        screens.peek().resume();
        return follow(screen);
    }

    private Window.Callback focused(Activity screen) {
        Dialog dialog = shownDialog();
        return dialog != null ? dialog : screen;
    }

    /** The dialog shown over the screen, or null. */
    private Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so only a showing one counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The view with that id name, else the shown view whose text is exactly name; a shown dialog first. */
    private View view(Activity screen, String name) {
        Dialog dialog = shownDialog();
        // A shown dialog is searched before the screen under it.
        View[] roots = dialog == null ? new View[] {screen.getWindow().getDecorView()}
                : new View[] {dialog.getWindow().getDecorView(), screen.getWindow().getDecorView()};
        View view = null;
        // Every root is tried by id before any is tried by text.
        for (int i = 0; view == null && i < roots.length; i++) {
            view = find(roots[i], name);
        }
        for (int i = 0; view == null && i < roots.length; i++) {
            view = withText(roots[i], name);
        }
        if (view == null) {
            throw new IllegalArgumentException("Nothing named " + name + " on " + screen.getClass().getSimpleName());
        }
        return view;
    }

    private View find(View root, String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) {
            // The app's ids come first, then the platform's, such as a dialog's buttons.
            id = app.getResources().getIdentifier(name, "id", "android");
        }
        return id == 0 ? null : root.findViewById(id);
    }

    private View withText(View view, String text) {
        // A hidden view hides its whole subtree from the text match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = shownDialog();
        if (dialog != null) {
            System.out.println("  dialog:");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        // Prints a line for each toast shown since the last call.
        for (; toastsSeen < ShadowToast.shownToastCount(); toastsSeen++) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println(indent + "[field: " + ((EditText) view).getText() + " | " + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            System.out.println(indent + "[image: " + view.getContentDescription() + "]");
        }
        // Rows are built from the adapter so every row prints, not only those laid out as
        // children.
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                System.out.println(indent + "- row " + (i + 1));
                print(list.getAdapter().getView(i, null, list), indent + "  ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
