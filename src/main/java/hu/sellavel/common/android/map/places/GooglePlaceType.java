/*
 * Google place type names kept as enum constants whose names are the exact API strings.
 * GeoCodeUtils puts name() of these constants into AddressWrapper types, so renaming a constant
 * changes the strings that markers carry. valueOf throws IllegalArgumentException for a type
 * string not listed here.
 */
package hu.sellavel.common.android.map.places;

/**
 * Google place types. The constants are spelt as Google names the types, so valueOf takes a type
 * string that Google returns.
 */
public enum GooglePlaceType {
  airport, amusement_park, aquarium, art_gallery, bar, bus_station, cafe, casino, cemetery, church,
  city_hall, courthouse, embassy, food, gas_station, grocery_or_supermarket, hardware_store,
  hospital, library, local_government_office, lodging, movie_theater, museum, night_club, park,
  parking, place_of_worship, police, post_office, restaurant, school, shopping_mall, spa, stadium,
  subway_station, synagogue, taxi_stand, train_station, university, zoo;
}
