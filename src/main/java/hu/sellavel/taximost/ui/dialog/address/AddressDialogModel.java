/*
 * Holds the state that one address search dialog shares between its listeners: the hosting
 * activity, the dialog, the from flag, the place-type filter, the address type, the search centre,
 * the locality and the session. AddressOnEditorActionListener and AddressSearchStartListener each
 * receive a model and pass it to AddressDialogHelper.startAddressSearch. The model has no logic of
 * its own apart from getGeoPoint.
 */
package hu.sellavel.taximost.ui.dialog.address;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.maps.GeoPoint;

import hu.sellavel.common.android.map.AddressType;
import hu.sellavel.common.android.map.LatLngUtils;
import hu.sellavel.common.android.map.places.GooglePlaceType;
import hu.sellavel.taximost.activity.SessionContext;

public class AddressDialogModel {

    private Activity context;
    private Dialog dialog;
    private boolean from;
    /**
     * Stored as given, so later changes to the array are seen by every reader of the model.
     */
    private GooglePlaceType[] googlePlaceType;
    private AddressType addressType;
    private double lng;
    private double lat;
    private String locality;
    private SessionContext session;

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public boolean isFrom() {
        return from;
    }

    public void setFrom(boolean from) {
        this.from = from;
    }

    public GooglePlaceType[] getGooglePlaceType() {
        return googlePlaceType;
    }

    public void setGooglePlaceType(GooglePlaceType[] googlePlaceType) {
        this.googlePlaceType = googlePlaceType;
    }

    public AddressType getAddressType() {
        return addressType;
    }

    public void setAddressType(AddressType addressType) {
        this.addressType = addressType;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public SessionContext getSession() {
        return session;
    }

    public void setSession(SessionContext session) {
        this.session = session;
    }

    /**
     * Builds a new GeoPoint on each call from the current lat and lng, each converted by
     * LatLngUtils.convertLatLngToE6. A later setLat or setLng does not change points that were
     * already returned.
     */
    public GeoPoint getGeoPoint() {
        return new GeoPoint(LatLngUtils.convertLatLngToE6(this.lat), LatLngUtils.convertLatLngToE6(this.lng));
    }
}
