/*
 * Result of an authentication attempt: a ticket, the authenticated user, or a security error.
 */
package hu.sellavel.common.android.entities.security;

public interface IAuthResult {
  String getTicket();
  IAuthenticatedUser getUser();
  SecurityError getError();
}
