/*
 * Click handler that runs a Places search limited by a radius around a fixed point. It reuses
 * every field of AddressLocationSearchListener and adds only the radius and the call to
 * PlaceLoader.searchPlacesRadiusIntoListView.
 */
package hu.sellavel.taximost.ui.dialog.address;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import hu.sellavel.common.android.map.places.GooglePlaceType;
import hu.sellavel.common.android.ui.InputUtils;

/**
 * Address style radius search
 */
public class AddressLocationRadiusSearchListener extends AddressLocationSearchListener {

    /**
     * Passed unchanged through PlaceLoader to GooglePlacesAdapter.searchRadius, so its unit is
     * whatever that adapter expects.
     */
    protected int radius;

    public AddressLocationRadiusSearchListener(Context ctx, Dialog dlg, double lat, double lng, String search, boolean from, int radius, GooglePlaceType... googlePlaceType) {
        super(ctx, dlg, lat, lng, search, from, googlePlaceType);
        this.radius = radius;
    }

    @Override
    public void onClick(View v) {
        InputUtils.hideSoftInputDialog(context, dialog);
        // Only the progress bar and the search form are hidden here; PlaceLoader then fills the
        // result list.
        AddressDialogHelper.getAddressProgressBar(dialog).setVisibility(View.GONE);
        AddressDialogHelper.getAddressSearchLayout(dialog).setVisibility(View.GONE);
        PlaceLoader ldr = new PlaceLoader();
        ldr.searchPlacesRadiusIntoListView(context, dialog, this.lat, this.lng, this.search, this.from, this.radius, this.googlePlaceTypes);
    }
}
