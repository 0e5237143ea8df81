/*
 * Starts MainActivity under Robolectric, using a VIEW intent for the "link" system property when
 * one is given, and runs the main looper until idle. It then prints the search text, each row of
 * the dream list and of the category drawer, and the comments dialog's title if one is open.
 * MainActivityTest reuses dialogTitle and row.
 */
package id.co.obdero.deity.cariartimimpi;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, which plays the phone, and prints what the screen shows:
 * mvn test -Dtest=AppStart [-Dlink=http://203.0.113.10/artimimpi/cari/ular]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        String link = System.getProperty("link", "");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (!link.isEmpty()) intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs the tasks queued on the main thread so that their effects show before the screen is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Search: \"" + activity.floatingSearchView.getQuery() + "\"");
        System.out.println("Dreams:");
        printRows(activity.mRecyclerView);
        System.out.println("Categories (drawer " + (activity.drawerLayout.isDrawerOpen(Gravity.LEFT) ? "open" : "closed") + "):");
        printRows(activity.recyclerKategori);
        String title = dialogTitle(activity);
        if (title != null) System.out.println("Comments dialog: " + title);
    }

    /** The title of the open comments dialog, or null. */
    static String dialogTitle(MainActivity activity) {
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("komentar");
        // Assumes the dialog's view is a ViewGroup whose first child is the title TextView, which
        // is how FullScreenDialogFragment lays it out here.
        return dialog == null ? null : ((TextView) ((ViewGroup) dialog.getView()).getChildAt(0)).getText().toString();
    }

    /** Binds a fresh holder for one row of a list, as the list does when the row scrolls in. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating and binding straight through the adapter lets rows the RecyclerView has never
        // laid out be read as well.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static void printRows(RecyclerView list) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            StringBuilder row = new StringBuilder("  ");
            ViewGroup item = (ViewGroup) row(list, i);
            for (int j = 0; j < item.getChildCount(); j++) {
                View child = item.getChildAt(j);
                // The komentar view is skipped. A separator goes before the text of every child
                // after index 0, so children 0 and 2 give "a | c".
                if (child instanceof TextView && child.getId() != R.id.komentar)
                    row.append(j > 0 ? " | " : "").append(((TextView) child).getText());
            }
            System.out.println(row);
        }
    }
}
