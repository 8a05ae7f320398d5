/*
 * Plain holder for a list of TaxiOrderMessage3, without Jackson annotations; the list is null
 * until set.
 */
package hu.sellavel.taximost.services.v2.model;

import java.util.List;

public class TaxiOrderMessageList3 {
	private List<TaxiOrderMessage3> orders;

	public List<TaxiOrderMessage3> getOrders() {
		return orders;
	}

	public void setOrders(List<TaxiOrderMessage3> orders) {
		this.orders = orders;
	}
}
