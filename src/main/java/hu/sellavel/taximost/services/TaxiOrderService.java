/*
 * Client side of the server's taxi operations: order lookup and history, new orders and
 * cancellation, saved addresses, company lists and fares, and city places. Each method builds a
 * LinkedMultiValueMap form, adds the session ticket where the endpoint takes one, and hands a
 * relative /rest/taxi path to the inherited post helper, returning the deserialized reply. The
 * class holds no fields, and most log lines use the runtime simple class name.
 */
package hu.sellavel.taximost.services;

import android.content.Context;
import android.util.Log;

import hu.sellavel.common.android.entities.geo.PlaceList;
import hu.sellavel.common.android.util.JSONUtils;
import hu.sellavel.taximost.entities.taxi.TaxiOrder;
import hu.sellavel.taximost.entities.taxi.TaxiOrderList;
import hu.sellavel.taximost.entities.taxi.TaxiOrderRenderingObject;
import hu.sellavel.taximost.entities.taxi.UserAddressList;
import hu.sellavel.taximost.entities.taxi.company.CompanyList;
import hu.sellavel.taximost.entities.taxi.company.CompanyRenderingObject;

import java.io.IOException;

import org.springframework.util.LinkedMultiValueMap;

/**
 * Android service to access the server
 */
public class TaxiOrderService extends RestServiceBaseImpl {

	/**
	 * The order id becomes part of the path, so id 42 posts to /rest/taxi/order/42, while the
	 * ticket travels as a form field. A missing company on a returned order is only logged as a
	 * warning; a null reply skips the logging and is returned as null.
	 */
	@Deprecated
    public TaxiOrderRenderingObject getOrder(Context ctx, long id,
            String ticket) {
        LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        mvm.add("ticket", ticket);

        TaxiOrderRenderingObject ret = post(ctx, "/rest/taxi/order/" + id, mvm, TaxiOrderRenderingObject.class);

        if (ret != null) {
            if (ret.getCompany() == null) {
            	Log.w(this.getClass().getSimpleName(), "Company not found for order");
            } else {
            	Log.d(this.getClass().getSimpleName(), "Company found for order: " + ret.getCompany().getId());
            }
        }

        return ret;
    }

	/**
	 * Paging values are sent as decimal text, so page 2 and pageSize 20 become 2 and 20; how they
	 * are counted is decided by the server.
	 */
	@Deprecated
    public TaxiOrderList getOrders(Context ctx, String ticket, int page,
            int pageSize) {
        LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        mvm.add("ticket", ticket);
        mvm.add("page", String.valueOf(page));
        mvm.add("pageSize", String.valueOf(pageSize));

        return post(ctx, "/rest/taxi/orders", mvm, TaxiOrderList.class);
    }

	/**
	 * Applies the same company logging as getOrder to the order returned from
	 * /rest/taxi/lastorder, and passes a null reply through unchanged.
	 */
	@Deprecated
    public TaxiOrderRenderingObject getLastOrder(Context ctx, String ticket) {
        LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        mvm.add("ticket", ticket);

        TaxiOrderRenderingObject ret = post(ctx, "/rest/taxi/lastorder", mvm,
                TaxiOrderRenderingObject.class);

        if (ret != null) {
            if (ret.getCompany() == null) {
            	Log.w(this.getClass().getSimpleName(), "Company not found for last order");
            } else {
            	Log.d(this.getClass().getSimpleName(), "Company found for last order: " + ret.getCompany().getId());
            }
        }

        return ret;
    }

    public UserAddressList getAddresses(Context ctx, String ticket) {
        LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        mvm.add("ticket", ticket);

        return post(ctx, "/rest/taxi/addresses", mvm, UserAddressList.class);
    }

