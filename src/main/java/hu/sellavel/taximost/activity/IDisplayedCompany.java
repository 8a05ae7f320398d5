/*
 * Read-only contract for showing one taxi company: its name, two logo URLs, public phones, id,
 * fare and fare id, ISO text, accepted cards, amenity flags and current status.
 */
package hu.sellavel.taximost.activity;

import hu.sellavel.taximost.entities.taxi.company.Fare;
import hu.sellavel.taximost.entities.taxi.company.TaxiCompanyStatus;

public interface IDisplayedCompany {
	String getCompanyName();
	String getLogoUrl75();
	String getLogoUrl32();
	String getCompanyPublicPhones();
	String getCompanyId();
	Fare getFare();
	Long getFareId();
	String getIsoInformation();
	boolean isMasterCardAccepted();
	boolean isVisaCardAccepted();
	boolean isAmericanExpressCardAccepted();
	boolean isWiFiAvailable();
	boolean isOnlyNonSmokingCars();
	boolean isDressCode();
	TaxiCompanyStatus getCompanyStatus();
}
