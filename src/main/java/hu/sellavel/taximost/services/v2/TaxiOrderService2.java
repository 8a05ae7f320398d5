/*
 * Wraps the v2 taxi REST paths: each method packs its arguments into a LinkedMultiValueMap of
 * string form fields, picks a fixed relative path under /rest/taxi/v2, and hands both to the post
 * method inherited from RestServiceBaseImpl with the class the response is read into. The methods
 * keep no state and need no call order. The ticket string is the one input every method forwards,
 * though two of them add it only when non-null. Numbers go as their String.valueOf text, enums by
 * name, and many nullable arguments are left out rather than sent.
 */
package hu.sellavel.taximost.services.v2;

import android.content.Context;
import android.util.Log;

import hu.sellavel.common.android.entities.geo.PlaceList;
import hu.sellavel.common.android.entities.geo.PlaceType;
import hu.sellavel.common.android.util.JSONUtils;
import hu.sellavel.taximost.async.LoadCompaniesHelper;
import hu.sellavel.taximost.entities.taxi.TaxiOrder;
import hu.sellavel.taximost.entities.taxi.company.CompanyList;
import hu.sellavel.taximost.services.RestServiceBaseImpl;
import hu.sellavel.taximost.services.TaxiOrderService;
import hu.sellavel.taximost.services.v2.model.AvailableCompanies;
import hu.sellavel.taximost.services.v2.model.AvailableCompaniesModel;
import hu.sellavel.taximost.services.v2.model.TaxiOrderCancelled;
import hu.sellavel.taximost.services.v2.model.TaxiOrderMessage;
import hu.sellavel.taximost.services.v2.model.TaxiOrderSaved;

import java.io.IOException;
import java.util.Date;

import org.springframework.util.LinkedMultiValueMap;

public class TaxiOrderService2 extends RestServiceBaseImpl {

    /**
     * Posts the pickup coordinates and place details, plus any destination fields given, to the
     * availableCompanies path and reads the reply as AvailableCompanies.
     */
    @Deprecated
    public AvailableCompanies getAvailableCompanies(Context ctx,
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
            String ticket) {

        // Logged under the TaxiOrderService class name, not this class's.
        Log.i(TaxiOrderService.class.getSimpleName(), "Requesting companies optimized with ticket: " + ticket);

        LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        mvm.add("lat", String.valueOf(lat));
        mvm.add("lng", String.valueOf(lng));
        // toLat and toLng are tested separately, so a caller giving only one of them sends just
        // that one field.
        if (toLat != null) {
            mvm.add("toLat", String.valueOf(toLat));
        }
        if (toLng != null) {
            mvm.add("toLng", String.valueOf(toLng));
        }
        // Both city fields are added even when null, unlike the feature and postal fields below,
        // which are dropped when null.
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

        final String url = "/rest/taxi/v2/availableCompanies";
        return post(ctx, url, mvm, AvailableCompanies.class);
    }

    /**
     * Builds the same fields as getAvailableCompanies plus logoSize, posts them to
     * availableCompanies2 and reads the reply as AvailableCompaniesModel.
     */
    @Deprecated
    public AvailableCompaniesModel getAvailableCompanies2(Context ctx,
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

        Log.i(TaxiOrderService.class.getSimpleName(), "Requesting companies optimized with ticket: " + ticket);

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

        final String url = "/rest/taxi/v2/availableCompanies2";
        return post(ctx, url, mvm, AvailableCompaniesModel.class);
    }

    /**
     * Both arguments are optional: a null ticket or null lastMod leaves that field out, so with
     * both null an empty form is posted.
     */
    @Deprecated
    public CompanyList preloadCompanies(Context ctx, String ticket, Date lastMod) {
        LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        if (ticket != null) {
            mvm.add("ticket", ticket);
        }
        if (lastMod != null) {
            // Uses the formatter LoadCompaniesHelper exposes, so the date text sent follows that
            // helper's format.
            mvm.add("lastModDate", LoadCompaniesHelper.LAST_COMPANY_MOD_DATE_DF.format(lastMod));
        }

        final String url = "/rest/taxi/v2/preloadCompanies";

        return post(ctx, url, mvm, CompanyList.class);
    }

    /**
     * Sends the whole order as one JSON text in the order field, next to the ticket.
     */
    public TaxiOrderSaved newOrder(Context ctx, TaxiOrder order, String ticket) {
        String orderJson;
        try {
            orderJson = JSONUtils.toJsonMapping(order);
            Log.d(getClass().getSimpleName(), "Serialized order to: " + orderJson);
        } catch (IOException e) {
            Log.e(getClass().getSimpleName(), "Failed to serialize order", e);
            return null;
        }

        LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        mvm.add("order", String.valueOf(orderJson));
        mvm.add("ticket", ticket);

        final String url = "/rest/taxi/v2/newOrder";
        return post(ctx, url, mvm, TaxiOrderSaved.class);
    }

    public TaxiOrderCancelled cancelOrder(Context ctx, TaxiOrder order, String ticket) {
        LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        // Only the order's id is sent; order must be non-null because getId is called on it.
        mvm.add("orderId", String.valueOf(order.getId()));
        mvm.add("ticket", ticket);

        final String url = "/rest/taxi/v2/cancelOrder";
        return post(ctx, url, mvm, TaxiOrderCancelled.class);
    }

    /**
     * Posts nothing but the ticket to the lastorder path; no order id is sent.
     */
    @Deprecated
    public TaxiOrderMessage getLastOrder(Context ctx, String ticket) {
        LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        mvm.add("ticket", ticket);

        final String url = "/rest/taxi/v2/lastorder";
        return post(ctx, url, mvm, TaxiOrderMessage.class);
    }

    /**
     * Sends city and both coordinates always, ticket and type only when non-null, with type given
     * by its enum constant name.
     */
    @Deprecated
    public PlaceList getEssentialPlaces2(Context ctx, String ticket, String city, double lat, double lng, PlaceType type) {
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

        final String url = "/rest/taxi/v2/essentialPlaces";
        return post(ctx, url, mvm, PlaceList.class);
    }
}
