/*
 * Binds the name and count text views of one drawer category row into a KategoriHolder by id, and
 * reset sets both fields back to null.
 */
package id.co.obdero.deity.cariartimimpi;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MainActivity$KategoriHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MainActivity.KategoriHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nama, "field 'nama'");
    target.nama = (TextView) view;
    view = finder.findRequiredView(source, R.id.jumlah_data, "field 'jumlah'");
    target.jumlah = (TextView) view;
  }

  public static void reset(MainActivity.KategoriHolder target) {
    target.nama = null;
    target.jumlah = null;
  }
}
