/*
 * Supplies address strings to an autocomplete field, either through the normal ArrayAdapter
 * filtering or, with ignoreConstraints on, straight from directList. getCount, getItem and
 * getFilter all switch on the same flag, so set it before the view queries the adapter.
 */
package hu.sellavel.taximost.map;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

/**
 * An ArrayAdapter that, when ignoreConstraints is set, serves the items of directList
 * as they are instead of filtering them.
 */
public class AddressAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {
	
	private boolean ignoreConstraints = false;
	private List<String> directList;
	
	/**
	 * Here directList is a separate empty list, so with the flag on the adapter reports no items
	 * until setDirectList is called.
	 */
	public AddressAutoCompleteAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		directList = new ArrayList<String>();
	}

	/**
	 * ArrayAdapter keeps this list as its backing store, so directList and the superclass items
	 * are the same object, and clear or add on the adapter also change directList.
	 */
	public AddressAutoCompleteAdapter(Context ctx, int id, List<String> results) {
		super(ctx, id, results);
		directList = results;
	}

	@Override
	public int getCount() {
		return ignoreConstraints ? directList.size() : super.getCount();
	}
	
	@Override
	public String getItem(int index) {
		return ignoreConstraints ? directList.get(index) : super.getItem(index);
	}
	
	/**
	 * When ignoreConstraints is set, returns a filter that hands back the whole directList
	 * regardless of the constraint; otherwise the default filter.
	 */
	@Override
	public Filter getFilter() 
	{
		 // The flag is read when the filter is requested, so a filter fetched earlier keeps its
		 // mode after the flag changes.
		 return ignoreConstraints ? new Filter() 
		 {
		        @Override
		        protected FilterResults performFiltering(CharSequence constraint)
		        {
		            FilterResults filterResults = new FilterResults();
		            
		            filterResults.values = directList;
		            filterResults.count = directList.size();
		            
		            Log.d(getClass().getSimpleName(), String.format("Returning %d results without filtering for constraint: %s", filterResults.count, constraint));

		            return filterResults;
		        }

		        @Override
		        protected void publishResults(CharSequence contraint, FilterResults results) 
		        {
		            // An empty or missing result invalidates the data set instead of reporting a
		            // change.
		            if(results != null && results.count > 0) notifyDataSetChanged(); else notifyDataSetInvalidated();
		        }
		    } : super.getFilter();
	}

	public boolean isIgnoreConstraints() { return ignoreConstraints; }

	public void setIgnoreConstraints(boolean ignoreConstraints) { this.ignoreConstraints = ignoreConstraints; }

	public List<String> getDirectList() { return directList; }

	public void setDirectList(ArrayList<String> directList) { this.directList = directList; }

}
