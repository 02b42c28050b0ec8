/*
 * Starts the main list over four stored rows and checks listing, search, sorting, favourites, the
 * bookmark, the row menu, taps, language, About and the back key. Three rows sit at top level, one
 * of them the folder Music, and one row sits inside that folder. On the main list the row menu
 * entries used are 0 favourite, 1 bookmark, 2 share, 3 vote, 4 report, 5 shortcut and 6 contact.
 */
package net.ralrano;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.widget.RatingBar;
import android.widget.SearchView;

import net.ralrano.populer.videolar.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ContentServer;

public class ActiveTest extends AppTest {
    Active active;

    @Before
    public void openMainList() {
        // The arguments are id, title, plain data, type, parent folder, hits and order. Per
        // Manager.doAction, type 4 dials, 99 opens a folder and anything else opens as a web
        // address.
        record(1, "Bosphorus", "https://video.example/b", 2, 0, 9, 2);
        record(2, "Ambulance", "112", 4, 0, 3, 3);
        record(12, "Music", "music", 99, 0, 1, 1);
        record(13, "Folk song", "https://video.example/f", 2, 12, 0, 1);
        // With a registered user and today's day stored, the start skips the first-run dialog and
        // lists the stored rows.
        pref("registeredUser", "1");
        pref("gunFarki", today());
        active = start(launcher());
    }

    @Test
    public void listShowsAdvertRowThenTopLevelRecordsByOrder() {
        // The advert row comes first. The top-level rows follow by order (Music 1, Bosphorus 2,
        // Ambulance 3), and Folk song stays inside its folder.
        assertEquals(asList("Try our quiz app", "Music", "Bosphorus", "Ambulance"), titles(active.recs));
        assertEquals(0xffe7eecc, ((ColorDrawable) row(active, 0).getBackground()).getColor());
        // Manager.getActionMessage puts the call text before a type 4 row's data and the open text
        // before other types.
        assertEquals("Call 112", text(row(active, 3), R.id.detail));
        assertEquals("Open https://video.example/b", text(row(active, 2), R.id.detail));
    }

    @Test
    public void searchFiltersAllTitlesAndClosingRestoresTheList() {
        // Search covers every title, including Folk song inside the folder. The query "s" drops
        // only Ambulance, the advert row stays first, and closing an empty search brings back the
        // start list.
        SearchView search = (SearchView) shadowOf(active).getOptionsMenu().findItem(R.id.action_search).getActionView();
        search.setIconified(false);
        search.setQuery("s", false);
        assertEquals(asList("Try our quiz app", "Bosphorus", "Folk song", "Music"), titles(active.recs));
        search.setQuery("", false);
        search.setIconified(true);
        assertEquals(asList("Try our quiz app", "Music", "Bosphorus", "Ambulance"), titles(active.recs));
    }

    @Test
    public void sortsByTitleOrderHitsAndDateThenHome() {
        // Every sort keeps the advert row first: by title the rows run A, B, M, and by hits they
        // run 9, 3, 1.
        shadowOf(active).clickMenuItem(R.id.sortAlpha);
        assertEquals(asList("Try our quiz app", "Ambulance", "Bosphorus", "Music"), titles(active.recs));
        shadowOf(active).clickMenuItem(R.id.sortHit);
        assertEquals(asList("Try our quiz app", "Bosphorus", "Ambulance", "Music"), titles(active.recs));
        // After a sort, the press-home hint is the latest toast.
        assertEquals(active.getString(R.string.tagPressHome), ShadowToast.getTextOfLatestToast());
        shadowOf(active).clickMenuItem(R.id.sortDate);
        assertEquals(asList("Try our quiz app", "Music", "Ambulance", "Bosphorus"), titles(active.recs));
        shadowOf(active).clickMenuItem(android.R.id.home);
        assertEquals(asList("Try our quiz app", "Music", "Bosphorus", "Ambulance"), titles(active.recs));
        // sortPop gives the same order as the start list.
        shadowOf(active).clickMenuItem(R.id.sortPop);
        assertEquals(asList("Try our quiz app", "Music", "Bosphorus", "Ambulance"), titles(active.recs));
    }

