/*
 * Collects the pickup, destination and current positions, their address parts and display texts,
 * and the chosen company while the user builds a taxi order, then copies them into the held
 * TaxiOrder in getOrderFinal. The position setters write into GeoLocation objects that clearOrder
 * replaces with fresh ones, and setCompanySelected copies the company id into the order as it
 * goes. isComplete checks, without side effects, whether the pickup address has enough detail.
 * getOrderFinal expects a selected company, a pickup text and pickup address info to be set first.
 * After an order is placed, setOrder, setCompanyFromOrder and orderCancelled update the same form
 * with that order's state and rating.
 */
package hu.sellavel.taximost.activity;

import android.content.Context;
import android.util.Log;

import com.google.android.maps.GeoPoint;

import hu.sellavel.common.android.map.AddressInfo;
import hu.sellavel.common.android.map.AddressType;
import hu.sellavel.common.android.map.GeoCodeUtils;
import hu.sellavel.common.android.map.GeoLocation;
import hu.sellavel.common.android.map.LatLngUtils;
import hu.sellavel.taximost.entities.taxi.TaxiOrder;
import hu.sellavel.taximost.entities.taxi.company.CompanyRenderingObject;
import hu.sellavel.taximost.entities.taxi.company.TaxiCompany;
import hu.sellavel.taximost.services.v2.model.TaxiOrderCancelled3;
import hu.sellavel.taximost.util.I18n;
import hu.sellavel.taximost.util.OrderHelper;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds the input data for the taxi order being placed.
 * <br />
 * Has a reference to the taxi order object of the last
 * placed order too. 
 *
 */
public class OrderForm implements Serializable {
	
	/**
	 * Fixed so that serialized forms keep deserializing as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 3404195169657540266L;
	
	private static final String TAG = OrderForm.class.getSimpleName();
	
	/**
	 * The order that getOrderFinal fills in and returns; clearOrder, setOrder and orderCancelled
	 * replace it, so a reference taken earlier can point to an object the form no longer holds.
	 */
	private TaxiOrder order = new TaxiOrder();
	private List<CompanyRenderingObject> companiesAvailable;
	/**
	 * setCompanySelected copies this into the order's taxi company id, but setCompanyFromOrder
	 * assigns it directly.
	 */
	private IDisplayedCompany companySelected;
	/**
	 * Positions are kept as E6 integers, as GeoPoint gives them, and are converted for the order
	 * only in getOrderFinal.
	 */
	private GeoLocation currentLocation = new GeoLocation();
	private GeoLocation fromLocation = new GeoLocation();
	private GeoLocation toLocation = new GeoLocation();
	private String fromText;
	private String toText;
	/**
	 * Null means the current order has not been rated, see isCurrentOrderRated; clearOrder leaves
	 * it as it is.
	 */
	private Integer rating;
	/**
	 * The user selected a profile address instead of geocoding the address on the map.
	 */
	private boolean fromPreviousAddress = false;
	
	public OrderForm() {
		super();
	}
	
	public TaxiOrder getOrder() {
		return order;
	}
	
	public List<CompanyRenderingObject> getCompaniesAvailable() {
		return companiesAvailable;
	}

	public void setCompaniesAvailable(List<CompanyRenderingObject> companiesAvailable) {
		this.companiesAvailable = companiesAvailable;
	}

	public GeoPoint getCurrentPosition() {
		return currentLocation.toGeoPoint();
	}

	public GeoPoint getFromPosition() {
		return fromLocation.toGeoPoint();
	}

	public GeoPoint getToPosition() {
		return toLocation.toGeoPoint();
	}
	
	/**
	 * The passed AddressInfo object itself is stored, so the locality filled in below also changes
	 * the caller's object.
	 */
	public void setFromPosition(GeoPoint p, AddressInfo loc, String address, AddressType at) {
		fromLocation.setLatE6(p.getLatitudeE6());
		fromLocation.setLngE6(p.getLongitudeE6());
		fromLocation.setAddressInfo(loc);
		fromLocation.setAddressType(at);
		// When geocoding gave no locality, the first comma-separated part of the text becomes the
		// city: "Szeged, Kossuth utca 3" gives "Szeged", and text without a comma becomes the
		// locality whole.
		if (loc.getLocality() == null) {
			Log.d(TAG, "Parsing locality from text: " + address);
			String[] addresses = address.split(","); // the city is expected as the first part
			loc.setLocality(addresses[0]);
			Log.d(TAG, "Locality parsed: " + loc.getLocality());
		}
		fromText = address;
		Log.i(TAG, String.format("From position set to: %s [%d,%d]", address, p.getLatitudeE6(), p.getLongitudeE6()));
		Log.d(TAG, GeoCodeUtils.getAddressTraceString(loc));
	}

