/*
 * Four account states: registered, banned, deleted or inactive.
 */
package hu.sellavel.common.android.entities.security;

public enum UserStatus {
  REGISTERED, BANNED, DELETED, INACTIVE;
}
