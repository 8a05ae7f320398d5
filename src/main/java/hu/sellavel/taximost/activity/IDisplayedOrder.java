/*
 * Contract for showing a past order: its fare and TaxiOrder, the company's name, logos and phones,
 * and a rating, the only settable value.
 */
package hu.sellavel.taximost.activity;

import hu.sellavel.taximost.entities.taxi.TaxiOrder;
import hu.sellavel.taximost.entities.taxi.company.Fare;

public interface IDisplayedOrder {
	Fare getFare();
	Integer getRating();
	void setRating(Integer rating);
	String getCompanyLogo75();
	String getCompanyLogo32();
	String getCompanyLogo48();
	String getCompanyName();
	String getCompanyPublicPhones();
	TaxiOrder getOrder();
}
