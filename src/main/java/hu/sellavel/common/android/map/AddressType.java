/*
 * Kinds of address a location can carry: street address, corner, place or user.
 */
package hu.sellavel.common.android.map;

public enum AddressType {
  STREET_ADDRESS, CORNER, PLACE, USER;
}
