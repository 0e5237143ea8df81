/*
 * Binds the views of MainActivity's layout to its fields and wires its feedback button, in one
 * pass over the source that the finder searches. inject looks up each view by id, casts it to the
 * field's type and stores it on the target. The feedback view only gets a click listener that
 * calls target.onFeedbackClick. reset sets the nine view fields back to null and leaves that
 * listener in place.
 */
package id.co.obdero.deity.cariartimimpi;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.google.android.gms.ads.AdView;

public class MainActivity$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so an id that is missing from source stops injection with
   * an error quoting the description string. A view whose class differs from the field type fails
   * at its cast with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.floating_search_view, "field 'floatingSearchView'");
    target.floatingSearchView = (FloatingSearchView) view;
    view = finder.findRequiredView(source, R.id.list, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.adView, "field 'mAdView'");
    target.mAdView = (AdView) view;
    view = finder.findRequiredView(source, R.id.search_kategori, "field 'searchKategori'");
    target.searchKategori = (EditText) view;
    view = finder.findRequiredView(source, R.id.recycler_kategori, "field 'recyclerKategori'");
    target.recyclerKategori = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.before_sign_in, "field 'beforeSignIn'");
    target.beforeSignIn = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = (DrawerLayout) view;
    view = finder.findRequiredView(source, R.id.close_icon, "field 'closeIcon'");
    target.closeIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.parent_banner, "field 'parentBanner'");
    target.parentBanner = (RelativeLayout) view;
    // The feedback view is looked up only to attach the listener, so it has no field and reset
    // does not touch it.
    view = finder.findRequiredView(source, R.id.feedback, "method 'onFeedbackClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onFeedbackClick();
        }
      });
  }

  public static void reset(MainActivity target) {
    target.floatingSearchView = null;
    target.mRecyclerView = null;
    target.mAdView = null;
    target.searchKategori = null;
    target.recyclerKategori = null;
    target.beforeSignIn = null;
    target.drawerLayout = null;
    target.closeIcon = null;
    target.parentBanner = null;
  }
}
