/*
 * Plain data holder for a place that the server sends as JSON and Jackson maps onto these fields
 * by their getter and setter names. Unknown JSON properties are skipped, so extra server fields do
 * not break parsing. Through IAddress, GeoCodeUtils.fillAddress and the AddressInfo(IAddress)
 * constructor read it without knowing the concrete type, and GeoCodeUtils.transformPlacesToAddress
 * turns a list of them into map markers.
 */
package hu.sellavel.common.android.entities.geo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A place of a city sent by the server, such as an airport or a railway station.
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Place implements IAddress, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Becomes the feature name of the AddressWrapper built from this place, replacing the
	 * featureName field there.
	 */
	private String name;

	/**
	 * Mapped to Google place type names by GeoCodeUtils unless the caller passes a type; a null
	 * type gives an empty type array.
	 */
	private PlaceType type;

	/**
	 * Degrees, copied as is into Address.setLatitude by GeoCodeUtils.fillAddress; no E6 conversion
	 * is applied.
	 */
	private double lat;

	private double lng;

	private String city;

	/**
	 * Street name; with streetNumber and city it forms the marker's vicinity text, e.g. "Fő utca
	 * 1, Budapest".
	 */
	private String route;

	private String streetNumber;

	private String postalCode;

	private String sublocality;

	private String administrativeArea1;

	private String administrativeArea2;

	private String country;

	private String featureName;

	/**
	 * Jackson needs this no-argument constructor to create the object before calling the setters.
	 */
	public Place() {}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public PlaceType getType() {
		return type;
	}

	public void setType(PlaceType type) {
		this.type = type;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getSublocality() {
		return sublocality;
	}

	public void setSublocality(String sublocality) {
		this.sublocality = sublocality;
	}

	public String getAdministrativeArea1() {
		return administrativeArea1;
	}

	public void setAdministrativeArea1(String administrativeArea1) {
		this.administrativeArea1 = administrativeArea1;
	}

	public String getAdministrativeArea2() {
		return administrativeArea2;
	}

	public void setAdministrativeArea2(String administrativeArea2) {
		this.administrativeArea2 = administrativeArea2;
	}

	/**
	 * The country code, e.g. "HU".
	 */
	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getFeatureName() {
		return featureName;
	}

	public void setFeatureName(String featureName) {
		this.featureName = featureName;
	}

}
