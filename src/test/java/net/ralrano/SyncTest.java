/*
 * Runs the app against the content server with its shipped data. It checks the first run, refresh,
 * reset, later starts on the same or another day, notifications, row icons, the user switch and
 * the store link. firstRun gives the device an account, answers the first dialog with OK and waits
 * until the list exists, and most tests start from there.
 */
package net.ralrano;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import net.ralrano.populer.videolar.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import stubs.server.ContentServer;

/** What the app does through the content server stand-in: sync, users, notifications, row icons. */
public class SyncTest extends AppTest {
    /**
     * The first-run list: the new-version row, the advert, then four server records.
     */
    static final List<String> FIRST = asList("A new version is available", "Try our quiz app",
            "Bosphorus by night", "Emergency line", "Music videos", "Daily news");

    Active firstRun() {
        shadowOf(AccountManager.get(app)).addAccount(new Account("user@mail.example", "com.google"));
        Active active = Robolectric.buildActivity(Active.class, launcher()).setup().get();
        ok();
        until(() -> active.recs != null);
        return active;
    }

    /** Serves the shipped data with a text replaced and lines added. */
    static void serve(String from, String to, String added) throws Exception {
        Path data = Files.createTempFile("content", ".txt");
        String text = Files.readString(Paths.get("stubs/server/content.txt"));
        // With an empty from and to, replace leaves the text unchanged, so serve("", "", lines)
        // only appends lines before the server restarts on the temporary file.
        Files.writeString(data, text.replace(from, to) + added, StandardCharsets.UTF_8);
        ContentServer.start(data);
    }

    @Test
    public void firstRunRecordsTheUserAndSyncsEverything() {
        Active active = firstRun();
        assertEquals(FIRST, titles(active.recs));
        assertEquals("1", pref("registeredUser"));
        assertEquals("6", pref("revisionNo"));
        // The first recorded request names the account, a 32-character push token, a fixed app
        // value and the device model.
        assertTrue(ContentServer.recorded.get(0).matches("user user@mail.example push \\w{32} app 1000085 device .+"));
    }

    @Test
    public void firstRunWithoutAnAccountStillSyncs() {
        // No account is added here, yet OK on the first dialog still leads to the full list and a
        // registered user.
        Active active = Robolectric.buildActivity(Active.class, launcher()).setup().get();
        ok();
        until(() -> active.recs != null);
        assertEquals(FIRST, titles(active.recs));
        assertEquals("1", pref("registeredUser"));
    }

    @Test
    public void refreshShowsInsertsUpdatesAndHides() throws Exception {
        Active active = firstRun();
        // As the checks below show, the three added lines insert record 7, retitle and relink
        // record 1, and hide record 2.
        serve("", "", "r\t7\tNew clip\thttps://video.example/new\t2\t0\t0\t5\t\t0\t7\n"
                + "r\t1\tBosphorus at dawn\thttps://video.example/dawn\t2\t0\t12\t1\t\t1\t8\n"
                + "r\t2\tEmergency line\t112\t4\t0\t5\t2\t\t2\t9\n");
        shadowOf(active).clickMenuItem(R.id.refresh);
        until(() -> titles(active.recs).contains("New clip"));
        // The hidden Emergency line is gone, the updated row keeps its place, and the new clip
        // comes last.
        assertEquals(asList("A new version is available", "Try our quiz app", "Bosphorus at dawn", "Music videos", "Daily news", "New clip"), titles(active.recs));
        assertEquals("https://video.example/dawn", active.recs[2].getData());
    }

    @Test
    public void resetReloadsEveryRecord() {
        Active active = firstRun();
        // After one row is deleted locally, reset brings back the whole first-run list from the
        // server.
        new Database(app, Config.DATABASE, null, Database.DATABASE_VERSION).getWritableDatabase().delete(Config.TABLE, "DATAID = 6", null);
        shadowOf(active).clickMenuItem(R.id.mnReset);
        until(() -> titles(active.recs).equals(FIRST));
    }

