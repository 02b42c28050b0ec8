/*
 * Opens Detail on folder 3, titled Music, and checks its list, a start without extras and the row
 * menu. Here the share, vote and report entries are 0, 1 and 2, against 2, 3 and 4 on the main
 * list.
 */
package net.ralrano;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RatingBar;

import net.ralrano.populer.videolar.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ContentServer;

public class DetailTest extends AppTest {
    Detail detail;

    @Before
    public void openFolder() {
        record(3, "Music", "music", 99, 0, 0, 1);
        // Inside folder 3, Anthem has order 1 and Folk song order 2, so Anthem lists first. Pop
        // song sits at top level and is left out.
        record(4, "Folk song", "https://video.example/f", 2, 3, 0, 2);
        record(5, "Anthem", "https://video.example/a", 2, 3, 0, 1);
        record(6, "Pop song", "https://video.example/p", 2, 0, 0, 2);
        // The advert row's title comes from this preference.
        pref("advTitle", "Advert");
        Intent folder = new Intent(app, Detail.class).putExtra("mainRecord", "3").putExtra("mainTitle", "Music");
        detail = Robolectric.buildActivity(Detail.class, folder).setup().get();
    }

    @Test
    public void listsTheFolderByOrderAndOpensATappedRecord() {
        assertEquals("Music", detail.getTitle());
        assertEquals(asList("Advert", "Anthem", "Folk song"), titles(detail.recs));
        // Position 2 is Folk song, whose link opens as a web address.
        detail.list.performItemClick(null, 2, 2);
        assertEquals("https://video.example/f", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutExtrasTheLastFolderIsListedAgain() {
        // With no extras the list still shows folder 3, the folder Detail was last started on.
        Detail again = Robolectric.buildActivity(Detail.class).setup().get();
        assertEquals(asList("Advert", "Anthem", "Folk song"), titles(again.recs));
    }

    @Test
    public void rowMenuSharesVotesAndReports() {
        choose(detail, 2, 0);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).startsWith("Folk song available"));
        choose(detail, 2, 1);
        ((RatingBar) shadowOf(dialog()).getView()).setRating(5);
        ok();
        until(() -> ShadowToast.shownToastCount() == 1);
        choose(detail, 2, 2);
        until(() -> ShadowToast.shownToastCount() == 2);
        // Both requests carry Folk song's DATAID 4.
        assertEquals(asList("vote for 4: 5", "report on 4"), ContentServer.recorded);
        assertEquals(detail.getString(R.string.msgErrorReported), ShadowToast.getTextOfLatestToast());
    }
}
