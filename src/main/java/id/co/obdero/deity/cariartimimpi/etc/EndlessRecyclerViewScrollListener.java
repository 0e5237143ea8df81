/*
 * Asks for the next page when the last visible row comes within the threshold of the list's end,
 * then waits until the item count grows before asking again. The loading flag and the previous
 * count carry this state between scroll events, and reset clears it for a new result set.
 */
package id.co.obdero.deity.cariartimimpi.etc;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once the list is scrolled to within visibleThreshold rows of its end, and not
 * again until more rows have arrived. Pages start at 1, the page already shown.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private int visibleThreshold = 5;
    private int currentPage = 1;
    private int previousTotalItemCount = 0;
    private boolean loading = false;
    private LinearLayoutManager mLayoutManager;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();

        // New rows have arrived since the last request, so that load is over. If a page adds no
        // rows, loading stays true and no page is asked for again until reset.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // Example: with 10 rows and last visible position 5, 5 + 5 >= 10, so page 2 is requested
        // with a total of 10.
        if (!loading && totalItemCount > 0 && lastVisibleItemPosition + visibleThreshold >= totalItemCount) {
            currentPage++;
            loading = true;
            previousTotalItemCount = totalItemCount;
            onLoadMore(currentPage, totalItemCount);
        }
    }

    public void reset() {
        currentPage = 1;
        previousTotalItemCount = 0;
        loading = false;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
