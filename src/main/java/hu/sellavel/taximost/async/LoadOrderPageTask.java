/*
 * Makes one TaxiOrderService.getOrders call with the session ticket and the page and page size
 * given to the constructor. It returns the orders with the dialog in a PageLoaded, or null on any
 * failure.
 */
package hu.sellavel.taximost.async;

import android.app.ProgressDialog;
import android.util.Log;

import hu.sellavel.common.android.async.AbstractPageTask;
import hu.sellavel.taximost.activity.ErrorHandler;
import hu.sellavel.taximost.activity.IDisplayedOrder;
import hu.sellavel.taximost.activity.MyOrders;
import hu.sellavel.taximost.entities.taxi.TaxiOrderList;
import hu.sellavel.taximost.entities.taxi.TaxiOrderRenderingObject;
import hu.sellavel.taximost.services.TaxiOrderService;

import java.util.List;

/**
 * Fetches one page of the user's orders for MyOrders. The context, session, page, pageSize and
 * dialog fields come from AbstractPageTask.
 */
public class LoadOrderPageTask extends AbstractPageTask<IDisplayedOrder> {
	
	private ErrorHandler errorHandler = new ErrorHandler();
	
	public LoadOrderPageTask(MyOrders ctx, ProgressDialog dialog, int page, int pageSize) {
		super(ctx, dialog, page, pageSize);
	}

	@Override
	protected Object executeTask() {
		PageLoaded loaded;
		
		try {
			TaxiOrderService srv = new TaxiOrderService();
			TaxiOrderList orders = srv.getOrders(context.asContext(), session.getTicket(), page, pageSize);
			List<TaxiOrderRenderingObject> lst = orders.getOrders();
			// The copy turns the List<TaxiOrderRenderingObject> into the List<IDisplayedOrder>
			// that PageLoaded takes, since Java generics don't allow that cast. A null order list
			// stays null.
			loaded = new PageLoaded(lst == null ? null : new java.util.ArrayList<IDisplayedOrder>(lst), dialog);
		} catch (Exception e) {
			Log.e(this.getClass().getSimpleName(), "Failed to load orders", e);
			errorHandler.onError(context, session, e, false);
			// Any exception, including a NullPointerException from a null TaxiOrderList, is
			// reported and gives a null result.
			loaded = null;
		}
		return loaded;
	}

}
