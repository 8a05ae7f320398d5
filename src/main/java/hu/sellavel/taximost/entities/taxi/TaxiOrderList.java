/*
 * Carries a list of rendered orders together with a server timestamp in one object.
 */
package hu.sellavel.taximost.entities.taxi;

import java.util.List;

public class TaxiOrderList {

    /**
     * Primitive, so it reads 0 until set; the no-arg constructor also leaves orders null.
     */
    private long serverTimestamp;
    
    private List<TaxiOrderRenderingObject> orders;

    public TaxiOrderList() {
    }

    public TaxiOrderList(List<TaxiOrderRenderingObject> orders) {
        this.orders = orders;
    }

    public List<TaxiOrderRenderingObject> getOrders() {
        return orders;
    }

    public void setOrders(List<TaxiOrderRenderingObject> orders) {
        this.orders = orders;
    }

	public long getServerTimestamp() {
		return serverTimestamp;
	}

	public void setServerTimestamp(long serverTimestamp) {
		this.serverTimestamp = serverTimestamp;
	}
}
