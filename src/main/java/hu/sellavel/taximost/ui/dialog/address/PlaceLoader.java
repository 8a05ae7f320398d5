/*
 * Runs Google Places searches through GooglePlacesAdapter and loads the found addresses into the
 * address dialog's list as PLACE entries. The four methods differ in two ways: plain or radius
 * search, and whether a list of essential places is put before the results. A null result from the
 * adapter, with no essential places to show, produces the search error toast instead of the list.
 */
package hu.sellavel.taximost.ui.dialog.address;

import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.widget.Toast;

import hu.sellavel.common.android.entities.geo.Place;
import hu.sellavel.common.android.entities.geo.PlaceType;
import hu.sellavel.common.android.map.AddressType;
import hu.sellavel.common.android.map.GeoCodeUtils;
import hu.sellavel.common.android.map.places.GooglePlaceType;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.map.places.GooglePlacesAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlaceLoader {

    public void searchPlacesIntoListView(Context context, Dialog dialog, double lat, double lng, String search, boolean from, GooglePlaceType[] googlePlaceTypes) {
        GooglePlacesAdapter adapter = new GooglePlacesAdapter(context);
        // The API key comes from the google_places_key string resource. A null list is treated as
        // a failure, but an empty list is still loaded.
        List<Address> addresses = adapter.search(context.getString(R.string.google_places_key), lat, lng, search, googlePlaceTypes);
        if (addresses != null) {
            AddressDialogHelper.loadIntoListView(context, dialog, addresses, AddressType.PLACE, from, false, true);
        } else {
            Toast.makeText(context, context.getString(R.string.map_search_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void searchPlacesIntoListViewEssential(Context context, Dialog dialog, double lat, double lng, String search, boolean from, GooglePlaceType[] googlePlaceTypes,
                                                  List<Place> essential, PlaceType type) {
        GooglePlacesAdapter adapter = new GooglePlacesAdapter(context);
        List<Address> addresses = adapter.search(context.getString(R.string.google_places_key), lat, lng, search, googlePlaceTypes);
        // Essential places are converted to Address objects and inserted at index 0, in their own
        // order, ahead of the search hits. For example, 2 essential places and 5 hits give a list
        // of 7, with the essential places at positions 0 and 1. The adapter's list must accept
        // insertion. If the search returned null, a new list is created, so the essential places
        // still show and no error toast appears.
        if (essential != null && essential.size() > 0) {
            if (addresses == null) {
                addresses = new ArrayList<Address>();
            }
            addresses.addAll(0, GeoCodeUtils.transformPlacesToAddress(essential, type));
        }
        if (addresses != null) {
            AddressDialogHelper.loadIntoListView(context, dialog, addresses, AddressType.PLACE, from, false, true);
        } else {
            Toast.makeText(context, context.getString(R.string.map_search_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as searchPlacesIntoListViewEssential but uses searchRadius, passing the radius
     * unchanged to the adapter.
     */
    public void searchPlacesRadiusIntoListViewEssential(Context context, Dialog dialog, double lat, double lng, String search, boolean from, int radius, GooglePlaceType[] googlePlaceTypes,
                                                        List<Place> essential, PlaceType type) {
        GooglePlacesAdapter adapter = new GooglePlacesAdapter(context);
        List<Address> addresses = adapter.searchRadius(context.getString(R.string.google_places_key), lat, lng, search, radius, googlePlaceTypes);
        if (essential != null && essential.size() > 0) {
            if (addresses == null) {
                addresses = new ArrayList<Address>();
            }
            addresses.addAll(0, GeoCodeUtils.transformPlacesToAddress(essential, type));
        }
        if (addresses != null) {
            AddressDialogHelper.loadIntoListView(context, dialog, addresses, AddressType.PLACE, from, false, true);
        } else {
            Toast.makeText(context, context.getString(R.string.map_search_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Radius variant of searchPlacesIntoListView, with no essential places.
     */
    public void searchPlacesRadiusIntoListView(Context context, Dialog dialog, double lat, double lng, String search, boolean from, int radius, GooglePlaceType[] googlePlaceTypes) {
        GooglePlacesAdapter adapter = new GooglePlacesAdapter(context);
        List<Address> addresses = adapter.searchRadius(context.getString(R.string.google_places_key), lat, lng, search, radius, googlePlaceTypes);
        if (addresses != null) {
            AddressDialogHelper.loadIntoListView(context, dialog, addresses, AddressType.PLACE, from, false, true);
        } else {
            Toast.makeText(context, context.getString(R.string.map_search_error), Toast.LENGTH_SHORT).show();
        }
    }
}
