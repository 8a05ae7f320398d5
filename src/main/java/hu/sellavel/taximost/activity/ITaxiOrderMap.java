/*
 * Map screen contract joining social auth and session access with map actions: refresh from the
 * order form, set a route start or end Address, load place markers and enable the places task.
 */
package hu.sellavel.taximost.activity;

import android.content.Context;
import android.location.Address;

import com.google.android.maps.GeoPoint;

import hu.sellavel.common.android.activity.ISocialAuthActivity;
import hu.sellavel.common.android.map.AddressType;

public interface ITaxiOrderMap extends ISocialAuthActivity, ISessionContextContainer {
	void refreshFromOrderForm(boolean from);
	void setRouteElement(Address address, boolean isStart, AddressType addressType);
	void loadPlacesMarkers(GeoPoint pos, boolean changedAddress);
	void enableMapPlacesTask();
	Context asContext();
	SessionContext getSessionContext();
}