	/**
	 * Works like setFromPosition but without the locality fallback, so the destination can keep a
	 * null locality.
	 */
	public void setToPosition(GeoPoint p, AddressInfo loc, String address, AddressType at) {
		toLocation.setLatE6(p.getLatitudeE6());
		toLocation.setLngE6(p.getLongitudeE6());
		toLocation.setAddressInfo(loc);
		toLocation.setAddressType(at);
		toText = address;
		Log.i(TAG, String.format("To position set to: %s [%d,%d]", address, p.getLatitudeE6(), p.getLongitudeE6()));
	}
	
	public int getFromLatE6() {
		// setFromLocation and setToLocation accept null, which can leave these fields null; 0 is
		// returned then.
		return fromLocation != null ? fromLocation.getLatE6() : 0;
	}
	
	public int getFromLngE6() {
		return fromLocation != null ? fromLocation.getLngE6() : 0;
	}
	
	public int getToLatE6() {
		return toLocation != null ? toLocation.getLatE6() : 0;
	}
	
	public int getToLngE6() {
		return toLocation != null ? toLocation.getLngE6() : 0;
	}
	
	public AddressInfo getFromAddress() {
		return fromLocation != null ? fromLocation.getAddressInfo() : null;
	}
	
	public AddressInfo getToAddress() {
		return toLocation != null ? toLocation.getAddressInfo() : null;
	}
	
	public void setCurrentPosition(GeoPoint p) {
		currentLocation.setLatE6(p.getLatitudeE6());
		currentLocation.setLngE6(p.getLongitudeE6());
	}

	/**
	 * Can be null if not selected.
	 */
	public IDisplayedCompany getCompanySelected() {
		return companySelected;
	}

	/**
	 * Can be null
	 * @param companySelected
	 */
	public void setCompanySelected(IDisplayedCompany companySelected) {
		// A null company also clears the order's company id, so this setter keeps the order and
		// the selection in step.
		this.companySelected = companySelected;
		if (companySelected != null) {
			order.setTaxiCompanyId(companySelected.getCompanyId());
		} else {
			order.setTaxiCompanyId(null);
		}
	}

	public GeoLocation getCurrentLocation() {
		return currentLocation;
	}
	
