/*
 * Builds the yes/no alert dialogs for confirming, retrying and cancelling a taxi order. Confirm
 * and retry both go through doSend, which shows a sending progress dialog on the TaxiOrderConfirm
 * activity and starts an OrderSendTask. Each of their listeners sends at most once. Cancel does
 * all its work inside the click handler: it cancels the order on the server, reads the server
 * timestamp, updates the order form and chronometer, and refreshes the order view.
 */
package hu.sellavel.taximost.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import hu.sellavel.common.android.ui.ProgressHelper;
import hu.sellavel.common.android.ui.dialog.ActivityDialogListener;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.async.OrderSendTask;
import hu.sellavel.taximost.entities.taxi.TaxiOrder;
import hu.sellavel.taximost.services.SecurityService;
import hu.sellavel.taximost.services.v2.TaxiOrderService3;
import hu.sellavel.taximost.services.v2.model.TaxiOrderCancelled3;

import java.util.Date;

public class OrderDialogHelper {

    private static final String TAG = OrderDialogHelper.class.getSimpleName();

    public static void createConfirmDialog(TaxiOrderConfirm confirm, TaxiOrder order, IDisplayedCompany company) {
        // The "no" button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(confirm).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.order_confirm_title).setMessage(
            R.string.order_confirm_message).setNegativeButton(R.string.no, null).setPositiveButton(R.string.yes,
                new ConfirmDialogListener(confirm, order, company)).show();
    }

    public static void createCancelDialog(TaxiOrderView view) {
        new AlertDialog.Builder(view).setIcon(
            android.R.drawable.ic_dialog_alert).setTitle(R.string.order_cancel_title).setMessage(R.string.order_cancel_message).setPositiveButton(R.string.yes,
            new CancelDialogListener(view)).setNegativeButton(R.string.no, null).show();
    }

    static class ConfirmDialogListener extends ActivityDialogListener {

        /**
         * Set after the first doSend, so a later click on this same listener only logs. Because
         * doSend catches its own exceptions, the flag is set even when starting the send failed.
         */
        private boolean sent = false;

        private TaxiOrder order;
        private IDisplayedCompany company;

        public ConfirmDialogListener(Activity activity, TaxiOrder o, IDisplayedCompany co) {
            super(activity);
            this.order = o;
            this.company = co;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (!this.sent) {
                Log.d(OrderDialogHelper.TAG, "Calling doSend from onClick");
                doSend(activity, order, company);
                this.sent = true;
            }
            else {
                Log.w(OrderDialogHelper.TAG, "Order already sent");
            }
        }

    }

    /**
     * The activity must be a TaxiOrderConfirm. Any exception while starting, including a failed
     * cast, is logged and swallowed, so callers never see it.
     */
    private static void doSend(Activity activity, TaxiOrder order, IDisplayedCompany company) {
        try {
            ProgressDialog progressDialog = ((TaxiOrderConfirm)activity).showProgressDialog(activity.getString(R.string.order_sending));
            Log.i(TAG, "Starting OrderSendTask");
            OrderSendTask task = new OrderSendTask((TaxiOrderConfirm)activity, progressDialog, order, company);
            task.start();
        }
        catch (Exception e) {
            Log.e(OrderDialogHelper.class.getSimpleName(), "Failed to save order", e);
        }
    }

    public static void createSendFailedDialog(final AbstractTaxiActivity context, TaxiOrder orderToSend, IDisplayedCompany company) {
        new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.order_send_retry_title).setMessage(
            R.string.order_send_retry_message).setPositiveButton(R.string.yes, new RetryDialogListener(context, orderToSend, company)).setNegativeButton(
            R.string.no, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining a retry dismisses the activity's progress dialog, if there is one.
                    if (context.getProgressDialog() != null) {
                        context.getProgressDialog().dismiss();
                    }
                }
            }).show();
    }

    static class RetryDialogListener extends ActivityDialogListener {

        /**
         * This flag belongs only to the retry listener, so a retry can still send after the
         * confirm listener has already sent.
         */
        private boolean sent = false;
        private TaxiOrder order;
        private IDisplayedCompany company;

        public RetryDialogListener(Activity activity, TaxiOrder o, IDisplayedCompany co) {
            super(activity);
            this.order = o;
            this.company = co;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (!this.sent) {
                Log.d(OrderDialogHelper.TAG, "Retrying doSend...");
                doSend(activity, order, company);
                this.sent = true;
            }
            else {
                Log.w(OrderDialogHelper.TAG, "Order already sent");
            }
        }

    }

    static class CancelDialogListener extends ActivityDialogListener {

        public CancelDialogListener(Activity activity) {
            super(activity);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The cancel dialog is only built with a TaxiOrderView, which this cast depends on.
            TaxiOrderView view = (TaxiOrderView)activity;
            ProgressBar progressBar = view.getProgressBar();
            try {
                ProgressHelper.startAnimation(progressBar);
                // request cancellation from server
                TaxiOrderService3 srv = new TaxiOrderService3();
                SessionContext sessionContext = view.getSessionContext();
                // The cancel is sent for the order currently in the session's order form, using
                // the session ticket.
                TaxiOrderCancelled3 result = srv.cancelOrder(view, sessionContext.getOrderForm().getOrder(), sessionContext.getTicket());
                // The server timestamp is read after the cancel succeeds, and the chronometer base
                // below uses it.
                Date serverDate = new SecurityService().getTimestamp(view);
                // The order form must record the cancellation before the chronometer base reads
                // the order and before the data and buttons are refreshed.
                sessionContext.getOrderForm().orderCancelled(result);
                view.setChronometerBase(sessionContext.getOrderForm().getOrder(), serverDate);
                view.refreshData();
                view.refreshButtons();
                Toast.makeText(view, view.getString(R.string.order_cancelled), Toast.LENGTH_SHORT).show();
            }
            catch (Exception e) {
                Log.e(OrderDialogHelper.TAG, "Failed to cancel order", e);
                Toast.makeText(view, view.getString(R.string.order_cancel_error), Toast.LENGTH_SHORT).show();
                // If any step fails, an error toast is shown and doRefresh(true) is called on the
                // view.
                view.doRefresh(true);
            }
            // Runs after both the success path and the catch, because the catch does not rethrow,
            // so the progress animation always stops.
            ProgressHelper.stopAnimation(progressBar);
        }

    }
}