    @Test
    public void favouritesAddListAndRemoveOnlyTheChosenId() {
        // With no favourites, the favourites view toasts the empty message, and home leaves it.
        shadowOf(active).clickMenuItem(R.id.mnFav);
        assertEquals(active.getString(R.string.msgNoFavorites), ShadowToast.getTextOfLatestToast());
        shadowOf(active).clickMenuItem(android.R.id.home);
        // Entry 0 marks Bosphorus and then Music as favourites.
        choose(active, 2, 0);
        choose(active, 1, 0);
        shadowOf(active).clickMenuItem(R.id.mnFav);
        assertEquals(asList("Try our quiz app", "Bosphorus", "Music"), titles(active.recs));
        // In the favourites list entry 0 removes only the chosen row: row 1 is Bosphorus first,
        // then Music. Once the list is empty, only the advert row stays and the empty message
        // appears again.
        choose(active, 1, 0);
        assertEquals(asList("Try our quiz app", "Music"), titles(active.recs));
        choose(active, 1, 0);
        assertEquals(asList("Try our quiz app"), titles(active.recs));
        assertEquals(active.getString(R.string.msgNoFavorites), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookmarkHighlightsTheChosenRow() {
        // Entry 1 stores Bosphorus's DATAID 1 as the bookmark. Only that row turns pink, and the
        // next row stays white.
        choose(active, 2, 1);
        assertEquals("1", pref("Bookmark"));
        assertEquals(0xffffebf3, ((ColorDrawable) row(active, 2).getBackground()).getColor());
        assertEquals(0xffffffff, ((ColorDrawable) row(active, 3).getBackground()).getColor());
    }

    @Test
    public void rowMenuSharesVotesAndReports() {
        // Entry 2 opens a chooser around a share text that starts with the row's title.
        choose(active, 2, 2);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).startsWith("Bosphorus available"));
        // Entry 3 shows a rating dialog. The vote is sent with the DATAID, so the server records
        // "vote for 1: 4", and a toast thanks the user by title.
        choose(active, 2, 3);
        ((RatingBar) shadowOf(dialog()).getView()).setRating(4);
        ok();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(asList("vote for 1: 4"), ContentServer.recorded);
        assertEquals(active.getString(R.string.msgVoteRecorded) + " Bosphorus, " + active.getString(R.string.tagThanks), ShadowToast.getTextOfLatestToast());
        // Entry 4 is chosen on the folder row and then on Bosphorus. By the time the second toast
        // shows, only Bosphorus's report has been recorded.
        choose(active, 1, 4);
        choose(active, 2, 4);
        until(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(asList("vote for 1: 4", "report on 1"), ContentServer.recorded);
        assertEquals(active.getString(R.string.msgErrorReported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortcutOpensItsRecordAndPhoneRecordsGoToContacts() {
        // Entry 5 broadcasts a shortcut named after the row, and starting Active with the
        // shortcut's inner intent opens the record's link at once.
        choose(active, 2, 5);
        Intent install = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals("Bosphorus", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Robolectric.buildActivity(Active.class, install.<Intent>getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).setup();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://video.example/b", view.getDataString());
        // Entry 6 on the phone row writes four contact operations and toasts the added name.
        choose(active, 3, 6);
        assertEquals(4, shadowOf(app.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY).size());
        assertEquals("Ambulance " + active.getString(R.string.msgContactAdded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingRowsCountsHitsAndActsByContentType() {
        // Seven taps on Ambulance raise its hits from 3 to 10, past Bosphorus's 9, so the hit sort
        // then lists Ambulance first. A tap on this row dials tel:112.
        for (int i = 0; i < 7; i++) active.list.performItemClick(null, 3, 3);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:112", dial.getDataString());
        shadowOf(active).clickMenuItem(R.id.sortHit);
        assertEquals(asList("Try our quiz app", "Ambulance", "Bosphorus", "Music"), titles(active.recs));
        shadowOf(app).clearNextStartedActivities();
        // The advert row and its icon both open the same store link.
        active.list.performItemClick(null, 0, 0);
        assertEquals("https://play.example/store/apps/details?id=quiz", shadowOf(app).getNextStartedActivity().getDataString());
        ((Adaptor.ViewHolder) row(active, 0).getTag()).islem.performClick();
        assertEquals("https://play.example/store/apps/details?id=quiz", shadowOf(app).getNextStartedActivity().getDataString());
        // After the hit sort, position 2 is still Bosphorus, but position 3 is now Music. That tap
        // therefore opens Detail, which lists the advert and Folk song.
        active.list.performItemClick(null, 2, 2);
        assertEquals("https://video.example/b", shadowOf(app).getNextStartedActivity().getDataString());
        active.list.performItemClick(null, 3, 3);
        Intent folder = shadowOf(app).getNextStartedActivity();
        assertEquals(Detail.class.getName(), folder.getComponent().getClassName());
        Detail detail = Robolectric.buildActivity(Detail.class, folder).setup().get();
        assertEquals("Music", detail.getTitle());
        assertEquals(asList("Try our quiz app", "Folk song"), titles(detail.recs));
    }

    @Test
    public void languageSwitchRestartsInTurkish() {
        // Picking the item at index 34 finishes the screen and stores "tr". The restarted screen
        // shows the phone row as "Ara 112".
        shadowOf(active).clickMenuItem(R.id.mnLang);
        shadowOf(dialog()).clickOnItem(34);
        assertTrue(active.isFinishing());
        assertEquals("tr", pref("Lang"));
        Active restarted = start(shadowOf(app).getNextStartedActivity());
        assertEquals("Ara 112", text(row(restarted, 3), R.id.detail));
    }

    @Test
    public void aboutOpensInformationWhichOpensDmca() {
        // Information reads these two preferences for its detail text. Its menu item 1 opens Dmca,
        // whose text names the app.
        pref("appDesc", "Videos");
        pref("appmail", "info@mail.example");
        shadowOf(active).clickMenuItem(R.id.mnAbout);
        Intent about = shadowOf(app).getNextStartedActivity();
        Information information = Robolectric.buildActivity(Information.class, about).setup().get();
        assertEquals("Popular Videos Version 1.0", text(information.getWindow().getDecorView(), R.id.subjectTitle));
        assertEquals("Videos\n\nContact: info@mail.example", text(information.getWindow().getDecorView(), R.id.subjectDetail));
        shadowOf(information).clickMenuItem(1);
        Dmca dmca = Robolectric.buildActivity(Dmca.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(text(dmca.getWindow().getDecorView(), R.id.subjectDetail).contains("(Popular Videos) infringes"));
    }

    @Test
    public void backKeyEndsTheMainScreen() {
        // A single back key-down is enough to finish the screen; no key-up is sent.
        active.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(active.isFinishing());
    }
}
