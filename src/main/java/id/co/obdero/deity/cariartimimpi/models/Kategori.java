package id.co.obdero.deity.cariartimimpi.models;

/**
 * A category with the number of dreams in it; nama may hold underline tags.
 */
public class Kategori {
    public String nama;
    public int jumlah;

    public Kategori(String nama, int jumlah) {
        this.nama = nama;
        this.jumlah = jumlah;
    }
}