    /**
     * Origin coordinates are always sent, as text from String.valueOf, so 47.5 becomes 47.5.
     * Destination coordinates are boxed Doubles and are omitted when null. fromCity and toCity are
     * added even when null, while the feature and postal fields are added only when non-null.
     */
    @Deprecated
    public CompanyList getAvailableCompanies(Context ctx, double lat, double lng,
			String fromCity, String fromFeature, String fromPostal, Double toLat,
			Double toLng, String toCity, String toFeature, String toPostal, String ticket) {

    	Log.i(TaxiOrderService.class.getSimpleName(), "Requesting companies");

    	LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        mvm.add("lat", String.valueOf(lat));
        mvm.add("lng", String.valueOf(lng));

        if (toLat != null) {
        	mvm.add("toLat", String.valueOf(toLat));
        }

        if (toLng != null) {
        	mvm.add("toLng", String.valueOf(toLng));
        }

        mvm.add("fromCity", fromCity);
        mvm.add("toCity", toCity);

        if (fromFeature != null) {
        	mvm.add("fromFeature", fromFeature);
        }

        if (fromPostal != null) {
        	mvm.add("fromPostal", fromPostal);
        }

        if (toFeature != null) {
        	mvm.add("toFeature", toFeature);
        }

        if (toPostal != null) {
        	mvm.add("toPostal", toPostal);
        }

		mvm.add("ticket", ticket);

        return post(ctx, "/rest/taxi/availableCompanies", mvm, CompanyList.class);
	}

	/**
	 * Works without a session: with a null ticket the form is posted empty.
	 */
	public CompanyList getCompaniesAll(Context ctx, String ticket) {
    	LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();

    	if (ticket != null) {
    	     mvm.add("ticket", ticket);
    	}

        return post(ctx, "/rest/taxi/companiesAll", mvm, CompanyList.class);
	}

	/**
	 * The ticket is optional, as in getCompaniesAll, but city is always added.
	 */
	@Deprecated
    public PlaceList getEssentialPlaces(Context ctx, String ticket, String city) {
    	LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();

    	if (ticket != null) {
    	     mvm.add("ticket", ticket);
    	}

    	mvm.add("city", city);

        return post(ctx, "/rest/taxi/essentialPlaces", mvm, PlaceList.class);
	}

	/**
	 * The order is sent as one JSON string in the order field. String.valueOf leaves it unchanged
	 * here, because serialization has either succeeded or the method has already returned null.
	 */
	@Deprecated
	public TaxiOrderRenderingObject newOrder(Context ctx, TaxiOrder order,
			String ticket) {
    	String orderSerialized = null;

    	try {
	    	orderSerialized = JSONUtils.toJsonMapping(order);

	    	Log.d(this.getClass().getSimpleName(), "Serialized order to: " + orderSerialized);
		} catch (IOException e) {
			Log.e(this.getClass().getSimpleName(), "Failed to serialize order", e);
			return null;
		}

    	LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
    	mvm.add("order", String.valueOf(orderSerialized));
    	mvm.add("ticket", ticket);

		return post(ctx, "/rest/taxi/newOrder", mvm, TaxiOrderRenderingObject.class);
	}

	/**
	 * Only the order id is sent, not the whole order, so order must be non-null; the TaxiOrder the
	 * server replies with is returned.
	 */
	public TaxiOrder cancelOrder(Context ctx, TaxiOrder order,
			String ticket) {
    	LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
    	mvm.add("orderId", String.valueOf(order.getId()));
    	mvm.add("ticket", ticket);

		return post(ctx, "/rest/taxi/cancelOrder", mvm, TaxiOrder.class);
	}

	public CompanyRenderingObject findTaxiCompany(Context ctx, String id) {
    	LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
    	mvm.add("id", id);

		return post(ctx, "/rest/taxi/findCompany", mvm, CompanyRenderingObject.class);
	}

	/**
	 * fareId is optional. When it is null, the form holds only id, just as in findTaxiCompany, but
	 * it is posted to findCompanyFare.
	 */
	public CompanyRenderingObject findTaxiCompanyFare(Context ctx,
			String id, Long fareId) {
    	LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
    	mvm.add("id", id);

    	if (fareId != null) {
    		mvm.add("fareId", String.valueOf(fareId));
    	}

		return post(ctx, "/rest/taxi/findCompanyFare", mvm, CompanyRenderingObject.class);
	}
}
