package id.co.obdero.deity.cariartimimpi.models;

/**
 * One row of the mimpi table; mimpi may hold the underline tags of the search words.
 */
public class ArtiMimpi {
    private long id;
    private String mimpi;
    private String tafsir;
    private String kategori;
    private String tipe;

    public ArtiMimpi(long id, String mimpi, String tafsir, String kategori, String tipe) {
        this.id = id;
        this.mimpi = mimpi;
        this.tafsir = tafsir;
        this.kategori = kategori;
        this.tipe = tipe;
    }

    public String getMimpi() {
        return mimpi;
    }

    public String getTafsir() {
        return tafsir;
    }

    public String getKategori() {
        return kategori;
    }

    public String getTipe() {
        return tipe;
    }
}
