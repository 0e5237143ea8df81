/*
 * Drives MainActivity the way a user would (typing, scrolling, tapping drawer rows, pressing back,
 * opening links) and checks the resulting list, drawer, dialogs, banner and analytics. Each test
 * reopens the database first. After each action the main looper is advanced with idle so that
 * posted and delayed work runs. Analytics events are counted from Robolectric's log under the
 * Tracker tag, matching key=value parts of each line.
 */
package id.co.obdero.deity.cariartimimpi;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static id.co.obdero.deity.cariartimimpi.AppStart.row;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void freshDatabase() {
        DatabaseHelperTest.freshDatabase();
    }

    private void start(Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        // idle(0) then runs what those steps posted.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        idle(0);
    }

    private void start() {
        start(new Intent(Intent.ACTION_MAIN));
    }

    private static void idle(long millis) {
        // Moves the paused looper's clock forward and runs every task due within that time, so
        // delays of minutes pass at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the drawer's slide finish, drawing the frame that a phone would draw meanwhile. */
    private void settle() {
        idle(1000);
        activity.drawerLayout.computeScroll();
        idle(0);
    }

    private static Intent link(String keyword) {
        // The keyword follows /cari/ and must be percent-encoded; kucing%20hitam ends up as the
        // title "kucing hitam".
        return new Intent(Intent.ACTION_VIEW, Uri.parse("http://203.0.113.10/artimimpi/cari/" + keyword));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private int rows() {
        return activity.mRecyclerView.getAdapter().getItemCount();
    }

    private EditText searchBox() {
        // Index 1 is the EditText that FloatingSearchView adds after its menu button.
        return (EditText) activity.floatingSearchView.getChildAt(1);
    }

    private void type(String query) {
        // Setting text on the EditText itself fires the query-change listener, unlike
        // floatingSearchView.setSearchText, which suppresses it.
        searchBox().setText(query);
        idle(0);
    }

    private void scrollToEnd() {
        // Jumping to the last row makes it visible to the scroll listener. The 100 ms idle lets
        // the layout, the listener and any page load run.
        activity.mRecyclerView.scrollToPosition(rows() - 1);
        idle(100);
    }

    private String dialogTitle() {
        return AppStart.dialogTitle(activity);
    }

    private static String underlined(View row, int id) {
        Spanned s = (Spanned) ((TextView) row.findViewById(id)).getText();
        UnderlineSpan[] spans = s.getSpans(0, s.length(), UnderlineSpan.class);
        // Gives the text under the first UnderlineSpan only, or "" when there is none.
        return spans.length == 0 ? "" : s.subSequence(s.getSpanStart(spans[0]), s.getSpanEnd(spans[0])).toString();
    }

    private int hits(String part) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) if (item.msg.contains(part)) n++;
        return n;
    }

    @Test
    public void launchShowsFirstPageDrawerWithCountsAndChecksForUpdate() {
        start();
        assertEquals(10, rows());
        View first = row(activity.mRecyclerView, 0);
        assertEquals("ular", text(first, R.id.mimpi));
        assertEquals("Ada musuh tersembunyi yang perlu diwaspadai.", text(first, R.id.tafsir));
        assertEquals("Hewan", text(first, R.id.kategori));
        assertEquals("Peringatan", text(first, R.id.tipe));
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.LEFT));
        assertEquals(5, activity.recyclerKategori.getAdapter().getItemCount());
        View semua = row(activity.recyclerKategori, 0);
        assertEquals("Semua", text(semua, R.id.nama));
        // Semua counts all 26 dreams, not just the ten shown.
        assertEquals("26", text(semua, R.id.jumlah_data));
        // The update check's result is read from the log under the Update tag; "false" means no
        // update was found.
        assertEquals("false", ShadowLog.getLogsForTag("Update").get(0).msg);
    }

    @Test
    public void scrollingToTheEndAppendsPagesUntilNoneAreLeftAndANewSearchStartsOver() {
        start();
        scrollToEnd();
        assertEquals(20, rows());
        // Page 3 brings the last 6 rows.
        scrollToEnd();
        assertEquals(26, rows());
        // At 26 rows the listener asks for page 4, which adds nothing, so it stays loading with a
        // previous count of 26.
        scrollToEnd();
        assertEquals(26, rows());
        // The new search must reset the listener. Otherwise its 10 rows would never exceed the 26
        // it remembers, and the next scroll would load nothing.
        type("a");
        assertEquals(10, rows());
        scrollToEnd();
        assertEquals(20, rows());
    }

    @Test
    public void typingAndSubmittingASearchReloadTheList() {
        start();
        scrollToEnd();
        // Typing replaces the 20 rows already loaded rather than appending to them.
        type("mimpi ular");
        assertEquals(6, rows());
        for (int i = 0; i < rows(); i++) {
            View row = row(activity.mRecyclerView, i);
            assertEquals("ular", underlined(row, R.id.mimpi));
        }
        // setSearchText fires no change event, so the list changes only when the keyboard's search
        // action is sent.
        activity.floatingSearchView.setSearchText("kucing");
        searchBox().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(2, rows());
    }

    @Test
    public void drawerNarrowsCategoriesReloadsCountsOnOpenAndFollowsTheMenu() {
        start();
        // The drawer's own box narrows the category list: "an" leaves Semua and one category, with
        // the match underlined.
        activity.searchKategori.setText("an");
        assertEquals(2, activity.recyclerKategori.getAdapter().getItemCount());
        assertEquals("an", underlined(row(activity.recyclerKategori, 1), R.id.nama));
        activity.searchKategori.setText("");

        View menu = activity.floatingSearchView.getChildAt(0);
        // The drawer is open from launch, so back first closes it; settle lets the slide finish
        // before the menu is used.
        activity.onBackPressed();
        settle();
        type("ular");
        // Opening the drawer reloads its counts for the current query, here 6 under Semua for
        // ular.
        menu.performClick();
        settle();
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.LEFT));
        assertEquals("6", text(row(activity.recyclerKategori, 0), R.id.jumlah_data));
        // The menu toggles, so a second click closes the drawer.
        menu.performClick();
        settle();
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.LEFT));

        menu.performClick();
        settle();
        activity.onBackPressed();
        settle();
        // The back press closed the drawer while the search bar's menu flag was still on. The flag
        // must have been cleared, or this click would toggle it off, call onMenuClosed and leave
        // the drawer shut.
        menu.performClick();
        settle();
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void choosingACategoryFiltersHighlightsAndClosesTheDrawer() {
        start();
        // Row 4, the last of the five, is Tubuh; clicking its name filters the list to its 7
        // dreams.
        row(activity.recyclerKategori, 4).findViewById(R.id.nama).performClick();
        settle();
        assertEquals(7, rows());
        assertEquals("Tubuh", text(row(activity.mRecyclerView, 0), R.id.kategori));
        // The chosen category is drawn in white and the others in black.
        assertEquals(Color.WHITE, ((TextView) row(activity.recyclerKategori, 4).findViewById(R.id.nama)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) row(activity.recyclerKategori, 0).findViewById(R.id.nama)).getCurrentTextColor());
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.LEFT));

        // Choosing Semua clears the filter and brings back the first page of 10.
        row(activity.recyclerKategori, 0).findViewById(R.id.nama).performClick();
        settle();
        assertEquals(10, rows());
    }

    @Test
    public void backClosesTheDrawerThenClearsTheQueryThenLeaves() {
        start();
        type("kucing");
        // Back works in steps. The first press only closes the drawer open since launch and keeps
        // the kucing results. The second clears the query and reloads page one. Only the third
        // finishes the activity.
        activity.onBackPressed();
        settle();
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.LEFT));
        assertEquals(2, rows());
        activity.onBackPressed();
        assertEquals("", activity.floatingSearchView.getQuery());
        assertEquals(10, rows());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void commentViewsOpenTheCommentsDialogForTheDream() {
        start();
        type("hitam");
        // A dream row's comment view opens the dialog tagged komentar. It is titled with the
        // dream's plain text, without underline tags, and holds an FBCommentFragment.
        row(activity.mRecyclerView, 0).findViewById(R.id.komentar).performClick();
        idle(0);
        assertEquals("ular hitam", dialogTitle());
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("komentar");
        Fragment content = dialog.getChildFragmentManager().getFragments().get(0);
        assertTrue(content instanceof FBCommentFragment);
        String page = shadowOf((WebView) content.getView()).getLastLoadDataWithBaseURL().data;
        // The data-href is the search link for the dream with its space as typed, because
        // htmlEncode leaves spaces alone.
        assertTrue(page.contains("class=\"fb-comments\" data-href=\"http://203.0.113.10/artimimpi/cari/ular hitam\""));
        ((DialogFragment) dialog).dismiss();
        idle(0);

        // The feedback view opens a dialog under the same tag, titled Feedback.
        activity.findViewById(R.id.feedback).performClick();
        idle(0);
        assertEquals("Feedback", dialogTitle());
    }

    @Test
    public void linkAtStartOrLaterSearchesAndOpensCommentsForAKnownDream() {
        // A link at launch fills the search box, the list and the drawer counts, and opens
        // comments because ular is a whole dream. hitam, only part of one, opens none.
        start(link("ular"));
        assertEquals("ular", activity.floatingSearchView.getQuery());
        assertEquals(6, rows());
        assertEquals("6", text(row(activity.recyclerKategori, 0), R.id.jumlah_data));
        assertEquals("ular", dialogTitle());
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("komentar")).dismiss();
        idle(0);

        // newIntent hands a later link to the running activity, which searches again.
        controller.newIntent(link("hitam"));
        idle(0);
        assertEquals("hitam", activity.floatingSearchView.getQuery());
        assertEquals(2, rows());
        assertNull(dialogTitle());
        controller.newIntent(link("kucing%20hitam"));
        idle(0);
        assertEquals(3, rows());
        assertEquals("kucing hitam", dialogTitle());
    }

    @Test
    public void bannerAndInterstitialFollowTheirSchedule() {
        start();
        assertEquals(View.VISIBLE, activity.parentBanner.getVisibility());
        // Closing the banner hides it, and it shows again after two minutes.
        activity.closeIcon.performClick();
        assertEquals(View.GONE, activity.parentBanner.getVisibility());
        idle(2 * 60000);
        assertEquals(View.VISIBLE, activity.parentBanner.getVisibility());

        // By two minutes one interstitial event has been tracked, and by five minutes a second.
        assertEquals(1, hits("action=Interestitial"));
        idle(3 * 60000);
        assertEquals(2, hits("action=Interestitial"));
        // Closing the banner again schedules its return, and destroy must cancel that timer.
        activity.closeIcon.performClick();
        controller.pause().stop().destroy();
        idle(0);
        // A next task time of zero means nothing is left queued, so no banner or interstitial
        // timer outlives the activity.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        idle(5 * 60000);
        assertEquals(2, hits("action=Interestitial"));
        assertEquals(View.GONE, activity.parentBanner.getVisibility());
    }

    @Test
    public void searchesWithAKeywordOrCategoryAreTracked() {
        start();
        // Launching with an empty query and no category tracks no search.
        assertEquals(0, hits("category=Cari"));
        type("ular");
        assertEquals(1, hits("Kategori=&Keyword=ular"));
        // Row 1 of the drawer is Alam; the event carries both the category and the typed keyword.
        row(activity.recyclerKategori, 1).findViewById(R.id.nama).performClick();
        assertEquals(1, hits("Kategori=Alam&Keyword=ular"));
    }
}
