/*
 * Runs the main screen. The floating search query and the selected category feed
 * DatabaseHelper.getMimpi page by page into DataAdapter. A drawer list of Kategori rows, reloaded
 * from getAllKategori with the query and the drawer's own filter text, picks the category. Every
 * query change goes through onSearchTextChanged, which resets paging and empties the list before
 * loading page 1. Banner, interstitial and AdBuddiz ads are timed on adHandler. A full-screen
 * comment dialog opens for an entry's text, for a matching app link or for feedback.
 */
package id.co.obdero.deity.cariartimimpi;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidmads.updatehandler.app.UpdateHandler;
import androidmads.updatehandler.app.UpdateListener;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.franmontiel.fullscreendialog.FullScreenDialogFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizDelegate;
import com.purplebrain.adbuddiz.sdk.AdBuddizError;

import id.co.obdero.deity.cariartimimpi.etc.EndlessRecyclerViewScrollListener;
import id.co.obdero.deity.cariartimimpi.models.ArtiMimpi;
import id.co.obdero.deity.cariartimimpi.models.Kategori;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements FloatingSearchView.OnQueryChangeListener, FloatingSearchView.OnSearchListener {

    /**
     * Each AdsHolder picks one of these unit ids at random when it is constructed, so the array
     * must hold at least one id: nextInt(0) throws.
     */
    private static String[] nativeAds = {
            "YOUR_NATIVE_AD_UNIT_ID_1",
            "YOUR_NATIVE_AD_UNIT_ID_2",
            "YOUR_NATIVE_AD_UNIT_ID_3"
    };

    @InjectView(R.id.recycler_kategori)
    RecyclerView recyclerKategori;
    @InjectView(R.id.before_sign_in)
    RelativeLayout beforeSignIn;
    @InjectView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @InjectView(R.id.close_icon)
    ImageView closeIcon;
    @InjectView(R.id.parent_banner)
    RelativeLayout parentBanner;
    @InjectView(R.id.floating_search_view)
    FloatingSearchView floatingSearchView;
    @InjectView(R.id.list)
    RecyclerView mRecyclerView;
    @InjectView(R.id.adView)
    AdView mAdView;
    @InjectView(R.id.search_kategori)
    EditText searchKategori;

    /**
     * The selected category name. The empty string means no category filter; the "semua" row maps
     * to it, and the drawer then highlights row 0.
     */
    private String kategori = "";

    /**
     * Backing list of the drawer adapter. refreshDataKategori refills it in place, so the adapter
     * keeps holding the same list object.
     */
    private List<Kategori> listKategori = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views must be injected before any setup call below, since each of them dereferences
        // injected fields.
        ButterKnife.inject(this);

        setupAds();
        // Must run before setupSearchView and handleIntent, because onSearchTextChanged uses the
        // scrollListener and mAdapter created here.
        setupRecyclerviewMimpi();
        setupKategori();
        setupSearchView();
        handleIntent();
        // Opening the drawer fires onDrawerOpened, which reloads the category counts, once the
        // drawer is laid out; before that, handleIntent has already reloaded them for a link.
        drawerLayout.openDrawer(Gravity.LEFT, true);


        // Check for updates
        UpdateHandler updateHandler = new UpdateHandler(this);
        updateHandler.setCount(2);
        updateHandler.setWhatsNew(true);
        updateHandler.showDefaultAlert(true);
        updateHandler.setOnUpdateListener(new UpdateListener() {
            @Override
            public void onUpdateFound(boolean isFound, String whatNews) {
                Log.v("Update", String.valueOf(isFound));
                Log.v("Update", whatNews);
            }
        });
        // The update check starts only after all UI setup. Its listener just logs whether an
        // update was found and the notes that came with it.
        updateHandler.start();

    }

    /**
     * Acts only when the intent carries a data URI. The last path segment becomes the query; for a
     * path /cari/ular the keyword is ular. The entry list then reloads from page 1.
     */
    private void handleIntent() {
        Intent appLinkIntent = getIntent();
        String appLinkAction = appLinkIntent.getAction();
        Uri appLinkData = appLinkIntent.getData();
        if (appLinkData != null) {
            Log.e("URL ACTION", appLinkAction);
            String keyword = appLinkData.getLastPathSegment();
            floatingSearchView.setSearchText(keyword);
            // onSearchTextChanged ignores its arguments and reads the query back from the search
            // view, so empty strings are enough here.
            onSearchTextChanged("", "");
            // The counts follow the new query too, also when the drawer opens before its first
            // layout and so fires no onDrawerOpened.
            refreshDataKategori();
            // The comment dialog opens only when DatabaseHelper reports the keyword as available;
            // otherwise the link just fills the search.
            if (DatabaseHelper.getInstance(this).isAvailable(keyword)) {
                showKomentar(keyword);
            }
        }
    }

    /**
     * The search view's left menu button mirrors the drawer. onDrawerClosed sets the menu back to
     * closed, so closing the drawer by swipe or back keeps the two in step.
     */
    private void setupSearchView() {
        floatingSearchView.setOnQueryChangeListener(this);
        floatingSearchView.setOnSearchListener(this);
        floatingSearchView.setOnLeftMenuClickListener(new FloatingSearchView.OnLeftMenuClickListener() {
            @Override
            public void onMenuOpened() {
                drawerLayout.openDrawer(Gravity.LEFT, true);
            }

            @Override
            public void onMenuClosed() {
                drawerLayout.closeDrawer(Gravity.LEFT, true);
            }
        });
    }

    /**
     * Created in setupAds and dereferenced in onPause and onDestroy, so setupAds must run before
     * either of those.
     */
    InterstitialAd mInterstitialAd;
    /** Every delayed ad task goes through this handler, so that onDestroy can drop them all. */
    private final Handler adHandler = new Handler(Looper.getMainLooper());

    /**
     * Hides the banner container until a banner arrives, and onAdLoaded shows it again. A failed
     * load leaves it hidden, and onSearchTextChanged then requests again on the next query change.
     * Each call replaces the banner's listener.
     */
    private void requestNewAds() {
        parentBanner.setVisibility(View.GONE);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                MyApplication.getInstance().trackEvent("Ads", "Banner", "Click");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                parentBanner.setVisibility(View.VISIBLE);
            }

        });
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    private void setupAds() {
        AdBuddiz.cacheAds(this);
        // The first AdBuddiz ad is shown 180000 ms (3 minutes) after setup.
        adHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdBuddiz.showAd(MainActivity.this);
            }
        }, 180000);
        AdBuddiz.setDelegate(new AdBuddizDelegate() {
            @Override
            public void didFailToShowAd(AdBuddizError adBuddizError) {

            }

            @Override
            public void didCacheAd() {

            }

            @Override
            public void didShowAd() {
                // Each shown AdBuddiz ad queues the next one 5 * 60000 ms (5 minutes) later, until
                // onDestroy clears adHandler.
                adHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdBuddiz.showAd(MainActivity.this);
                    }
                }, 5 * 60000);
            }

            @Override
            public void didClick() {

            }

            @Override
            public void didHideAd() {

            }
        });
        // Closing the banner hides it and loads a new banner 2 * 60000 ms (2 minutes) later. The
        // onAdLoaded handler set in requestNewAds then makes it visible again.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentBanner.setVisibility(View.GONE);
                adHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdRequest adRequest = new AdRequest.Builder()
                                .build();
                        mAdView.loadAd(adRequest);
                    }
                }, 2 * 60000);
            }
        });

        requestNewAds();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        // The interstitial shows itself as soon as it loads. Closing it schedules the next load 3
        // * 60000 ms (3 minutes) later, so interstitials keep cycling while the activity lives.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                MyApplication.getInstance().trackEvent("Ads", "Interestitial", "Click");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdRequest adRequest = new AdRequest.Builder()
                                .build();
                        mInterstitialAd.loadAd(adRequest);
                    }
                }, 3 * 60000);
            }

        });


        // The first interstitial load starts 15000 ms (15 seconds) after setup.
        adHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mInterstitialAd.loadAd(adRequest);
            }
        }, 15000);


    }


    private LinearLayoutManager mLayoutManager;
    private DataAdapter mAdapter;
    private EndlessRecyclerViewScrollListener scrollListener;

    private void setupRecyclerviewMimpi() {
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Advances the page counter it shares with onSearchTextChanged and appends that
                // page. The counter returns to 1 only together with scrollListener.reset, so both
                // agree on where paging restarts.
                MainActivity.this.page++;
                refreshDataMimpi();
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
        mAdapter = new DataAdapter();
        mRecyclerView.setAdapter(mAdapter);

        refreshDataMimpi();
    }

    /**
     * The clicked row's text becomes the filter. Comparing in lower case maps "Semua" or "SEMUA"
     * to the empty filter too. Rebinding the drawer moves the highlight, and the search callback
     * reloads the entries from page 1 with the unchanged query.
     */
    private View.OnClickListener kategoriSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView textView = (TextView) v;
            kategori = textView.getText().toString();
            if (kategori.toLowerCase().equals("semua")) {
                kategori = "";
            }
            recyclerKategori.getAdapter().notifyDataSetChanged();
            drawerLayout.closeDrawer(Gravity.LEFT, true);
            onSearchTextChanged(floatingSearchView.getQuery(), floatingSearchView.getQuery());
        }
    };

    private void setupKategori() {
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                refreshDataKategori();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                floatingSearchView.setLeftMenuOpen(false);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        recyclerKategori.setLayoutManager(new LinearLayoutManager(this));

        recyclerKategori.setAdapter(new RecyclerView.Adapter<KategoriHolder>() {
            @Override
            public KategoriHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new KategoriHolder(getLayoutInflater().inflate(R.layout.kategori_item, parent, false));
            }

            @Override
            public void onBindViewHolder(KategoriHolder holder, int position) {
                // A row is highlighted when its name equals the selected category. With no
                // category selected, position 0 is highlighted, along with any row whose name is
                // itself empty.
                holder.setSelected(listKategori.get(position).nama.equals(kategori) || (kategori.equals("") && position == 0));

                holder.nama.setText(Html.fromHtml(listKategori.get(position).nama));
                holder.jumlah.setText(listKategori.get(position).jumlah + "");
                // The listener sits on the name TextView, which is why kategoriSelectListener can
                // cast its argument to TextView.
                holder.nama.setOnClickListener(kategoriSelectListener);
            }

            @Override
            public int getItemCount() {
                return listKategori.size();
            }
        });

        searchKategori.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke in the drawer's filter box queries the categories and counts
                // again.
                refreshDataKategori();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        refreshDataKategori();
    }

    /**
     * Page number passed to getMimpi, starting at 1. onLoadMore advances it and
     * onSearchTextChanged resets it.
     */
    private int page = 1;


    /**
     * Appends the page chosen by page for the current query and category, and never replaces
     * earlier rows, so a new search must clear the adapter first. A search event is tracked only
     * when a category or keyword is set. For example, query ular with no category logs
     * Kategori=&Keyword=ular.
     */
    private void refreshDataMimpi() {
        if (!kategori.equals("") || !floatingSearchView.getQuery().equals(""))
            MyApplication.getInstance().trackEvent("Cari", "value", "Kategori=" + kategori + "&Keyword=" + floatingSearchView.getQuery());
        mAdapter.append(DatabaseHelper.getInstance(this).getMimpi(floatingSearchView.getQuery(), kategori, page));
    }

    /**
     * The counts depend on the search query as well as the filter box, but nothing here listens
     * for query changes. They are refreshed when the drawer opens, when the filter text changes
     * and from handleIntent.
     */
    private void refreshDataKategori() {
        listKategori.clear();
        listKategori.addAll(DatabaseHelper.getInstance(this).getAllKategori(floatingSearchView.getQuery(), searchKategori.getText().toString()));
        recyclerKategori.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then clears a non-empty query and reloads the
        // unfiltered list, and only after that leaves the activity.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT, true);
        } else if (floatingSearchView.getQuery().length() > 0) {
            floatingSearchView.clearQuery();
            onSearchTextChanged("", "");
        } else
            super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleIntent reads getIntent(), so the new intent must be stored first, or the link that
        // launched the activity would be handled again.
        setIntent(intent);
        handleIntent();
    }

    @Override
    protected void onPause() {
        // Shows an interstitial that has loaded but is still waiting to be displayed as the
        // activity pauses.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pending ad tasks are dropped and the static AdBuddiz delegate let go, so nothing keeps
        // the closed activity alive. With an empty listener in place, a later load no longer calls
        // show() and a close no longer schedules another load after the activity is gone.
        adHandler.removeCallbacksAndMessages(null);
        AdBuddiz.setDelegate(null);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
        });
        super.onDestroy();
    }

    @Override
    public void onSearchTextChanged(String oldQuery, String newQuery) {
        // A banner that was hidden after a failed load or a close is requested again on the next
        // search change.
        if (parentBanner.getVisibility() == View.GONE)
            requestNewAds();
        // The scroll listener and page go back to their start before the list is emptied and page
        // 1 loaded. Later scrolling therefore asks for page 2 rather than continuing the old
        // count.
        scrollListener.reset();
        page = 1;
        mAdapter.clear();
        refreshDataMimpi();
    }

    @Override
    public void onSuggestionClicked(SearchSuggestion searchSuggestion) {

    }

    @Override
    public void onSearchAction(String currentQuery) {
        // Submitting the query runs the same reload as a text change.
        onSearchTextChanged(currentQuery, currentQuery);
    }

    /**
     * Row holding a native ad. The unit id is chosen once per holder, so a recycled holder keeps
     * the id it was given.
     */
    public static class AdsHolder extends RecyclerView.ViewHolder {
        NativeExpressAdView adView;

        public AdsHolder(View view) {
            super(view);
            this.adView = view.findViewById(R.id.adView);
            adView.setAdUnitId(nativeAds[new Random().nextInt(nativeAds.length)]);
        }

    }

    public static class Holder extends RecyclerView.ViewHolder {
        View comment;
        TextView mimpi;
        TextView tafsir;
        TextView kategori;
        TextView tipe;
        NativeExpressAdView adView;

        public Holder(View view) {
            super(view);
            this.mimpi = view.findViewById(R.id.mimpi);
            this.tafsir = view.findViewById(R.id.tafsir);
            this.kategori = view.findViewById(R.id.kategori);
            this.tipe = view.findViewById(R.id.tipe);
            this.adView = view.findViewById(R.id.adView);
            this.comment = view.findViewById(R.id.komentar);
        }
    }

    /**
     * Drawer row. parent is the whole row view that setSelected recolours; it is assigned in the
     * constructor, before any bind can call setSelected.
     */
    static class KategoriHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.jumlah_data)
        TextView jumlah;
        @InjectView(R.id.nama)
        TextView nama;

        KategoriHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            parent = view;
            parent.setClickable(true);
        }

        View parent;

        /**
         * Both states set every colour explicitly, because holders are recycled and a row that was
         * once highlighted would otherwise keep its dark background.
         */
        void setSelected(boolean selected) {
            if (selected) {
                parent.setBackgroundResource(R.color.colorPrimaryDark);
                nama.setTextColor(Color.WHITE);
                jumlah.setTextColor(Color.WHITE);
            } else {
                parent.setBackgroundColor(Color.WHITE);
                nama.setTextColor(Color.BLACK);
                jumlah.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Entry list in which a null element marks a native ad slot. getItemViewType returns 0 for an
     * entry and 1 for null, and onCreateViewHolder builds a Holder or an AdsHolder to match.
     */
    public class DataAdapter extends RecyclerView.Adapter {
        private List<ArtiMimpi> data = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.e("VIEW TYPE", viewType + "");
            // holder stays null for any view type other than 0 or 1, and getItemViewType returns
            // only those two.
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case 0:
                    holder = new Holder(LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.layout.item, parent, false)
                    );
                    break;
                case 1:
                    holder = new AdsHolder(LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.layout.native_ads_item, parent, false)
                    );
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Log.e("POSITION", position + " : " + ((holder instanceof Holder) ? "MIMPI" : "ADS") + " : " + getItemViewType(position));
            switch (getItemViewType(position)) {
                case 0:
                    if (holder instanceof Holder) {
                        Holder viewHolder = (Holder) holder;
                        ArtiMimpi mimpi = data.get(position);
                        viewHolder.mimpi.setText(Html.fromHtml(mimpi.getMimpi()));
                        viewHolder.tafsir.setText(mimpi.getTafsir());
                        viewHolder.kategori.setText(mimpi.getKategori());
                        viewHolder.tipe.setText(mimpi.getTipe());
                        // The raw entry text, HTML included, is kept as the tag; komentarClick
                        // strips the tags before opening the dialog.
                        viewHolder.comment.setTag(mimpi.getMimpi());
                        viewHolder.comment.setOnClickListener(komentarClick);
                    }
                    break;
                case 1:
                    if (holder instanceof AdsHolder) {
                        AdsHolder viewHolder = (AdsHolder) holder;
                        // The ad view stays hidden until onAdLoaded, and a failed load hides it
                        // again, so a slot without an ad shows no ad view.
                        viewHolder.adView.setVisibility(View.GONE);
                        viewHolder.adView.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                viewHolder.adView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                viewHolder.adView.setVisibility(View.GONE);
                            }

                        });
                        AdRequest request = new AdRequest.Builder()
                                .build();
                        viewHolder.adView.loadAd(request);
                    }
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // For example, data [entry, null, entry] gives view types 0, 1, 0.
            return data.get(position) != null ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public void append(List<ArtiMimpi> mimpi) {
            this.data.addAll(mimpi);
            // notifyDataSetChanged rebinds every row, and ad rows then send a new ad request each
            // time.
            this.notifyDataSetChanged();
        }

        public void clear() {
            this.data.clear();
            this.notifyDataSetChanged();
        }
    }

    private View.OnClickListener komentarClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag set in onBindViewHolder; for example, <b>ular</b> becomes ular after the tag
            // pattern below.
            String keyword = v.getTag().toString();
            // Strip HTML tags from the dream text
            keyword = keyword.replaceAll("\\<[^>]*>", "");
            showKomentar(keyword);
        }
    };

    /**
     * Attached to the feedback view by the view injector. Opens the comment dialog with the fixed
     * keyword Feedback.
     */
    @OnClick(R.id.feedback)
    public void onFeedbackClick() {
        showKomentar("Feedback");
    }

    /**
     * Builds a url argument ending in the keyword for FBCommentFragment and shows it in a
     * full-screen dialog titled with the keyword, under the fragment tag komentar. Each call shows
     * a new dialog.
     */
    private void showKomentar(String keyword) {
        Bundle args = new Bundle();
        args.putString("url", "http://203.0.113.10/artimimpi/cari/" + keyword);
        new FullScreenDialogFragment.Builder(this)
                .setTitle(keyword)
                .setContent(FBCommentFragment.class, args)
                .build()
                .show(getSupportFragmentManager(), "komentar");
    }
}
