/*
 * Base for list screens: onCreate binds the list view and its click handler, restores the session,
 * then asks the subclass to load data. Page tasks feed results back through listLoaded, and
 * refreshListView rebuilds the adapter over them. Selection and the loading flag are plain fields
 * that tasks and subclasses read and set.
 */
package hu.sellavel.taximost.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import hu.sellavel.common.android.async.AbstractPageTask;
import hu.sellavel.common.android.async.IListActivity;

import java.util.List;

public abstract class AbstractListActivity<T> extends AbstractTaxiActivity
		implements IListActivity<T> {

	private ListView listView;
	protected boolean loading = false;
	private List<T> list;
	private T selected;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = (ListView) findViewById(getListViewId());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				select(position);
			}
		});
		// The session is restored before loadList so the subclass can use it when starting the
		// first page.
		loadSession();
		loadList();
	}

	protected void select(int position) {
		// Unchecked cast: the adapter's items must be of type T.
		selected = (T) listView.getItemAtPosition(position);
	}

	@Override
	protected void onResume() {
		Log.v(getClass().getSimpleName(), "onResume start");
		loadSession();
		super.onResume();
	}

	protected abstract void loadList();

	public boolean isLoading() {
		return loading;
	}

	@Override
	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public T getSelected() {
		return selected;
	}

	public void setSelected(T selected) {
		this.selected = selected;
	}

	@Override
	public void listLoaded(List<T> newBatch, boolean newLoad) {
		// A new load replaces the list, while a later page is appended to the list kept from
		// earlier batches; for example, 20 held plus a 20-item page gives 40. Before any load, the
		// first batch is taken as is, whatever newLoad says.
		if (!newLoad && this.list != null) {
			this.list.addAll(newBatch);
		} else {
			this.list = newBatch;
		}
	}

	public abstract AbstractPageTask<T> createTask(int page,
			ProgressDialog progressDialog);

	public List<T> getList() {
		return list;
	}

	@Override
	public void refreshListView() {

		// A fresh adapter is set on each refresh rather than updating the previous one.
		ArrayAdapter<T> adapter = createAdapter();
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	@Override
	public abstract ArrayAdapter<T> createAdapter();

	@Override
	public abstract int getListViewId();

	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}
}
