/*
 * Kinds of client front end: web, mobile or Facebook.
 */
package hu.sellavel.taximost.entities.taxi;

public enum ClientType {
    WEB,
    MOBILE,
    FACEBOOK
}
