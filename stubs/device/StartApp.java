// Stand-in for a device and its user (Robolectric is the app's host here): it starts the content
// server stand-in, launches the app through the manifest's launcher intent with one Google
// account on the device, answers the first-run account dialog, lets the sync finish and prints
// the screen. Run it as the README says.
package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Paths;

import net.ralrano.populer.videolar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        ContentServer.start(Paths.get(System.getProperty("data", "stubs/server/content.txt")));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(AccountManager.get(app)).addAccount(new Account(System.getProperty("account", "user@mail.example"), "com.google"));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ListView list = activity.findViewById(R.id.list);
        for (long end = System.currentTimeMillis() + 20000; list.getAdapter() == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== " + activity.getActionBar().getTitle());
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println(((TextView) row.findViewById(R.id.desc)).getText() + "\n    " + ((TextView) row.findViewById(R.id.detail)).getText());
        }
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        if (prompt.isShowing()) System.out.println("[" + shadowOf(prompt).getTitle() + "] " + shadowOf(prompt).getMessage());
    }
}
