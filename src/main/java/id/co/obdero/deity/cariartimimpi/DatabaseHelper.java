/*
 * Reads a bundled SQLite database of dream entries in table mimpi through one shared helper, whose
 * getInstance opens the database once and keeps it in the db field that every query uses. Search
 * text goes through whereWordCombination, which builds an OR of LIKE tests on the whole phrase and
 * on each word. getAllKategori groups the matches by kategori with counts, and getMimpi returns
 * one page of rows. Both wrap the search words in underline tags for display.
 */
package id.co.obdero.deity.cariartimimpi;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import id.co.obdero.deity.cariartimimpi.models.ArtiMimpi;
import id.co.obdero.deity.cariartimimpi.models.Kategori;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteAssetHelper {

    public static String DATABASE_PATH;
    /**
     * Rows per page in getMimpi. Page n starts at offset (n - 1) * 10, so page 3 reads rows 20 to
     * 29.
     */
    private static final int PER_PAGE =10;

    private SQLiteDatabase db;
    private static DatabaseHelper instance;

    /**
     * Creates the helper on the first call and opens the writable database there; later calls
     * return the same object. The query methods read db, which only this method assigns, so they
     * must be reached through it rather than through the public constructor.
     */
    public static DatabaseHelper getInstance(Context context){
        if(instance==null){
            instance =new DatabaseHelper(context);
            instance.db=instance.getWritableDatabase();
        }
        return instance;
    }

    private static final String DATABASE_NAME = "artimimpi.db";
    public static final int DATABASE_VERSION = 2;
    private final Context myContext;

    public DatabaseHelper(Context context) {

        super(context, DATABASE_NAME, null,DATABASE_VERSION);
         myContext = context;

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Leaves version upgrades to SQLiteAssetHelper's own handling.
        super.onUpgrade(db, oldVersion, newVersion);
    }

    public int countAll(){
        int hasil =0;
        Cursor c=db.rawQuery("select count(*) as jumlah from mimpi",null);
        if(c.moveToFirst()) hasil=c.getInt(0);
        c.close();
        return hasil;
    }

    public List<Kategori> getAllKategori(String cari,String pencarian){
        List<Kategori> data=new ArrayList<>();
        String findWord = whereWordCombination(cari);

        pencarian=pencarian.toLowerCase();
        // Splitting on single spaces means repeated spaces yield empty words, which the loop below
        // skips.
        final String[] wordSplit = pencarian.split(" ");
        // double quotes are doubled so the value stays inside the SQL string literal
        findWord="("+ findWord+") " +(pencarian.length()>0 ?((findWord.length()>0?" and ":"")+" LOWER(kategori) like \"%"+pencarian.replace("\"","\"\"")+"%\""):"");

        // The category filter is ANDed onto the bracketed word test, so a category must contain
        // pencarian and hold a dream matching cari. With an empty pencarian only the word test
        // remains.
        String sql="select kategori,count(*) as jumlah from mimpi where "+findWord+" group by kategori order by kategori";
        Cursor c=db.rawQuery(sql,null);
        int total=0;
        if(c.moveToFirst()){
            do{
                String kat=c.getString(0);
                for(String term:wordSplit){
                    if(term.isEmpty()) continue;
                    // The replace is case-sensitive while the words are lowercased, so only
                    // lowercase stretches of a category name get underlined.
                    kat=kat.replace(term,"<u>"+term+"</u>");
                }
                data.add(new Kategori(kat,c.getInt(1)));
                total+=c.getInt(1);
            }while(c.moveToNext());

        }
        // Puts a leading Semua entry first, whose count is the sum over the listed categories:
        // counts 3 and 5 give 8. It is added even when nothing matches, with count 0.
        data.add(0,new Kategori("Semua",total));
        c.close();
        return data;
    }


    public boolean isAvailable(String mimpi){
        boolean hasil;
        // The name is bound as a parameter, and the result is true when at least one row matches
        // exactly.
        Cursor c=db.rawQuery("select * from mimpi where mimpi=?",new String[]{mimpi});
        hasil=c.moveToFirst();
        c.close();
        return hasil;
    }

    private String whereWordCombination(String keyword){
        String result="";
        // double quotes are doubled so the keyword stays inside the SQL string literal
        keyword=keyword.toLowerCase().replace("\"","\"\"");
        // The whole phrase is tested first, so result is never empty and every word test joins
        // with or. For "ular hitam" the clause is phrase OR ular OR hitam. An empty keyword leaves
        // only LIKE "%%", which matches every non-null mimpi.
        result+=" LOWER(mimpi) like \"%"+keyword+"%\" ";
        String[] wordSplit = keyword.split(" ");
        for(String term:wordSplit){
            if(term.isEmpty()) continue;
            result+=(result.length()==0?" ":" or ")+" LOWER(mimpi) like \"%"+term+"%\" ";

        }
        return result;
    }
    public List<ArtiMimpi> getMimpi(String cari, String kategori, int page) {
        kategori = kategori.toLowerCase();
        cari = cari.toLowerCase();
        // Removes every occurrence of mimpi, so "mimpi ular" searches " ular". The leading space
        // gives an empty word, which is skipped.
        cari = cari.replaceAll("mimpi", "");

        List<ArtiMimpi> mimpi = new ArrayList<ArtiMimpi>();
        String findWord = whereWordCombination(cari);
        findWord = "(" + findWord + ") " + (kategori.length() > 0 ? (((findWord.length() > 0 ? " and " : "") + " LOWER(kategori)=\"" + kategori.replace("\"", "\"\"")+"\"")) : "");

        // The limit follows the whole condition, and page 1 gives limit 0,10.
        findWord += " limit " + ((page - 1) * PER_PAGE) + "," + PER_PAGE;

        Cursor c = db.rawQuery("select * from mimpi where " + findWord, null);
        final String[] wordSplit = cari.split(" ");

        if (c.moveToFirst()) {
            do {
                String m = c.getString(1);
                for(String term:wordSplit){
                    // Each search word is wrapped in underline tags for display, matched literally;
                    // an empty word is skipped.
                    if(term.isEmpty()) continue;
                    m= m.replace(term,"<u>"+term+"</u>");
                }
                // Columns are read by position from select *, so these arguments depend on the
                // table's column order.
                mimpi.add(new ArtiMimpi(c.getLong(0), m, c.getString(2), c.getString(3), c.getString(4)));
            } while (c.moveToNext());

        }

        c.close();
        return mimpi;
    }
    public List<ArtiMimpi> getMimpi(){
        // First page of all dreams in any category.
        return getMimpi("","",1);
    }
}
