/*
 * Fixed set of place categories: transport stations, venues, services, and OTHER.
 */
package hu.sellavel.common.android.entities.geo;

/**
 * Type of a place.
 * 
 */
public enum PlaceType {

	AIRPORT, RAILWAY_STATION, UNDERGROUND_STATION, BUS_STATION,

	HOSPITAL, PUB, HOTEL, CLUB, SHOPPING_MALL, RESTAURANT, OTHER

}