	/**
	 * Copies the address parts collected by the form into the order
	 * and returns the order ready to be sent.
	 */
	public TaxiOrder getOrderFinal(Context ctx) {
		
		// final conversions
		order.setFareId(this.companySelected.getFareId());
		
		// Requires a selected company and pickup address info to be set; the destination parts
		// below are copied only when present.
		order.setFromCountry(fromLocation.getAddressInfo().getCountryCode());
		order.setFromCity(fromLocation.getAddressInfo().getLocality());
		order.setFromRoute(fromLocation.getAddressInfo().getThoroughfare());
		order.setFromStreetNumber(fromLocation.getAddressInfo().getSubThoroughfare());
		order.setFromAdministrativeArea1(fromLocation.getAddressInfo().getAdminArea());
		order.setFromAdministrativeArea2(fromLocation.getAddressInfo().getSubAdminArea());
		order.setFromPostalCode(fromLocation.getAddressInfo().getPostalCode());
		order.setFromFeature(fromLocation.getAddressInfo().getFeatureName());
		order.setFromFormattedAddress(fromLocation.getAddressInfo().getFormattedAddress());
		order.setFromLocationString(fromText);
		// E6 values are converted here into the coordinate form the order carries.
		order.setFromLocationLat(LatLngUtils.convertE6ToLatLng(fromLocation.getLatE6()));
		order.setFromLocationLng(LatLngUtils.convertE6ToLatLng(fromLocation.getLngE6()));
		order.setToLocationString(toText);

		// current location may be missing or empty
		if (currentLocation != null) {
			// A point of exactly 0,0 counts as no fix, so the user location fields keep their
			// earlier values instead of being set to zero.
			if (currentLocation.getLatE6() != 0 || currentLocation.getLngE6() != 0) {
				order.setUserLocationLat(LatLngUtils.convertE6ToLatLng(currentLocation.getLatE6()));
				order.setUserLocationLng(LatLngUtils.convertE6ToLatLng(currentLocation.getLngE6()));
			}
		}		
		if (toLocation != null) {
			// Destination coordinates are copied even without address info, so a point picked
			// without a geocoded address still reaches the order.
			order.setToLocationLat(LatLngUtils.convertE6ToLatLng(toLocation.getLatE6()));
			order.setToLocationLng(LatLngUtils.convertE6ToLatLng(toLocation.getLngE6()));
		}
		
		if (toLocation != null && toLocation.getAddressInfo() != null) {
			order.setToFeature(toLocation.getAddressInfo().getFeatureName());
			order.setToCountry(toLocation.getAddressInfo().getCountryCode());
			order.setToCity(toLocation.getAddressInfo().getLocality());
			order.setToRoute(toLocation.getAddressInfo().getThoroughfare());
			order.setToStreetNumber(toLocation.getAddressInfo().getSubThoroughfare());
			order.setToAdministrativeArea1(toLocation.getAddressInfo().getAdminArea());
			order.setToAdministrativeArea2(toLocation.getAddressInfo().getSubAdminArea());
			order.setToPostalCode(toLocation.getAddressInfo().getPostalCode());
			order.setToFormattedAddress(toLocation.getAddressInfo().getFormattedAddress());
		}
		
		// formatted geo addresses do not contain the translated word 'corner'
		String cornerText = I18n.getCornerText(ctx);
		// fromLocationString was copied from fromText above, so fromText must not be null here.
		// When the text ends with the localized corner word, the formatted address is rebuilt from
		// the text, with each occurrence of that word replaced by "sarok".
		if (order.getFromLocationString().endsWith(cornerText)) {
			order.setFromFormattedAddress(order.getFromLocationString().replace(cornerText, "sarok"));
			Log.i(TAG, String.format("Replaced corner formatted address to the Hungarian tranlation 'sarok': %s", order.getFromFormattedAddress()));
		}
		
		// Runs after the corner step, so for a profile address the raw pickup text replaces any
		// formatted address set before.
		if (fromPreviousAddress) {
			order.setFromFormattedAddress(order.getFromLocationString());
			Log.d(TAG, "Formatted address set automatically from fromLocationString because of previous user address" + order.getFromFormattedAddress());
		}
		
		Log.d(TAG, "Tracing final order:");
		Log.d(TAG, OrderHelper.getAddressTraceString(order));
		
		// The form's own instance is returned, so later calls such as setCompanySelected still
		// change this object.
		return order;
	}
	
	
	public void clearOrder() {
		// Resets every input for a new order, but rating is kept.
		this.order = new TaxiOrder();
		companySelected = null;
		companiesAvailable = null;
		currentLocation = new GeoLocation();
		fromLocation = new GeoLocation();
		toLocation = new GeoLocation();
		fromText = null;
		toText = null;
		fromPreviousAddress = false;
		Log.d(TAG, "Cleared order form");
	}
	
	public void setOrder(TaxiOrder order, Integer rating) {
		// Replaces only the order and rating; the selected company, positions and texts stay as
		// they are.
		this.order = order;
		this.rating = rating;
	}

	public boolean isFromLocationExisting() {
		// fromText is needed as well, so a GeoLocation whose formatted address was already
		// specified does not count unless a text was set before.
		return fromLocation != null && fromLocation.getAddressInfo() != null && this.fromText != null;
	}
	
	public String getFromCity() {
		return fromLocation != null && fromLocation.getAddressInfo() != null ? fromLocation.getAddressInfo().getLocality() : null;
	}
	
	public String getToCity() {
		String toCity;
		// An order without destination address info gets the pickup city, for example when no
		// destination was chosen.
		if ((toLocation != null) && (toLocation.getAddressInfo() != null)) {
			toCity = toLocation.getAddressInfo().getLocality();
		} else {
			toCity = getFromCity();
		}
		return toCity;
	}

	/**
	 * It needs to be called interactively too, so don't show
	 * side effects like messages or exceptions. Just return true/false.
	 */
	public boolean isComplete() {
		// Without fromText or a pickup address the result is false at once. Otherwise the address
		// passes if it is complete or has a feature name. It also passes if its street is complete
		// and it has a house number or was chosen as a CORNER. A complete street with neither
		// returns false.
		if (fromText != null && getFromAddress() != null) {
			// Profile addresses skip all detail checks.
			if (fromPreviousAddress) {
				Log.d(TAG, "Order validation skipped because of previous user address");
				return true;
			}
			boolean blnSubThoroughfare = false;
			if (!StringUtils.isEmpty(getFromAddress().getSubThoroughfare())) {
				blnSubThoroughfare = true;
			}
			boolean blnFeature = false;
			if (!StringUtils.isEmpty(getFromAddress().getFeatureName())) {
				blnFeature = true;
			}
			if (getFromAddress().isComplete() || blnFeature
					|| 
					(getFromAddress().isCompleteStreet() && 
							(blnSubThoroughfare
									||
									fromLocation.getAddressType() == AddressType.CORNER
									)
					)
			) {
				return true;
			}
		} else {
			return false;
		}
		return false;
	}

