/*
 * Sends a new taxi order to the server with automatic retries and, on success, moves from the
 * current screen to the order view. executeTask calls TaxiOrderService2.newOrder until it gets a
 * saved order or passes the retry limit. It then copies the server's id, dates and status onto the
 * order being sent and wraps everything in OrderSent. OrderSendHandler, set as mHandler in the
 * constructor, reads that OrderSent: an exception or a missing order leads to failure feedback;
 * otherwise the order goes onto the form, this activity finishes and TaxiOrderView starts.
 */
package hu.sellavel.taximost.async;

import android.app.ProgressDialog;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.common.android.async.ProgressThread;
import hu.sellavel.common.android.async.ProgressThreadHandler;
import hu.sellavel.taximost.ClientConstants;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.activity.AbstractTaxiActivity;
import hu.sellavel.taximost.activity.ErrorHandler;
import hu.sellavel.taximost.activity.IDisplayedCompany;
import hu.sellavel.taximost.activity.OrderDialogHelper;
import hu.sellavel.taximost.activity.OrderForm;
import hu.sellavel.taximost.activity.SessionContext;
import hu.sellavel.taximost.activity.TaxiOrderView;
import hu.sellavel.taximost.entities.taxi.TaxiOrder;
import hu.sellavel.taximost.entities.taxi.TaxiOrderRenderingObject;
import hu.sellavel.taximost.services.v2.TaxiOrderService2;
import hu.sellavel.taximost.services.v2.model.TaxiOrderSaved;

public class OrderSendTask extends ProgressThread {
    private static final String TAG = OrderSendTask.class.getSimpleName();
    private AbstractTaxiActivity context;
    private SessionContext session;
    private ProgressDialog dialog;
    private TaxiOrder orderToSend;
    private IDisplayedCompany company;

    
    public OrderSendTask(AbstractTaxiActivity ctx, ProgressDialog dialog, TaxiOrder order, IDisplayedCompany company) {
        mHandler = new OrderSendHandler(ctx, this);
        context = ctx;
        session = context.getSessionContext();
        this.dialog = dialog;
        this.orderToSend = order;
        this.company = company;
    }

    @Override
    protected Object executeTask() {
    	TaxiOrderService2 srv = new TaxiOrderService2();
    	TaxiOrderRenderingObject ret = null;
    	TaxiOrderSaved saved = null;
    	// Keeps the last exception caught in any attempt; it goes into OrderSent on both exits,
    	// and the handler checks it before anything else.
    	Exception ex = null;
		int retryCount = 0;
			
		boolean retry = true;
		// Each attempt without a saved order raises retryCount. With ORDER_SAVE_AUTOMATIC_RETRIES
		// at 3, failures 1 to 3 retry and the fourth stops the loop, so there are four sends in
		// all.
		while (retry) {
			try {
				saved = srv.newOrder(context, orderToSend, session.getTicket());
				String s = orderToSend.getToLocationString() != null ? orderToSend.getToLocationString() : "";
				Log.i(TAG, String.format("Sent order: %s %s", orderToSend.getFromLocationString(), s));
			} catch (Exception e) {
				ex = e;
				Log.e(TAG, "Failed to save order...", e);
			}

			if (saved == null) {
				retryCount++;
				if (retryCount > ClientConstants.ORDER_SAVE_AUTOMATIC_RETRIES) {
					retry = false;
				} else {
					retry = true;
				}
				
				if (retry) {
					Log.i(TAG, "Retrying to save order...");
				}
			} else {
				ret = new TaxiOrderRenderingObject();
				
				// The server's values are written onto the caller's TaxiOrder itself, so the id
				// set here is the one the handler uses to key the chronometer.
				orderToSend.setId(saved.getOrderId());
				orderToSend.setExpectedDateEarliest(saved.getExpectedDateEarliest());
				orderToSend.setExpectedDateLatest(saved.getExpectedDateLatest());
				orderToSend.setConfirmDate(saved.getConfirmDate());
				orderToSend.setStartDate(saved.getStartDate());
				orderToSend.setStatus(saved.getOrderStatus());
				
				ret.setCompanyDisplayed(company);
				ret.setServerDate(saved.getServerDate());
				
				ret.setOrder(orderToSend);
				
				return new OrderSent(ret, orderToSend, company, dialog, session, ex);
			}
		}

		Log.i(TAG, "Order save was not successful, exiting...");

		// Reached only when every attempt failed, so ret is null. Unless an exception was
		// recorded, the handler shows the send-failed dialog.
		return new OrderSent(ret, orderToSend, company, dialog, session, ex);
    }
    
    
    /**
     * Hands the outcome to the handler: order is the rendering object (null on failure), and
     * orderToSend and company feed the send-failed dialog.
     */
    static class OrderSent {
    	TaxiOrderRenderingObject order;
    	private TaxiOrder orderToSend;
    	private IDisplayedCompany company;
		ProgressDialog dialog;
		private SessionContext session;
		private Exception exception;
		
		
		public OrderSent(TaxiOrderRenderingObject order, TaxiOrder orderToSend, IDisplayedCompany company,
				ProgressDialog dialog, SessionContext session, Exception ex) {
			this.order = order;
			this.orderToSend = orderToSend;
			this.company = company;
			this.dialog = dialog;
			this.session = session;
			this.exception = ex;
		}
		public ProgressDialog getDialog() {
			return dialog;
		}
		public void setDialog(ProgressDialog dialog) {
			this.dialog = dialog;
		}
		public TaxiOrderRenderingObject getOrder() {
			return order;
		}
		public void setOrder(TaxiOrderRenderingObject order) {
			this.order = order;
		}
		public SessionContext getSession() {
			return session;
		}
		public Exception getException() {
			return exception;
		}
		public TaxiOrder getOrderToSend() {
			return orderToSend;
		}
		public IDisplayedCompany getCompany() {
			return company;
		}
		
    }
    
