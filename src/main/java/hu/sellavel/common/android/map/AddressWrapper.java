/*
 * Android Address subclass that also carries what a map marker needs: a short vicinity text, an
 * icon URL, Google type names and whether the place is one of the server's places.
 * GeoCodeUtils.transformPlacesToAddress builds these from server places and always sets the types
 * and essential to true, so those fields are filled for every wrapper it returns.
 */
package hu.sellavel.common.android.map;

import android.location.Address;

import java.util.Locale;

/**
 * An Address of a place with what a place marker needs. The extra fields are not written to a
 * Parcel.
 */
public class AddressWrapper extends Address {
  private String vicinity;
  private String icon;
  /**
   * Null until set; wrappers from transformPlacesToAddress get an array, which may be empty.
   */
  private String[] types;
  /**
   * Defaults to false for wrappers built elsewhere.
   */
  private boolean essential;

  /**
   * The locale is handed to Address and governs its locale-dependent behaviour.
   */
  public AddressWrapper(Locale locale) {
    super(locale);
  }

  /**
   * Short address of the place, such as "Fő utca 1, Budapest".
   */
  public String getVicinity() {
    return vicinity;
  }

  public void setVicinity(String vicinity) {
    this.vicinity = vicinity;
  }

  /**
   * URL of the place's icon.
   */
  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  /**
   * Google place type names, such as "airport"; the names of GooglePlaceType.
   */
  public String[] getTypes() {
    return types;
  }

  public void setTypes(String[] types) {
    this.types = types;
  }

  /**
   * True for the places our server lists, false for Google search results.
   */
  public boolean isEssential() {
    return essential;
  }

  public void setEssential(boolean essential) {
    this.essential = essential;
  }
}
