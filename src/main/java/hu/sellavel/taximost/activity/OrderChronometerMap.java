/*
 * Remembers a chronometer base time for each order id and reports 0 for ids it doesn't know. The
 * class is Serializable, and the log line divides the time by 1000 to show seconds, so the stored
 * times are in milliseconds.
 */
package hu.sellavel.taximost.activity;

import android.util.Log;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

public class OrderChronometerMap implements Serializable {

    private Map<Long, Long> baseTimesByOrderId;

    public OrderChronometerMap() {
        baseTimesByOrderId = new Hashtable<Long, Long>();
    }

    public boolean containsOrderId(long oid) {
        return baseTimesByOrderId.containsKey(oid);
    }

    public void addOrderTime(long oid, long time) {
        // A second call for the same id replaces the earlier base time.
        baseTimesByOrderId.put(oid, time);
        Log.i(OrderChronometerMap.class.getSimpleName(), String.format("Chronometer base %d sec added for order: %d", (time / 1000), oid));
    }

    public long getOrderTime(long id) {
        return baseTimesByOrderId.containsKey(id) ? baseTimesByOrderId.get(id) : 0;
    }
}
