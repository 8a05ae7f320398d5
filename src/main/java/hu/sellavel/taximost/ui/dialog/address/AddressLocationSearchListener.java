/*
 * Click handler whose search parameters are all fixed when it is built. On each click it hides the
 * keyboard, the progress bar and the search form, then has PlaceLoader run a Places search and
 * load the results into the dialog's list. Subclasses override onClick to change only the final
 * PlaceLoader call.
 */
package hu.sellavel.taximost.ui.dialog.address;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import hu.sellavel.common.android.map.places.GooglePlaceType;
import hu.sellavel.common.android.ui.InputUtils;

/**
 * Address style search
 */
public class AddressLocationSearchListener implements View.OnClickListener {

    protected double lat;
    protected double lng;
    protected Context context;
    protected Dialog dialog;
    protected String search;
    protected boolean from;
    protected GooglePlaceType[] googlePlaceTypes;

    /**
     * The varargs array is stored as given and reused on every click; calling with no types gives
     * an empty array, not null.
     */
    public AddressLocationSearchListener(Context ctx, Dialog dlg, double lat, double lng, String search, boolean from, GooglePlaceType... googlePlaceTypes) {
        this.dialog = dlg;
        this.context = ctx;
        this.from = from;
        this.search = search;
        this.lat = lat;
        this.lng = lng;
        this.googlePlaceTypes = googlePlaceTypes;
    }

    @Override
    public void onClick(View v) {
        InputUtils.hideSoftInputDialog(context, dialog);
        AddressDialogHelper.getAddressProgressBar(dialog).setVisibility(View.GONE);
        AddressDialogHelper.getAddressSearchLayout(dialog).setVisibility(View.GONE);
        PlaceLoader ldr = new PlaceLoader();
        // PlaceLoader waits for the adapter's result before loading the list, so this click
        // returns only after the search completes.
        ldr.searchPlacesIntoListView(context, this.dialog, this.lat, this.lng, this.search, this.from, this.googlePlaceTypes);
    }
}