	public String getFromText() {
		return fromText;
	}
	
	public String getToText() {
		return toText;
	}

	public void setToText(String toText) {
		this.toText = toText;
	}

	public GeoLocation getFromLocation() {
		return fromLocation;
	}

	public GeoLocation getToLocation() {
		return toLocation;
	}
	
	/**
	 * Also used to setup texts of addresses from profile.
	 * @param fromLocation
	 */
	public void setFromLocation(GeoLocation fromLocation) {
		this.fromLocation = fromLocation;
		// fromText is replaced only when the address has no formatted address specified; otherwise
		// the earlier text stays.
		if (fromLocation != null && fromLocation.getAddressInfo() != null && !fromLocation.getAddressInfo().isFormattedSpecified()) {
			// Remove post code so it won't show up in the user feedback
			fromText = fromLocation.getAddressInfo().getFormattedAddressWithNoPostalCode();
			Log.d(TAG, "From text set from GeoLocation: " + fromText);
		}
	}
	
	/**
	 * Also used to setup texts of addresses from profile.
	 * @param toLocation
	 */
	public void setToLocation(GeoLocation toLocation) {
		this.toLocation = toLocation;
		// As with the pickup, toText stays unchanged when a formatted address is specified.
		if (toLocation != null && toLocation.getAddressInfo() != null && !toLocation.getAddressInfo().isFormattedSpecified()) {
			// Remove post code so it won't show up in the user feedback
			toText = toLocation.getAddressInfo().getFormattedAddressWithNoPostalCode();
		}
	}

	/**
	 * Profile address selected by the user instead of geocoding on the map.
	 */
	public void setFromPreviousAddress(boolean fromPreviousAddress) {
		this.fromPreviousAddress = fromPreviousAddress;
	}

	public boolean isFromPreviousAddress() {
		return fromPreviousAddress;
	}
	
	public void setCompanyFromOrder(IDisplayedOrder selectedOrder) {
		if (selectedOrder == null) {
			throw new IllegalArgumentException("Selected order must not be null");
		}
		
		// Builds a display company from a placed order's data; companySelected is assigned
		// directly, so the held order's company id is not changed here.
		CompanyRenderingObject companyRenderingObject = new CompanyRenderingObject();
		companyRenderingObject.setLogoUrl48(selectedOrder.getCompanyLogo48());
		companyRenderingObject.setLogoUrl75(selectedOrder.getCompanyLogo75());
		
		TaxiCompany tc = new TaxiCompany();
		tc.setName(selectedOrder.getCompanyName());
		if (selectedOrder.getOrder() != null) {
			tc.setId(selectedOrder.getOrder().getTaxiCompanyId());
		}
		tc.setPublicPhones(selectedOrder.getCompanyPublicPhones());
		
		companyRenderingObject.setCompany(tc);
		companyRenderingObject.setFare(selectedOrder.getFare());
		this.companySelected = companyRenderingObject;
		
		this.rating = selectedOrder.getRating();
		// The rating is joined into the format string itself, so %d receives only the order id, or
		// null when the order is missing.
		Log.i(TAG, String.format("Order %d refreshed with rating: " + rating,
				selectedOrder.getOrder() != null ? Long.valueOf(selectedOrder.getOrder().getId()) : null));
	}

	public boolean isCurrentOrderRated() {
		return this.rating != null;
	}

	public void setFromText(String fromText) {
		this.fromText = fromText;
		Log.d(TAG, "From text set to: " + fromText);
	}

	public Integer getRating() {
		return rating;
	}

	public void setRating(Integer rating) {
		this.rating = rating;
	}
	
	public void orderCancelled(TaxiOrderCancelled3 result) {
		if (result == null) {
			throw new IllegalArgumentException("TaxiOrderCancelled3 message was null");
		}
		if (result.getOrderId() == null) {
			throw new IllegalArgumentException("TaxiOrderCancelled3 message order id was null");
		}
		// A missing order, or one with another id, is replaced by a fresh TaxiOrder holding only
		// the message's id; cancel date, status and rating are then written onto whichever order
		// is held.
		if (order == null || order.getId() != result.getOrderId().longValue()) {
			this.order = new TaxiOrder();
			this.order.setId(result.getOrderId());
		}
		this.order.setCancelDate(result.getCancelDate());
		this.order.setStatus(result.getOrderStatus());
		this.rating = result.getRating();
	}
	
}
