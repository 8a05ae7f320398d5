/*
 * Handles the Start and Destination buttons of the map dialog: each click dismisses the dialog and
 * then applies the chosen place. A GeoLocation is written into the session's order form before the
 * controls are refreshed, while an Address is passed to setRouteElement with its AddressType.
 * Which form applies depends on the constructor used, and for a start point the places markers are
 * re-enabled and reloaded around it.
 */
package hu.sellavel.taximost.ui.dialog;

import android.app.Dialog;
import android.location.Address;
import android.util.Log;
import android.view.View;

import com.google.android.maps.GeoPoint;

import hu.sellavel.common.android.map.AddressType;
import hu.sellavel.common.android.map.GeoLocation;
import hu.sellavel.common.android.map.LatLngUtils;
import hu.sellavel.taximost.activity.ITaxiOrderMap;

public class MapLocationSetListener implements View.OnClickListener {
	private Dialog dialog;
	private GeoLocation location;
	private boolean from;
	private ITaxiOrderMap context;
	private Address address;
	private AddressType addressType;
	private static final String TAG = MapLocationSetListener.class.getSimpleName();
	
	public MapLocationSetListener(ITaxiOrderMap context, Dialog dlg, GeoLocation loc, boolean from) {
		this.dialog = dlg;
		this.from = from;
		this.location = loc;
		this.context = context;
	}

	public MapLocationSetListener(ITaxiOrderMap ctx, Dialog dlg, Address a, AddressType type, boolean from) {
		this.dialog = dlg;
		this.from = from;
		this.address = a;
		this.context = ctx;
		this.addressType = type;
	}

	@Override
	public void onClick(View v) {
		// dismiss map
		dialog.dismiss();
		// location is checked first; when neither it nor address was given, the click only closes
		// the dialog.
		if(location != null) {
			Log.d(TAG, "Setting map location from Location...");
			
			if(from) {
				context.getSessionContext().getOrderForm().setFromLocation(location);
				context.enableMapPlacesTask();
				context.loadPlacesMarkers(location.toGeoPoint(), true);
			} else {
				context.getSessionContext().getOrderForm().setToLocation(location);
			}
			// trigger refresh of controls
			context.refreshFromOrderForm(from);
		} else if(address != null) {
			Log.d(TAG, "Setting map location from Address...");
			context.setRouteElement(address, from, this.addressType);
			if(from) {
				// reload places markers
				context.enableMapPlacesTask();
				// GeoPoint takes integer microdegrees, so the Address degrees go through
				// convertLatLngToE6.
				context.loadPlacesMarkers(new GeoPoint(LatLngUtils.convertLatLngToE6(address.getLatitude()), 
						LatLngUtils.convertLatLngToE6(address.getLongitude())), true);
			}
		}
	}

}
