/*
 * Lists the states a TaxiCompany reports through getStatus.
 */
package hu.sellavel.taximost.entities.taxi.company;

public enum TaxiCompanyStatus {
	UNREGISTERED, ACTIVE, SUSPENDED, DELETED, REGISTERED, CONFIRMED, DISCONNECTED
}
