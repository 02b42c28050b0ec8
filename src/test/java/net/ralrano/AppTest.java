/*
 * Holds the shared steps for the tests. Before each test the content server starts on the shipped
 * data and its recorded requests are cleared. Helpers write preferences and table rows straight
 * into the app's storage before a screen starts, start screens, and run the main looper until a
 * condition holds. Screens fetch in background tasks, so any check that follows a network step
 * must go through until.
 */
package net.ralrano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.ralrano.populer.videolar.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.ContentServer;

/** Shared steps: the content server stand-in, the local table, the launcher start and waiting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void serve() throws Exception {
        ContentServer.start(Paths.get("stubs/server/content.txt"));
        // Cleared before each test, so recorded holds only that test's requests, in order.
        ContentServer.recorded.clear();
    }

    void pref(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, value).commit();
    }

    String pref(String key) {
        // Reads with the same "0" default as Manager.getPref, so an unset key compares as "0".
        return PreferenceManager.getDefaultSharedPreferences(app).getString(key, "0");
    }

    /**
     * DATA is stored as Base64 without line breaks, which Manager.getDecoded turns back into text.
     * The type goes into both TUR and CONTENT.
     */
    void record(int id, String title, String data, int type, int folder, int hits, int order) {
        ContentValues row = new ContentValues();
        row.put("DATAID", id);
        row.put("TITLE", title);
        row.put("DATA", Base64.encodeToString(data.getBytes(), Base64.NO_WRAP));
        row.put("DIZIN", folder);
        row.put("TUR", type);
        row.put("CONTENT", type);
        row.put("HIT", hits);
        row.put("SIRA", order);
        row.put("ULKE", 1);
        row.put("LOGO", "");
        new Database(app, Config.DATABASE, null, Database.DATABASE_VERSION).getWritableDatabase().insert(Config.TABLE, null, row);
    }

    static String today() {
        // Returns only the day of the month, for example "17", which is the form the app stores in
        // gunFarki after a sync.
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Starts Active as the launcher does and waits for its list. */
    static Active start(Intent intent) {
        Active active = Robolectric.buildActivity(Active.class, intent).setup().get();
        // The adapter arrives after the screen's background load, so setup alone is not enough.
        until(() -> ((ListView) active.findViewById(R.id.list)).getAdapter() != null);
        return active;
    }

    static void until(BooleanSupplier done) {
        // The condition is checked first, so one that is already true returns at once. Otherwise
        // each round sleeps 20 ms and runs posted main-thread work, and the wait fails after 15
        // seconds.
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static List<String> titles(Dataobject[] recs) {
        List<String> titles = new ArrayList<String>();
        for (Dataobject rec : recs) titles.add(rec.getTitle());
        return titles;
    }

    static View row(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.list);
        // Builds a fresh view with no convertView, so it shows the adapter's current data even for
        // rows off screen.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens a row's menu through its icon and picks an entry. */
    static void choose(Activity activity, int position, int which) {
        ((Adaptor.ViewHolder) row(activity, position).getTag()).islem.performClick();
        // The latest dialog is the row menu that the icon just opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    /** Presses a dialog's positive button and lets its message run. */
    static void ok() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted, such as a toast or the start of a background
        // task.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        // Returns null when no dialog has been shown since the last reset.
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
