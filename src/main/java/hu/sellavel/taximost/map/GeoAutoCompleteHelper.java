/*
 * Drives address autocompletion: a TextWatcher looks up suggestions for the typed text and
 * installs them on the view as a fresh AddressAutoCompleteAdapter. Notification on the passed
 * adapter is held off before each change and resumed after it.
 */
package hu.sellavel.taximost.map;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.AutoCompleteTextView;

import hu.sellavel.common.android.map.GeoCodeUtils;
import hu.sellavel.taximost.R;

import java.util.List;

public class GeoAutoCompleteHelper {
	/**
	 * Caps the number of addresses displayed; the lookup asks for twice this, 10 addresses.
	 */
	public static final int MAX_ADDRESSES_DISPLAYED = 5;
	protected static final int MIN_LENGTH = 3;
	protected static final int MIN_PAUSE_SECS = 3;

	/**
	 * Attaches a watcher to the given AutoCompleteTextView that replaces its adapter with
	 * address suggestions for the typed text.
	 * 
	 * @return the registered watcher
	 */
	public static TextWatcher registerGeoAutoCompleteWatcher(final Context ctx, final int id, final AutoCompleteTextView textView,
                                                             final AddressAutoCompleteAdapter adapter) 
    {
        TextWatcher textWatcher = new TextWatcher() 
        {
        	private long lastSearchStarted;
        
        	@Override
            public void afterTextChanged(final Editable editable) {adapter.notifyDataSetChanged();}

            
        	@Override
            public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after)
        	{
        		// Suppresses notification so the clear in onTextChanged doesn't refresh the list
        		// mid-change; notifyDataSetChanged in afterTextChanged turns it back on.
        		adapter.setNotifyOnChange(false);
            }

            
            @Override
            public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) 
            {            	
                Log.v(getClass().getSimpleName(), String.format("onTextChanged: s=%s,start=%d,before=%d,count=%d", 
                                                                                       charSequence, start, before, count));
                adapter.setIgnoreConstraints(false);

                String filter = charSequence.toString().trim();

                // Skips the lookup when the trimmed text has fewer than MIN_LENGTH characters or
                // is shorter than the span just replaced; replacing a selected "Budapest" (before
                // 8) with "Váci" leaves length 4 and no search.
                if ((filter.length() < MIN_LENGTH) || (filter.length() < before))
                	return;
                
                lastSearchStarted = System.currentTimeMillis();
                adapter.clear();
                // The lookup runs inline in this callback with the code "hu", and its list backs
                // the new adapter, which filters the default ArrayAdapter way since its flag
                // starts off.
                List<String> addresses = GeoCodeUtils.suggest(filter, MAX_ADDRESSES_DISPLAYED * 2, "hu");
                textView.setAdapter(new AddressAutoCompleteAdapter(ctx, R.layout.list_item, addresses));
            }
        };
        
        
        textView.addTextChangedListener(textWatcher);
		return textWatcher;
	}
	
	
}
