/*
 * Submits a rating score, an optional comment and the ticket for the order with the given id to
 * the v3 rate path, using the inherited post call, and returns its result read as RatingData.
 */
package hu.sellavel.taximost.services.v2;

import android.content.Context;
import android.util.Log;

import hu.sellavel.taximost.services.RestServiceBaseImpl;
import hu.sellavel.taximost.services.v2.model.RatingData;

import org.springframework.util.LinkedMultiValueMap;

public class RatingService3 extends RestServiceBaseImpl {

    private static final String TAG = RatingService3.class.getSimpleName();

    public RatingData rate(Context ctx, long orderId, int rate, String comment, String ticket) {

        Log.i(TAG, "Rating order: " + orderId);

        LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        mvm.add("rate", String.valueOf(rate));
        mvm.add("orderId", String.valueOf(orderId));
        // A null comment leaves the field out entirely, while ticket below is added even when
        // null.
        if (comment != null) {
            mvm.add("comment", comment);
        }
        mvm.add("ticket", ticket);

        final String url = "/rest/taxi/v3/rate";
        Log.d(TAG, "Invoking rating at url: " + url);

        return post(ctx, url, mvm, RatingData.class);
    }
}
