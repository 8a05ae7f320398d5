package hu.sellavel.taximost.ui.dialog.address;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import hu.sellavel.common.android.entities.geo.PlaceType;
import hu.sellavel.common.android.map.places.GooglePlaceType;
import hu.sellavel.common.android.ui.InputUtils;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.activity.SessionContext;

/**
 * Essential address style search, listing the essential places of the locality
 * before the found places.
 *
 * @see PlaceType
 */
public class EssentialAddressLocationSearchListener extends AddressLocationSearchListener {

    /**
     * Selects which essential places of the locality are fetched. It also tells PlaceLoader how to
     * turn them into addresses.
     */
    private PlaceType placeType;
    private SessionContext session;
    private String locality;

    public EssentialAddressLocationSearchListener(Context ctx, Dialog dlg, SessionContext session, double lat, double lng, String search, String locality, boolean from, PlaceType placeType,
                                                  GooglePlaceType... googlePlaceType) {
        super(ctx, dlg, lat, lng, search, from, googlePlaceType);
        this.placeType = placeType;
        this.session = session;
        this.locality = locality;
    }

    @Override
    public void onClick(View v) {
        InputUtils.hideSoftInputDialog(context, dialog);
        AddressDialogHelper.getAddressProgressBar(dialog).setVisibility(View.GONE);
        AddressDialogHelper.getAddressSearchLayout(dialog).setVisibility(View.GONE);
        PlaceLoader ldr = new PlaceLoader();
        // The essential places are fetched first, because they are an argument to the search. If
        // the fetch or the search throws, the error is logged and the search error toast is shown.
        try {
            ldr.searchPlacesIntoListViewEssential(context, dialog, this.lat, this.lng, this.search, this.from, this.googlePlaceTypes,
                    session.getEssentialPlacesByCity(context, this.locality, this.placeType, null, null), this.placeType);
        } catch (Exception ex) {
            Log.e(EssentialAddressLocationSearchListener.class.getSimpleName(), "Failed to load essential places", ex);
            Toast.makeText(context, context.getString(R.string.map_search_error), Toast.LENGTH_SHORT).show();
        }
    }
}
