/*
 * Turns a recognized voice phrase into an address search. It opens the street-address dialog in a
 * search-only layout and fills a dialog model from the order map activity. It then builds a query
 * that includes the locality when needed, and starts the search as soon as the dialog is shown.
 */
package hu.sellavel.taximost.voice;

import android.app.Dialog;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import hu.sellavel.common.android.map.AddressType;
import hu.sellavel.common.android.map.places.GooglePlaceType;
import hu.sellavel.common.android.ui.ProgressHelper;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.activity.ITaxiOrderMap;
import hu.sellavel.taximost.ui.dialog.address.AddressDialogHelper;
import hu.sellavel.taximost.ui.dialog.address.AddressDialogModel;

import java.util.Locale;

public class AddressDetector {
	
	private final static String TAG=AddressDetector.class.getSimpleName();
	
	private ITaxiOrderMap orderMapActivity;
	
	public AddressDetector(ITaxiOrderMap ctx){
		orderMapActivity=ctx;
	}
	
	public void detectVoiceAddress(String locality, String text){
        Dialog dlg = AddressDialogHelper.createAddressDialog(orderMapActivity, true, false, AddressType.STREET_ADDRESS);
        ProgressBar progressAddressSearch = AddressDialogHelper.getAddressProgressBar(dlg);
        // The progress bar is initialised but stopped, then hidden along with both search text
        // fields, because the query comes from speech rather than typing.
        ProgressHelper.init(progressAddressSearch);
        ProgressHelper.stopAnimation(progressAddressSearch);
        LinearLayout progressLayout = AddressDialogHelper.getAddressProgressLayout(dlg);
        progressAddressSearch.setVisibility(android.view.View.GONE);
        progressLayout.setVisibility(android.view.View.GONE);
        EditText textFieldFrom = AddressDialogHelper.getAddressSearchTextField(dlg);
        EditText textFieldTo = AddressDialogHelper.getAddressSearchTextField2(dlg);
        textFieldFrom.setVisibility(android.view.View.GONE);
        textFieldTo.setVisibility(android.view.View.GONE);
        AddressDialogModel mdl = new AddressDialogModel();
        mdl.setAddressType(AddressType.STREET_ADDRESS);
        mdl.setGooglePlaceType(new GooglePlaceType[0]);
        mdl.setContext(orderMapActivity.asActivity());
        mdl.setLocality(locality);
        mdl.setSession(orderMapActivity.getSessionContext());
        mdl.setDialog(dlg);
        
        // Compares in the default locale after trimming the text. The text must not be null, while
        // a null locality simply makes this false.
        boolean localityAdded=(locality!=null && text.trim().toLowerCase().startsWith(locality.toLowerCase()));
        // The locality is prefixed unless there is none or the text already starts with it or with
        // a supported city. Example: locality "Town", text "Main street 5" gives "Town, Main street 5".
        String query=(locality==null || localityAdded || startsWithCity(text)) ? text : ( locality+", "+text );
        Log.d(TAG, String.format("Launching address search after voice detect: text=%s, original=%s", query, text));
        
        dlg.show();
        AddressDialogHelper.doSearch(mdl, query, true);
    }
	
	/**
	 * Checks whether the text begins with any entry of the supportedCities resource array,
	 * ignoring case (lowercased with the Hungarian locale) and surrounding spaces; the first match
	 * returns true. For example, the text "  Town, Main street 5" becomes "town, main street 5"
	 * and matches the city "Town".
	 */
	private boolean startsWithCity(String text){
		String[] cities = orderMapActivity.asActivity().getResources().getStringArray(R.array.supportedCities);
		Locale locale=new Locale("hu");
		String text2=text.toLowerCase(locale).trim();
		if(cities!=null){
            for(String city : cities){
                String city2=city.toLowerCase(locale).trim();
            	if(text2.startsWith(city2)){
            		Log.d(TAG, String.format("Supported city found in voice query: %s", city));
            		return true;
            	}
            }
        }
		return false;
	}
	
}
