/*
 * Possible states of a taxi order, covering editing, saving, confirmation, expiry, taking,
 * completion, cancellation and rejection.
 */
package hu.sellavel.taximost.entities.taxi;

public enum OrderStatus {
    EDITED,
    SAVED,
    CONFIRMED,
    EXPIRED,
    TAKEN,
    COMPLETED,
    CANCELLED,
    CANCELLED_AFTER_ACCEPT,
    REJECTED
}
