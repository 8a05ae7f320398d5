/*
 * Read-only contract for an address split into country, administrative areas, city, route and
 * street parts, with latitude and longitude as doubles.
 */
package hu.sellavel.common.android.entities.geo;

/**
 * Address representation.
 * 
 */
public interface IAddress {

	String getAdministrativeArea1();

	String getAdministrativeArea2();

	String getCity();

	String getCountry();

	String getFeatureName();

	double getLat();

	double getLng();

	String getPostalCode();

	String getRoute();

	String getStreetNumber();

	String getSublocality();
}
