/*
 * Wraps the v3 taxi REST paths: each method fills a LinkedMultiValueMap with string form fields,
 * chooses a relative path under /rest/taxi/v3, and returns the inherited post call's result read
 * into the named model class. No fields are kept, so calls may come in any order. Every method
 * forwards the ticket, getEssentialPlaces only when it is non-null. Besides the company search,
 * which also sends a two-valued locale, it covers cancelling, fetching the last order, fetching
 * one order by id, paging through orders and listing places near a point.
 */
package hu.sellavel.taximost.services.v2;

import android.content.Context;
import android.util.Log;

import hu.sellavel.common.android.entities.geo.PlaceList;
import hu.sellavel.common.android.entities.geo.PlaceType;
import hu.sellavel.taximost.entities.taxi.TaxiOrder;
import hu.sellavel.taximost.services.RestServiceBaseImpl;
import hu.sellavel.taximost.services.v2.model.AvailableCompaniesModel3;
import hu.sellavel.taximost.services.v2.model.TaxiOrderCancelled3;
import hu.sellavel.taximost.services.v2.model.TaxiOrderMessage3;
import hu.sellavel.taximost.services.v2.model.TaxiOrderMessageList3;

import java.util.Locale;

import org.springframework.util.LinkedMultiValueMap;

/**
 * Taxi order related services.
 */
public class TaxiOrderService3 extends RestServiceBaseImpl {

    /**
     * toLat, toLng and the feature and postal fields are dropped when null, while both city fields
     * are always added, even if null.
     */
    public AvailableCompaniesModel3 getAvailableCompanies(Context ctx,
            double lat,
            double lng,
            String fromCity,
            String fromFeature,
            String fromPostal,
            Double toLat,
            Double toLng,
            String toCity,
            String toFeature,
            String toPostal,
            int logoSize,
            String ticket) {

        Log.i(TaxiOrderService3.class.getSimpleName(), "Requesting companies optimized with ticket: " + ticket);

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
        mvm.add("logoSize", String.valueOf(logoSize));
        // Only Hungarian is passed through: a default language of "hu" sends "hu", and any other,
        // such as "de" or "fr", sends "en".
        mvm.add("locale", Locale.getDefault().getLanguage().equals("hu") ? "hu" : "en");

        final String url = "/rest/taxi/v3/availableCompanies";
        return post(ctx, url, mvm, AvailableCompaniesModel3.class);
    }

    public TaxiOrderCancelled3 cancelOrder(Context ctx, TaxiOrder order, String ticket) {
        LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        // getId is called on order, so a null order fails here before any request.
        mvm.add("orderId", String.valueOf(order.getId()));
        mvm.add("ticket", ticket);

        final String url = "/rest/taxi/v3/cancelOrder";
        return post(ctx, url, mvm, TaxiOrderCancelled3.class);
    }

    public TaxiOrderMessage3 getLastOrder(Context ctx, String ticket) {
        LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        mvm.add("ticket", ticket);

        final String url = "/rest/taxi/v3/lastorder";
        return post(ctx, url, mvm, TaxiOrderMessage3.class);
    }

    /**
     * The id travels in the path, not the form: id 42 posts to /rest/taxi/v3/order/42 with only
     * the ticket as a field.
     */
    public TaxiOrderMessage3 getOrder(Context ctx, long id, String ticket) {
        LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        mvm.add("ticket", ticket);

        final String url = "/rest/taxi/v3/order/" + id;
        final TaxiOrderMessage3 ret = post(ctx, url, mvm, TaxiOrderMessage3.class);

        // The rating shows as "-" when null, otherwise as its String.valueOf text; id 42 with no
        // rating logs "Order refreshed: 42 (rating=-)".
        Log.i(getClass().getSimpleName(), String.format("Order refreshed: %d (rating=%s)", id, ret.getRating() == null ? "-" : String.valueOf(ret.getRating())));

        return ret;
    }

    /**
     * page and pageSize are passed through unchanged as decimal text, so page 2 with size 20 sends
     * page=2 and pageSize=20.
     */
    public TaxiOrderMessageList3 getOrders(Context ctx, String ticket, int page, int pageSize) {
        LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        mvm.add("ticket", ticket);
        mvm.add("page", String.valueOf(page));
        mvm.add("pageSize", String.valueOf(pageSize));

        final String url = "/rest/taxi/v3/orders";
        return post(ctx, url, mvm, TaxiOrderMessageList3.class);
    }

    public PlaceList getEssentialPlaces(Context ctx, String ticket, String city, double lat, double lng, PlaceType type, Double maxDistance) {
        LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        if (ticket != null) {
            mvm.add("ticket", ticket);
        }
        mvm.add("city", city);
        mvm.add("lat", String.valueOf(lat));
        mvm.add("lng", String.valueOf(lng));
        if (type != null) {
            mvm.add("type", type.name());
        }
        // A null maxDistance omits the field; a value of 1500.0 is sent as "1500.0".
        if (maxDistance != null) {
            mvm.add("maxDistance", String.valueOf(maxDistance));
        }

        final String url = "/rest/taxi/v3/essentialPlaces";
        return post(ctx, url, mvm, PlaceList.class);
    }
}
