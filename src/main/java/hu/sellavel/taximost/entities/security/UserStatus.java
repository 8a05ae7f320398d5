/*
 * Account states a user can be in: registered, banned, deleted or inactive.
 */
package hu.sellavel.taximost.entities.security;

public enum UserStatus {
    REGISTERED,
    BANNED,
    DELETED,
    INACTIVE
}