    static class OrderSendHandler extends ProgressThreadHandler {
    	private AbstractTaxiActivity context;	
    	private ErrorHandler errorHandler;
        
        
		public OrderSendHandler(AbstractTaxiActivity ctx, OrderSendTask thread) {
            super(thread);
            context = ctx;
            errorHandler = new ErrorHandler();
        }

        @Override
        protected void taskCompleted(Object msg) {
			OrderSent message = (OrderSent) msg;
			// An exception wins over a saved order: the dialog is dismissed, the error is reported
			// and the failure toast is shown.
			if (message.getException() != null) {
				message.getDialog().dismiss();
				errorHandler.onError(context, message.getSession(), message.getException(), false);
				
				Toast.makeText(context,	context.getString(R.string.order_send_failed), Toast.LENGTH_SHORT)
					.show();
			} else {
				OrderForm frm = message.getSession().getOrderForm();
				if (message.getSession() != null
						&& (frm != null)
						&& message.getOrder() != null) {

					// The form keeps the saved order. The dialog is dismissed here only when the
					// session and the form are present.
					frm.setOrder(message.getOrder().getOrder(), null);
					message.getDialog().dismiss();
				}

				if (message.getOrder() != null) {
					Toast.makeText(context,	context.getString(R.string.order_sent), Toast.LENGTH_LONG)
						.show();
					Toast.makeText(context,	context.getString(R.string.order_sent2), Toast.LENGTH_LONG)
						.show();
	
					// The activity ends with RESULT_CODE_FINISH as its result. The chronometer
					// start time, keyed by the new order id, is stored before TaxiOrderView opens
					// with the session.
					context.setResult(ActivityHelper.RESULT_CODE_FINISH);				
					context.finish();
					
					message.getSession().addOrderChronometerBase(message.getOrder().getOrder().getId(), SystemClock.elapsedRealtime());
					ActivityHelper.startActivity(context, TaxiOrderView.class, message.getSession());
				} else {
					message.getDialog().dismiss();
					// With no exception and no order, the user gets a dialog built from the
					// original order and company instead of a toast.
					OrderDialogHelper.createSendFailedDialog(context, message.getOrderToSend(), message.getCompany());
				}
			}
        }

    }
    
}
