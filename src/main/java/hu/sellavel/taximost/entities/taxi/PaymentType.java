/*
 * Payment methods: cash, credit card or cheque.
 */
package hu.sellavel.taximost.entities.taxi;

public enum PaymentType {
    CASH,
    CREDIT_CARD,
    CHEQUE
}