    @Test
    public void laterStartOnTheSameDayRefreshesTheAdvertAndShowsAds() throws Exception {
        firstRun();
        serve("Try our quiz app", "Try our puzzle app", "r\t7\tNew clip\tx\t2\t0\t0\t5\t\t0\t7\n");
        // A start on the same day refreshes the advert title from the server but does not fetch
        // the new record. The main layout then has two children.
        Active active = start(launcher());
        assertEquals("Try our puzzle app", active.recs[1].getTitle());
        assertFalse(titles(active.recs).contains("New clip"));
        assertEquals(2, ((LinearLayout) active.findViewById(R.id.mainLayout)).getChildCount());
        // With the table emptied, the next start does sync and the new record appears.
        new Database(app, Config.DATABASE, null, Database.DATABASE_VERSION).getWritableDatabase().delete(Config.TABLE, null, null);
        Active emptied = start(launcher());
        until(() -> titles(emptied.recs).contains("New clip"));
    }

    @Test
    public void laterStartOnAnotherDaySyncsOnlyTheChanges() throws Exception {
        firstRun();
        serve("", "", "r\t7\tNew clip\tx\t2\t0\t0\t5\t\t0\t7\n");
        // No day of the month is 32, so this start counts as another day. It syncs the change,
        // raises revisionNo from 6 to 7 and stores today's day.
        pref("gunFarki", "32");
        Active active = start(launcher());
        until(() -> titles(active.recs).contains("New clip"));
        assertEquals("7", pref("revisionNo"));
        assertEquals(today(), pref("gunFarki"));
    }

    @Test
    public void newNotificationsArePromptedUntilRead() {
        firstRun();
        // The first run prompts with a dialog titled Notifications, and OK opens the Notifications
        // screen.
        assertEquals(app.getString(R.string.tagNotifications), shadowOf(dialog()).getTitle());
        ok();
        Intent open = shadowOf(app).getNextStartedActivity();
        Notifications notifications = Robolectric.buildActivity(Notifications.class, open).setup().get();
        TextView text = notifications.findViewById(R.id.subjectDetail);
        until(() -> text.getText().toString().startsWith("Welcome\nNew videos arrive every week."));
        // Reading the notes copies lastNetNotify, here "2", into lastDeviceNotify, so the next
        // start shows no dialog.
        assertEquals("2", pref("lastDeviceNotify"));
        ShadowAlertDialog.reset();
        start(launcher());
        assertNull(dialog());
    }

    @Test
    public void rowIconsComeFromTheServer() {
        Active active = firstRun();
        // Row 5 carries the record's own logo URL, and row 3 carries the action icon URL for its
        // type 4. Loader sets an image only while the tag still holds that URL, so the wait proves
        // both fetches reached their views.
        ImageView logo = ((Adaptor.ViewHolder) row(active, 5).getTag()).tur;
        ImageView type = ((Adaptor.ViewHolder) row(active, 3).getTag()).tur;
        assertEquals("http://files.example/logos/news.png", logo.getTag());
        assertEquals("http://content.example/api/action/4.png", type.getTag());
        until(() -> logo.getDrawable() != null && type.getDrawable() != null);
    }

    @Test
    public void changeUserRecordsTheNewAccountAndOurAppsOpensTheStore() {
        Active active = firstRun();
        // A second account is added and the model is set before the user menu opens. Item 1 of the
        // account dialog is that new account.
        shadowOf(AccountManager.get(app)).addAccount(new Account("other+news@mail.example", "com.google"));
        ShadowBuild.setModel("Pixel 7");
        shadowOf(active).clickMenuItem(R.id.mnUser);
        shadowOf(dialog()).clickOnItem(1);
        ok();
        assertEquals("other+news@mail.example", pref("UserMail"));
        until(() -> ContentServer.recorded.size() == 2);
        // The plus and the dots are escaped so the pattern matches them literally. The request
        // carries the new account and the model.
        assertTrue(ContentServer.recorded.get(1).matches("user other\\+news@mail\\.example push \\w{32} app 1000085 device Pixel 7"));
        // No log message may contain the account's mail domain.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> String.valueOf(log.msg).contains("mail.example")));
        shadowOf(active).clickMenuItem(R.id.ourApps);
        // Manager.ourApps opens the playstore preference, so this link must have been stored
        // during the first run.
        assertEquals("https://play.example/store/apps/developer?id=ralrano", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
