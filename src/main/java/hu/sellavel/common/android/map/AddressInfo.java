/*
 * Copies the fields of an Android Address, or of a server IAddress, into a Serializable value and
 * builds display texts from them. All texts come from two small rules: join skips empty parts, and
 * orFormatted falls back to the stored first address line when the fields give no text. The
 * display getters prefer that first line only when formattedSpecified is true. Instances are built
 * once; only the locality can be changed afterwards.
 */
package hu.sellavel.common.android.map;

import android.location.Address;

import hu.sellavel.common.android.entities.geo.IAddress;

import java.io.Serializable;

/**
 * A serializable copy of the fields of an Address, so it can travel in intents. Texts are built
 * from the fields as "locality, thoroughfare subThoroughfare", e.g. "Budapest, Fő utca 1"; the
 * postal variants put the postal code first: "1011 Budapest, Fő utca 1".
 */
public class AddressInfo implements Serializable {

  private static final long serialVersionUID = 1L;

  private String adminArea;
  private String subAdminArea;
  private String locality;
  private String subLocality;
  private String thoroughfare;
  private String subThoroughfare;
  private String premises;
  private String postalCode;
  private String countryCode;
  private String countryName;
  private String featureName;
  private String formattedAddress;
  /**
   * True only when the caller asked for the first address line to be shown as is.
   */
  private boolean formattedSpecified;

  /**
   * @param formattedSpecified true if the first address line is the text to show as is, false to
   *          build the text from the fields
   */
  public AddressInfo(Address a, boolean formattedSpecified) {
    this.adminArea = a.getAdminArea();
    this.subAdminArea = a.getSubAdminArea();
    this.locality = a.getLocality();
    this.subLocality = a.getSubLocality();
    this.thoroughfare = a.getThoroughfare();
    this.subThoroughfare = a.getSubThoroughfare();
    this.premises = a.getPremises();
    this.postalCode = a.getPostalCode();
    this.countryCode = a.getCountryCode();
    this.countryName = a.getCountryName();
    this.featureName = a.getFeatureName();
    this.formattedAddress = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
    this.formattedSpecified = formattedSpecified;
  }

  /**
   * Premises, country name and the first address line stay null and formattedSpecified stays
   * false, so every text is generated from the fields and getCountryName returns null.
   */
  public AddressInfo(IAddress a) {
    this.adminArea = a.getAdministrativeArea1();
    this.subAdminArea = a.getAdministrativeArea2();
    this.locality = a.getCity();
    this.subLocality = a.getSublocality();
    this.thoroughfare = a.getRoute();
    this.subThoroughfare = a.getStreetNumber();
    this.postalCode = a.getPostalCode();
    this.countryCode = a.getCountry();
    this.featureName = a.getFeatureName();
  }

  public String getAdminArea() {
    return adminArea;
  }

  public String getSubAdminArea() {
    return subAdminArea;
  }

  /**
   * The city.
   */
  public String getLocality() {
    return locality;
  }

  public void setLocality(String locality) {
    this.locality = locality;
  }

  public String getSubLocality() {
    return subLocality;
  }

  /**
   * The street.
   */
  public String getThoroughfare() {
    return thoroughfare;
  }

  /**
   * The house number.
   */
  public String getSubThoroughfare() {
    return subThoroughfare;
  }

  public String getPremises() {
    return premises;
  }

  public String getPostalCode() {
    return postalCode;
  }

  public String getCountryCode() {
    return countryCode;
  }

  public String getCountryName() {
    return countryName;
  }

  /**
   * The name of the place, or null if there is none or it only repeats the house number, the
   * street or the locality (geocoders often give the house number here).
   */
  public String getFeatureName() {
    // Example: featureName "1" with house number "1" gives null, while "Westend" with street "Váci
    // út" is returned as is.
    if (isEmpty(featureName) || featureName.equals(subThoroughfare)
        || featureName.equals(thoroughfare) || featureName.equals(locality)) {
      return null;
    }
    return featureName;
  }

  public boolean isFormattedSpecified() {
    return formattedSpecified;
  }

  /**
   * The first address line if it was specified, else the generated address.
   */
  public String getFormattedAddress() {
    // When formattedSpecified is true but the Address had no address line, the generated text is
    // used instead.
    return formattedSpecified && formattedAddress != null ? formattedAddress : getGeneratedAddress();
  }

  /**
   * The first address line if it was specified, else the generated address without postal code.
   */
  public String getFormattedAddressWithNoPostalCode() {
    return formattedSpecified && formattedAddress != null ? formattedAddress
        : getGeneratedAddressWithNoPostalCode();
  }

  /**
   * "1011 Budapest, Fő utca 1"; the first address line if the fields give no text.
   */
  public String getGeneratedAddress() {
    return orFormatted(join(getFormattedLocality(), getFormattedStreetAddress(), ", "));
  }

  /**
   * "Budapest, Fő utca 1", or "Budapest" when only the locality is known; the first address line
   * if the fields give no text.
   */
  public String getGeneratedAddressWithNoPostalCode() {
    // The postal code is left out by joining the bare locality instead of getFormattedLocality().
    return orFormatted(join(locality, getFormattedStreetAddress(), ", "));
  }

  /**
   * Street and house number: "Fő utca 1"; the place's name when there is no street.
   */
  public String getFormattedStreetAddress() {
    // With no street, a real feature name wins: thoroughfare null and featureName "Westend" give
    // "Westend"; with neither, the house number alone is returned, e.g. "1", or "" if that is
    // missing too.
    return isEmpty(thoroughfare) && getFeatureName() != null ? getFeatureName()
        : join(thoroughfare, subThoroughfare, " ");
  }

  /**
   * Postal code and locality: "1011 Budapest".
   */
  public String getFormattedLocality() {
    return join(postalCode, locality, " ");
  }

  /**
   * Locality, street and house number are all known.
   */
  public boolean isComplete() {
    // Empty strings count as missing, the same as null.
    return isCompleteStreet() && !isEmpty(subThoroughfare);
  }

  /**
   * Locality and street are known.
   */
  public boolean isCompleteStreet() {
    return !isEmpty(locality) && !isEmpty(thoroughfare);
  }

  private String orFormatted(String generated) {
    // Can still return "" when the fields give no text and no first address line was stored.
    return generated.length() == 0 && formattedAddress != null ? formattedAddress : generated;
  }

  /**
   * Joins the non-empty parts with the separator; "" if both are empty.
   */
  private static String join(String first, String second, String separator) {
    // Example: join("1011", null, " ") gives "1011", and join("", "Budapest", " ") gives
    // "Budapest", with no stray separator.
    if (isEmpty(first)) {
      return isEmpty(second) ? "" : second;
    }
    return isEmpty(second) ? first : first + separator + second;
  }

  private static boolean isEmpty(String s) {
    return s == null || s.length() == 0;
  }
}
