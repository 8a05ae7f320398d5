/*
 * Callbacks a list screen gives AbstractPageTask: it receives each loaded page with a flag for a
 * fresh load, toggles its loading state, refreshes its list view and supplies an error handler.
 */
package hu.sellavel.common.android.async;

import android.view.View;
import android.widget.ArrayAdapter;

import hu.sellavel.common.android.activity.AbstractErrorHandler;
import hu.sellavel.common.android.activity.IAuthenticatedActivity;

import java.util.List;

public interface IListActivity<T> extends IAuthenticatedActivity
{
	void listLoaded(List<T> pageLoaded, boolean newLoad);
	
	AbstractErrorHandler createErrorHandler();
	
	int getListViewId();
	
	void refreshListView();
	
	void setLoading(boolean loading);
	
	ArrayAdapter<T> createAdapter();
	
	View findViewById(int id);
}
