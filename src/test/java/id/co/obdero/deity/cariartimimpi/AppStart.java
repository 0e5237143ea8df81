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
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Search: \"" + activity.floatingSearchView.getQuery() + "\"");
        System.out.println("Dreams:");
        printRows(activity.mRecyclerView);
        System.out.println("Categories (drawer " + (activity.drawerLayout.isDrawerOpen(Gravity.LEFT) ? "open" : "closed") + "):");
        printRows(activity.recyclerKategori);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("komentar");
        if (dialog != null)
            System.out.println("Comments dialog: " + ((TextView) ((ViewGroup) dialog.getView()).getChildAt(0)).getText());
    }

    private static void printRows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            StringBuilder row = new StringBuilder("  ");
            ViewGroup item = (ViewGroup) holder.itemView;
            for (int j = 0; j < item.getChildCount(); j++) {
                View child = item.getChildAt(j);
                if (child instanceof TextView && child.getId() != R.id.komentar)
                    row.append(j > 0 ? " | " : "").append(((TextView) child).getText());
            }
            System.out.println(row);
        }
    }
}
