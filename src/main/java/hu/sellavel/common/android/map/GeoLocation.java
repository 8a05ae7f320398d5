/*
 * Serializable holder for a coordinate in integer microdegrees, with an optional address and
 * address type; it converts to a Maps GeoPoint.
 */
package hu.sellavel.common.android.map;

import com.google.android.maps.GeoPoint;

import java.io.Serializable;

public class GeoLocation implements Serializable {

  /**
   * Degrees times one million, which is what the GeoPoint constructor takes; for example, 47.5
   * degrees is stored as 47500000.
   */
  private int latE6, lngE6;
  private AddressInfo address;
  private AddressType addressType;

  public int getLatE6() {
    return latE6;
  }

  public void setLatE6(int latE6) {
    this.latE6 = latE6;
  }

  public int getLngE6() {
    return lngE6;
  }

  public void setLngE6(int lngE6) {
    this.lngE6 = lngE6;
  }

  public GeoLocation(int latE6, int lngE6) {
    super();
    this.latE6 = latE6;
    this.lngE6 = lngE6;
  }

  /**
   * Leaves the coordinates at 0,0 and the address fields null until the setters are called.
   */
  public GeoLocation() {

  }

  public GeoPoint toGeoPoint() {
    return new GeoPoint(latE6, lngE6);
  }

  public AddressInfo getAddressInfo() {
    return address;
  }

  public void setAddressInfo(AddressInfo address) {
    this.address = address;
  }

  public void setAddressType(AddressType addressType) {
    this.addressType = addressType;
  }

  public AddressType getAddressType() {
    return addressType;
  }
}
