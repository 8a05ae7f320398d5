/*
 * Note denominations in HUF or EUR, plus a not-specified value for each currency.
 */
package hu.sellavel.taximost.entities.taxi;

public enum PaymentNoteType {
    HUF_NOT_SPECIFIED,
    HUF_5000,
    HUF_10000,
    HUF_20000,
    EUR_NOT_SPECIFIED,
    EUR_20,
    EUR_50,
    EUR_100,
    EUR_500
}
