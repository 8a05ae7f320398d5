/*
 * Converts the server's available-company list for the current order into CompanyRenderingObjects.
 * loadCompanies picks a logo size for the screen and passes it to loadCompaniesV3. loadCompaniesV3
 * reads the origin and destination from the session's order form and queries TaxiOrderService3. It
 * then copies each company's details, fare, rating and logo URL into a new object. As a side
 * effect, it stores each company's averages and car types on the session.
 */
package hu.sellavel.taximost.async;

import android.app.Activity;
import android.util.Log;

import hu.sellavel.common.android.map.AddressInfo;
import hu.sellavel.common.android.map.LatLngUtils;
import hu.sellavel.taximost.activity.OrderForm;
import hu.sellavel.taximost.activity.SessionContext;
import hu.sellavel.taximost.entities.taxi.RatingAggregate;
import hu.sellavel.taximost.entities.taxi.company.CompanyRenderingObject;
import hu.sellavel.taximost.entities.taxi.company.Fare;
import hu.sellavel.taximost.entities.taxi.company.TaxiCompany;
import hu.sellavel.taximost.entities.taxi.company.TaxiCompanyStatus;
import hu.sellavel.taximost.services.v2.TaxiOrderService3;
import hu.sellavel.taximost.services.v2.model.AvailableCompaniesModel3;
import hu.sellavel.taximost.services.v2.model.AvailableCompanyModel3;
import hu.sellavel.taximost.util.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LoadCompaniesHelper {
	
	private static final String TAG = LoadCompaniesHelper.class.getSimpleName();
	
	public static final SimpleDateFormat LAST_COMPANY_MOD_DATE_DF = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
	
	static List<CompanyRenderingObject>	loadCompanies(
			Activity context, SessionContext session, String fromCity, String toCity) {
		
		// The same logo size is sent to the server and later chooses which logo field receives the
		// URL.
		int logoSize = ScreenUtils.getCompanyLogoSize(context);
		return loadCompaniesV3(context, session, fromCity, toCity, logoSize);
	}
	
	private static List<CompanyRenderingObject>	loadCompaniesV3(
			Activity context, SessionContext session, String fromCity, String toCity, int logoSize) {
		Log.d(TAG, "Loading available companies using Server API v3...");
		TaxiOrderService3 srv = new TaxiOrderService3();
		
		OrderForm form = session.getOrderForm();
		AddressInfo fromAddress = form.getFromAddress();
		AddressInfo toAddress = form.getToAddress();
		
		// Form coordinates are held as E6 integers and converted back to degrees here. When the
		// form has no destination location or address, the destination coordinates, feature name
		// and postal code are sent as null, so an order with only a pickup point can still be
		// queried.
		AvailableCompaniesModel3 availableCompaniesOpt =
				srv.getAvailableCompanies(
						context,
						LatLngUtils.convertE6ToLatLng(form.getFromLatE6()),
						LatLngUtils.convertE6ToLatLng(form.getFromLngE6()),
						fromCity,
						fromAddress != null ? fromAddress.getFeatureName() : null,
						fromAddress != null ? fromAddress.getPostalCode() : null,
						form.getToLocation() != null ? LatLngUtils.convertE6ToLatLng(form.getToLatE6()) : null,
						form.getToLocation() != null ? LatLngUtils.convertE6ToLatLng(form.getToLngE6()) : null,
						toCity,
						toAddress != null ? toAddress.getFeatureName() : null,
						toAddress != null ? toAddress.getPostalCode() : null,
						logoSize,
						session.getTicket());
		Log.d(TAG, String.format("Loaded %d available companies", availableCompaniesOpt.getCompanies().size()));
		List<CompanyRenderingObject> ret = new ArrayList<CompanyRenderingObject>();
		for (AvailableCompanyModel3 cm : availableCompaniesOpt.getCompanies()) {
			CompanyRenderingObject cro = new CompanyRenderingObject();
			
			TaxiCompany co = new TaxiCompany();
			co.setId(cm.getCompanyId());
			cro.setCompany(co);
			
			// A fare id of 0 skips the fare setup entirely for that company.
			if (cm.getFareId() != 0L) {
				// A Fare is created and attached only if the new rendering object does not already
				// hold one.
				Fare fare = cro.getFare();
				if (fare == null) {
					fare = new Fare();
					cro.setFare(fare);
				}
				fare.setId(cm.getFareId());
				fare.setRemarks(cm.getFareRemarks());
				// The same remarks text fills both the local and the English remarks.
				fare.setRemarksEn(cm.getFareRemarks());
				fare.setName(cm.getFareText());
				// Each price is copied only when the server sent it, so a missing price leaves
				// that field as the Fare object has it.
				if (cm.getFarePriceBasic() != null) {
					fare.setPriceBasic(cm.getFarePriceBasic());
				}
				if (cm.getFarePricePerKm() != null) {
					fare.setPricePerKm(cm.getFarePricePerKm());
				}
				if (cm.getFarePricePerMin() != null) {
					fare.setPricePerMin(cm.getFarePricePerMin());
				}
				if (cm.getFarePricePerMinCorrection() != null) {
					fare.setPricePerMinCorrection(cm.getFarePricePerMinCorrection());
				}
				
				fare.setTaxiCompanyId(cm.getCompanyId());
			}
			
			// A rating count of 0 leaves no RatingAggregate. Otherwise the count and sum are
			// stored as they are, for example 4 and 18, with no average computed here.
			if (cm.getRatingCount() != 0) {
				RatingAggregate ra = new RatingAggregate();
				cro.setRatingAggregate(ra);
				ra.setRatingCount(cm.getRatingCount());
				ra.setRatingSum(cm.getRatingSum());
				ra.setTaxiCompanyId(cm.getCompanyId());
			}
			
			session.putCompanyAverages(cm);
			session.putCompanyCarTypes(cm);
			
			// The URL goes into the field that matches the requested size. Any size other than 75
			// or 32 leaves both logo fields unset.
			if (logoSize == 75) {
				cro.setLogoUrl75(cm.getCompanyLogoUrl());
			} else if (logoSize == 32) {
				cro.setLogoUrl32(cm.getCompanyLogoUrl());
			}
			
			cro.getCompany().setName(cm.getCompanyName());
			// Every company returned by this query is marked ACTIVE.
			cro.getCompany().setStatus(TaxiCompanyStatus.ACTIVE);
			cro.getCompany().setPublicPhones(cm.getCompanyPhones());
			cro.getCompany().setWebsiteUrl(cm.getCompanyWebsite());
			cro.getCompany().setContactEmails(cm.getCompanyEmail());
			
			cro.getCompany().setAmericanExpressCardAccepted(cm.isAmericanExpressCardAccepted());
			cro.getCompany().setVisaCardAccepted(cm.isVisaCardAccepted());
			cro.getCompany().setMasterCardAccepted(cm.isMasterCardAccepted());
			cro.getCompany().setWiFiAvailable(cm.isWiFiAvailable());
			cro.getCompany().setCarCount(cm.getCarCount());
			cro.getCompany().setDressCode(cm.isDressCode());
			cro.getCompany().setIsoInformation(cm.getIsoInformation());
			cro.getCompany().setOnlyNonSmokingCars(cm.isOnlyNonSmokingCars());
						
			ret.add(cro);
		}
		
		return ret;
	}

}
