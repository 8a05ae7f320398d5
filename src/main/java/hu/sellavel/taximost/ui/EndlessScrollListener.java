package hu.sellavel.taximost.ui;

import android.app.ProgressDialog;
import android.widget.AbsListView;

import hu.sellavel.common.android.async.AbstractPageTask;
import hu.sellavel.taximost.activity.AbstractListActivity;

/**
 * Listener for handling ListView scroll events. New pages are loaded automatically,
 * the listener invokes the {@link #loadNext(int)} method for this purpose.
 */
public class EndlessScrollListener<T> implements AbsListView.OnScrollListener {
	public static final int PAGE_SIZE = 10;
	private int visibleThreshold = 10;
	private int currentPage = 0;
	private int previousTotal = 0;
	/**
	 * Starts as true so that the first callback with items only records the total and moves
	 * currentPage to 1, instead of requesting a page.
	 */
	private boolean loading = true;
	private AbstractListActivity<T> context;

	public EndlessScrollListener(AbstractListActivity<T> ctx) {
		this.context = ctx;
	}

	public EndlessScrollListener(AbstractListActivity<T> ctx, int visibleThreshold) {
		this.visibleThreshold = visibleThreshold;
		this.context = ctx;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (loading) {
			// A load counts as finished only when the item count grows. If a page adds no items,
			// loading stays true and no further page is requested.
			if (totalItemCount > previousTotal) {
				loading = false;
				previousTotal = totalItemCount;
				currentPage++;
			}
		}
		// Example: total 30, visible 8, first visible 12, threshold 10 gives 22 <= 22, so page
		// currentPage (pages count from 0, currentPage of them are loaded) is requested.
		if (!loading
				&& (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
			// load the next page using a background task
			loadNext(currentPage);
			loading = true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	/**
	 * Triggers loading of a page in background.
	 */
	protected void loadNext(int nextPage) {
		ProgressDialog progressDialog = ProgressDialog.show(context, "", "", true);
		AbstractPageTask<T> task = context.createTask(nextPage, progressDialog);
		task.start();
	}
}
