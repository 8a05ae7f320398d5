/*
 * Marker type for registration results; it declares no members.
 */
package hu.sellavel.common.android.entities.security;

public interface IRegisterResult {
}
