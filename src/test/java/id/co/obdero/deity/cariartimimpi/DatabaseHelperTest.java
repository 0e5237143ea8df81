/*
 * Robolectric tests of DatabaseHelper whose asserts fix the data they run on: 26 dreams in four
 * categories and pages of ten rows from page one. They also cover keyword search that underlines
 * matched words, a category filter that ignores case, category counts headed by Semua, and
 * isAvailable matching only a whole dream.
 */
package id.co.obdero.deity.cariartimimpi;

import id.co.obdero.deity.cariartimimpi.models.ArtiMimpi;
import id.co.obdero.deity.cariartimimpi.models.Kategori;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private DatabaseHelper db;

    /** Robolectric closes each test's databases, so the shared instance is opened anew. */
    static void freshDatabase() {
        try {
            // If the field is renamed, this lookup fails and every test that calls freshDatabase
            // throws AssertionError.
            Field instance = DatabaseHelper.class.getDeclaredField("instance");
            instance.setAccessible(true);
            if (instance.get(null) != null) ((DatabaseHelper) instance.get(null)).close();
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void open() {
        freshDatabase();
        db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pagesHoldTenRowsFromPageOne() {
        assertEquals(26, db.countAll());
        List<ArtiMimpi> first = db.getMimpi();
        assertEquals(10, first.size());
        assertEquals("ular", first.get(0).getMimpi());
        // Page 2 starts at the eleventh row. The 26 rows split into 10, 10 and 6, so page 4 is
        // empty.
        assertEquals(10, db.getMimpi("", "", 2).size());
        assertEquals("gigi copot", db.getMimpi("", "", 2).get(0).getMimpi());
        assertEquals(6, db.getMimpi("", "", 3).size());
        assertEquals(0, db.getMimpi("", "", 4).size());
    }

    @Test
    public void keywordMatchesThePhraseOrAnyOfItsWordsUnderlined() {
        List<ArtiMimpi> rows = db.getMimpi("Ular Hitam", "", 1);
        // Two words match the phrase or either word alone: 7 rows. Each matched word is underlined
        // on its own, keeping the row's lowercase text, not the query's capitals.
        assertEquals(7, rows.size());
        assertEquals("<u>ular</u> <u>hitam</u>", rows.get(1).getMimpi());
        assertEquals("kucing <u>hitam</u>", rows.get(5).getMimpi());
        // "mimpi ular" gives 6 rows, the same count that ular alone gives under Semua in
        // categoriesCountTheQueryWithSemuaFirst.
        assertEquals(6, db.getMimpi("mimpi ular", "", 1).size());
    }

    @Test
    public void searchWordsAreTakenLiterally() {
        // Characters that mean something in a pattern or a replacement must not break the search.
        // "(" adds no rows to ular's six, and "$1 \" finds none.
        List<ArtiMimpi> rows = db.getMimpi("ular (", "", 1);
        assertEquals(6, rows.size());
        assertEquals("<u>ular</u>", rows.get(0).getMimpi());
        assertEquals(0, db.getMimpi("$1 \\", "", 1).size());
        // The quote stays part of the word, so the underline covers "awas with its quote.
        assertEquals("membaca tulisan <u>\"awas</u> ular\"", db.getMimpi("\"awas", "", 1).get(0).getMimpi());
    }

    @Test
    public void categoryFilterIgnoresCase() {
        List<ArtiMimpi> rows = db.getMimpi("", "TUBUH", 1);
        assertEquals(7, rows.size());
        for (ArtiMimpi row : rows) assertEquals("Tubuh", row.getKategori());
        // A quote in the category matches nothing rather than failing.
        assertEquals(0, db.getMimpi("", "Tu\"buh", 1).size());
    }

    @Test
    public void categoriesCountTheQueryWithSemuaFirst() {
        List<Kategori> all = db.getAllKategori("", "");
        assertEquals(5, all.size());
        assertEquals("Semua", all.get(0).nama);
        assertEquals(26, all.get(0).jumlah);
        assertEquals("Tubuh", all.get(4).nama);

        List<Kategori> ular = db.getAllKategori("ular", "");
        // With "ular", only categories that hold a match are listed: Semua with 6, then Benda with
        // 1, then one more.
        assertEquals(3, ular.size());
        assertEquals(6, ular.get(0).jumlah);
        assertEquals("Benda", ular.get(1).nama);
        assertEquals(1, ular.get(1).jumlah);

        // The second argument filters category names by substring, ignoring case, and underlines
        // the matched part in the name's own case.
        List<Kategori> narrowed = db.getAllKategori("", "UH");
        assertEquals(2, narrowed.size());
        assertEquals("Tub<u>uh</u>", narrowed.get(1).nama);

        List<Kategori> none = db.getAllKategori("", "\"");
        // Semua stays even when no category matches, with a count of 0.
        assertEquals(1, none.size());
        assertEquals(0, none.get(0).jumlah);
    }

    @Test
    public void onlyAWholeDreamIsAvailable() {
        assertTrue(db.isAvailable("ular hitam"));
        assertFalse(db.isAvailable("hitam"));
    }
}
