/*
 * Shows the home screen of the taxi client: the logged-in user, buttons that open other screens,
 * and a panel for the user's latest taxi order with its status text, company logo and an
 * elapsed-time chronometer. On resume it starts RefreshTask, which runs loadLastOrder off the UI
 * thread (the order from the v3 service, its company fare from the older service, then the server
 * timestamp) and refreshView on the UI thread. While the activity is resumed and the order is
 * CONFIRMED, each successful refresh schedules the next one on a scheduled executor. Polling ends
 * when the status changes or onPause clears pollingEnabled and cancels the pending run. The fields
 * lastOrder and serverDate are written by the background load and read by the UI rendering.
 */
package hu.sellavel.taximost.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import hu.sellavel.common.android.activity.AbstractErrorHandler;
import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.common.android.util.DateUtils;
import hu.sellavel.taximost.ClientConstants;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.entities.taxi.OrderStatus;
import hu.sellavel.taximost.entities.taxi.TaxiOrderRenderingObject;
import hu.sellavel.taximost.services.SecurityService;
import hu.sellavel.taximost.services.TaxiOrderService;
import hu.sellavel.taximost.services.v2.TaxiOrderService3;
import hu.sellavel.taximost.services.v2.model.TaxiOrderMessage3;
import hu.sellavel.taximost.util.ChronometerHelper;
import hu.sellavel.taximost.util.CompanyImageHelper;
import hu.sellavel.taximost.util.GooglePlayHelper;
import hu.sellavel.taximost.util.I18n;
import hu.sellavel.taximost.util.OrderHelper;

import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TaxiMainActivity extends AbstractTaxiActivity {

    private static final String TAG = TaxiMainActivity.class.getSimpleName();

    /**
     * Created in onCreate with five threads, used only by queueRefresh, and shut down in
     * onDestroy.
     */
    private ScheduledExecutorService scheduleTaskExecutor;
    /**
     * Handle of the most recently scheduled refresh, cancelled in onPause; each queueRefresh call
     * overwrites it, so only the latest pending run can be cancelled.
     */
    private ScheduledFuture<?> queuedRefresh;

    /**
     * Created on the first load that returns an order and then updated in place; a response
     * without an order leaves the previous contents untouched, so the panel keeps showing the
     * earlier order.
     */
    private TaxiOrderRenderingObject lastOrder;
    private LinearLayout lastOrderLayout;
    private LinearLayout lastOrderNameLayout;
    private TextView lastOrderCompany;
    private TextView lastOrderFrom;
    private TextView lastOrderStatus;
    private Chronometer chronometer;
    private TextView elapsedTimeText;
    private LinearLayout lastOrderTable;
    private ImageButton refreshButton;

    /**
     * Null until the first successful load; while it is null refreshView leaves the chronometer
     * base as it was.
     */
    private Date serverDate;

    /**
     * True between onResume and onPause; RefreshTask checks it before chaining another poll.
     */
    private boolean pollingEnabled;

    /**
     * Schedules a single RefreshTask run after sec seconds and keeps its future in queuedRefresh;
     * it does not repeat by itself, because onPostExecute calls it again for each further poll. If
     * the period were 30, a CONFIRMED order would be reloaded about every 30 seconds plus the load
     * time.
     */
    public void queueRefresh(int sec) {
        queuedRefresh = scheduleTaskExecutor.schedule(new Runnable() {
            public void run() {
                Log.d(TAG, String.format("Queued refresh after %d sec", sec));
                // on every schedule, refresh last order
                RefreshTask task = new RefreshTask();
                task.execute();
            }
        }, sec, TimeUnit.SECONDS);
    }

    @Override
    protected int getViewId() {
        return R.layout.main_screen;
    }

    protected void onResume() {
        long t1 = System.currentTimeMillis();
        // Must be set before the RefreshTask below starts, since its onPostExecute reads it to
        // decide whether to queue the next poll.
        pollingEnabled=true;

        // To be on the safe side setting again
        TimeZone.setDefault(TimeZone.getTimeZone("CET"));

        checkInternetAndAuth();

        refreshAuthUI();

        loadSession();

        // Loading last order window
        boolean needsReload = true;
        if (lastOrder != null && lastOrder.getOrder() != null) {
            if (lastOrder.getOrder().getStatus()==OrderStatus.CONFIRMED) {
                // if last order needs refresh, then reload in the background
                needsReload = true;
            }
        }

        // The load runs in RefreshTask and the view is redrawn only in its onPostExecute, so the
        // panel keeps its previous state until the load finishes; after onCreate that state is
        // hidden.
        if (needsReload) {
            Log.i(TAG, "Starting reload of last order...");
            RefreshTask task = new RefreshTask();
            task.execute();
        } else {
            Log.i(TAG, "Skipping reload of last order...");
            // If order does not need refresh, refresh immediately
            if (lastOrder != null && lastOrder.getOrder() != null) {
                refreshView();
            }
        }
        super.onResume();

        long t2 = System.currentTimeMillis();
        Log.d (TAG, String.format("onResume took %d ms", t2 - t1));
    }

    /**
     * Synchronous load and render used by the refresh button, run on the calling thread. The
     * result comes only from refreshView, so it is true whenever an order with a company can be
     * rendered, even if this load returned false but an earlier one succeeded.
     */
    public boolean refreshLastOrder() {
        loadLastOrder();
        return refreshView();
    }

    /**
     * Returns true after a full round trip, even when the server reports no order. Returns false
     * when the user is not authenticated or when any exception occurs; the exception is first
     * passed to errorHandler.
     */
    public boolean loadLastOrder() {

        if (sessionContext.isAuthenticated()) {
            Log.d(TAG, "Loading last order using Server API v3...");
            TaxiOrderService3 orderService  = new TaxiOrderService3();

            TaxiOrderMessage3 message = null;
            try {
                message = orderService.getLastOrder(this, sessionContext.getTicket());
                if (message!=null && message.getOrder() != null) {
                    if (lastOrder == null) {
                        lastOrder = new TaxiOrderRenderingObject();
                    }
                    lastOrder.setOrder(message.getOrder());
                    lastOrder.setServerDate(message.getServerDate());
                    lastOrder.setUser(sessionContext.getCurrentUserProfile());
                    lastOrder.setRating(message.getRating());

                    // Without a company id setCompanyRO is not called, so a reused lastOrder keeps
                    // the company of the earlier order.
                    if (message.getOrder().getTaxiCompanyId() != null) {
                        Log.d (TAG, "Loading company for last order (API v3): "+message.getOrder().getTaxiCompanyId());
                        TaxiOrderService orderService2 = new TaxiOrderService();
                        lastOrder.setCompanyRO(orderService2.findTaxiCompanyFare(this,
                                message.getOrder().getTaxiCompanyId(),
                                message.getOrder().getFareId()));
                    } else {
                        Log.w (TAG, "Last order loaded without a company");
                    }

                }
                // Fetched on every successful load, including one with no order, so serverDate
                // follows the latest server time.
                SecurityService securityService = new SecurityService();
                serverDate = securityService.getTimestamp(this);

                return true;
            } catch (Exception e) {
                Log.e(TAG, "Failed to load last order", e);
                // The handler sees the error first; whatever type it reports, the method ends with
                // false, either here or at the final return.
                AbstractErrorHandler.ErrorType errorType = errorHandler.onError(this, sessionContext, e, true);
                if (errorType != AbstractErrorHandler.ErrorType.SESSION_EXPIRED) {
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Renders lastOrder into the panel. It needs the order and the company both present; otherwise
     * it hides the panel and returns false.
     */
    public boolean refreshView() {
        if (lastOrder != null && lastOrder.getCompany() != null && lastOrder.getOrder()!=null) {

            lastOrderCompany.setText(lastOrder.getCompany().getName());
            String fromStr = lastOrder.getOrder().getFromLocationString();
            lastOrderFrom.setText(fromStr);
            OrderStatus orderStatus = lastOrder.getOrder().getStatus();
            // For example, a TAKEN order with minimum wait 5 and maximum 10 shows the localized
            // status, a space, 5-10 and the short minutes string. Other statuses, and TAKEN
            // without an interval, show the status alone.
            if (orderStatus == OrderStatus.TAKEN && lastOrder.getOrder().getWaitInterval()!=null) {
                lastOrderStatus.setText(String.format("%s %d-%d%s",
                        I18n.getLocalizedOrderStatus(this, lastOrder.getOrder()),
                        lastOrder.getOrder().getWaitInterval().getWaitingTimeMin(),
                        lastOrder.getOrder().getWaitInterval().getWaitingTimeMax(),
                        getString(R.string.minutes_short)));
            } else {
                lastOrderStatus.setText(I18n.getLocalizedOrderStatus(this, lastOrder.getOrder()));
            }
            OrderHelper.setTextColor(lastOrderStatus, orderStatus);

            // The logo is loaded only when lastOrder carries 75-pixel logo data; on failure the
            // error is logged and the previous image stays.
            ImageView bmImage = (ImageView) this.findViewById(R.id.avatar);
            if (lastOrder.getCompanyLogo75()!=null) {
                try {
                    Bitmap logo = CompanyImageHelper.loadCompanyLogoAndStore(this, lastOrder.getCompany().getId(), lastOrder.getCompanyLogo75(), 75);
                    bmImage.setImageBitmap(logo);
                } catch (Exception e) {
                    Log.e (TAG, "Failed to get company image", e);
                }
            }
            lastOrderLayout.setVisibility(View.VISIBLE);
            lastOrderNameLayout.setVisibility((View.VISIBLE));

            // ChronometerHelper decides from the order alone whether elapsed time applies; the
            // flag gates both setting the base and starting the chronometer.
            boolean chronometerDisplayed = ChronometerHelper.isConfirmDateDiffDisplayed(lastOrder.getOrder());

            if (serverDate != null) {
                if (lastOrder.getOrder().getConfirmDate() != null && chronometerDisplayed) {
                    // assuming that server time and phone time - both setting and +/- differences - are TEMPORARY
                    Date nowDate = ChronometerHelper.getOrderActualDate(lastOrder.getOrder());

                    // base is derived from the difference between the order date and the server date
					long base = ChronometerHelper.getServerDateDiff(nowDate, serverDate);
					chronometer.setBase(base);
                    // Stores the base keyed by order id in the shared session context.
                    getSessionContext().addOrderChronometerBase(lastOrder.getOrder().getId(), chronometer.getBase());
                    Log.d (TAG, "Base set to: "+chronometer.getBase());
                }
			}

            // Starting needs both the displayed flag and ChronometerHelper's check of the
            // chronometer. If the base was not set above, because there is no serverDate or no
            // confirm date, the chronometer runs from the base it already had.
            if (chronometerDisplayed && !ChronometerHelper.shouldChronometerStart(chronometer)) {
                chronometer.start();
                Log.i (TAG, "Chronometer started");
            }

            Log.i (TAG, String.format("Refreshed last order view: %d", lastOrder.getOrder().getId()));

        } else {
            Log.i (TAG, "Last order was null");
            // INVISIBLE keeps the space of both layouts in the screen, so the rest of the screen
            // does not shift.
            lastOrderLayout.setVisibility(View.INVISIBLE);
            lastOrderNameLayout.setVisibility(View.INVISIBLE);
            return false;
        }
        return true;
    }

    /**
     * Shows the authenticated user's full name, or clears the label and hides it with its layout.
     */
    private void refreshAuthUI() {
        TextView loggedInLabel = (TextView) findViewById(R.id.main_logged_in_label);
        LinearLayout loggedInLayout = (LinearLayout) findViewById(R.id.main_logged_in_layout);
        if (sessionContext.isAuthenticated()) {
            loggedInLabel.setText(sessionContext.getCurrentAuthentication().getFullName());
            loggedInLabel.setVisibility(View.VISIBLE);
            loggedInLayout.setVisibility(View.VISIBLE);
            Log.d(TAG, "Logged in as: "+sessionContext.getCurrentAuthentication().getFullName());
        } else {
            loggedInLabel.setText("");
            loggedInLabel.setVisibility(View.INVISIBLE);
            loggedInLayout.setVisibility(View.INVISIBLE);
            Log.d(TAG, "No logged in user");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        long t1 = System.currentTimeMillis();
        super.onCreate(savedInstanceState);

        // To be on the safe side setting again
        TimeZone.setDefault(TimeZone.getTimeZone("CET"));

        scheduleTaskExecutor = Executors.newScheduledThreadPool(5);

        // Both order layouts start hidden and become visible only when refreshView has an order
        // with a company.
        lastOrderLayout = (LinearLayout) findViewById (R.id.lastOrderLayout);
        lastOrderLayout.setVisibility(View.INVISIBLE);
        lastOrderNameLayout = (LinearLayout) findViewById (R.id.lastOrderNameLayout);
        lastOrderNameLayout.setVisibility(View.INVISIBLE);
        lastOrderCompany = (TextView) findViewById (R.id.lastOrderName);
        lastOrderFrom = (TextView) findViewById (R.id.lastOrderFrom);
        lastOrderStatus = (TextView) findViewById (R.id.lastOrderStatus);
        lastOrderTable = (LinearLayout) findViewById (R.id.lastOrderTable);
        // Tapping the panel copies the order, its rating and its company into the shared order
        // form before opening TaxiOrderView. Before any order has loaded, a tap does nothing.
        lastOrderTable.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (lastOrder !=null) {
                    Toast toast = Toast.makeText(TaxiMainActivity.this, R.string.order_loading, Toast.LENGTH_SHORT);
                    toast.show();

                    sessionContext.getOrderForm().setOrder(lastOrder.getOrder(), lastOrder.getRating());
                    sessionContext.getOrderForm().setCompanySelected(lastOrder.getCompanyRO());

                    ActivityHelper.startActivity(TaxiMainActivity.this, TaxiOrderView.class, sessionContext);
                }
            }
        });

        chronometer = (Chronometer)findViewById(R.id.lastOrderChronometer);
        elapsedTimeText = (TextView)findViewById(R.id.lastOrderElapsedTime);
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chrono) {
                // Elapsed time counts from the base set in refreshView. For example, a base 90000
                // ms before now gives deltaMs 90000, which DateUtils formats for display and
                // ChronometerHelper uses to decide whether to stop.
                long deltaMs = SystemClock.elapsedRealtime() - chrono.getBase();
                if (lastOrder !=null) {
                    // The order is non-null whenever lastOrder exists, because loadLastOrder
                    // creates lastOrder only together with a setOrder call for a non-null order.
                    if (lastOrder.getOrder().getConfirmDate()!=null) {
                        String elapsedTime = DateUtils.getElapsedTimeFormatted(deltaMs, false);
                        elapsedTimeText.setText(elapsedTime);
                    }
                } else {
                    elapsedTimeText.setText("");
                }

                ChronometerHelper.stopIfNecessary(chronometer, deltaMs);
            }
        });
        refreshButton = (ImageButton) findViewById (R.id.lastOrderRefresh);
        // The manual refresh runs synchronously through refreshLastOrder; the toast appears only
        // when refreshView rendered an order.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (refreshLastOrder()) {
                    Toast.makeText(TaxiMainActivity.this, getString(R.string.main_lastorder_refreshed), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // GONE hides the button and frees its layout space; its listener stays attached.
        refreshButton.setVisibility(View.GONE);

        loadSession();

        long t2 = System.currentTimeMillis();
        Log.d (TAG, String.format("onCreate took %d ms", t2 - t1));

    }

    /**
     * Clears the shared order form, so the map screen starts with none of the order that a panel
     * tap may have copied into it.
     */
    public void orderOnClick(View view) {
        sessionContext.getOrderForm().clearOrder();
        GooglePlayHelper.startMapActivity(this, sessionContext);
    }

    public void profileOnClick(View v) {
        ActivityHelper.startActivity(this, Profile.class, sessionContext);
    }

    public void myOrdersOnClick(View v) {
        ActivityHelper.startActivity(this, MyOrders.class, sessionContext);
    }

    public void addressesOnClick(View v) {
        ActivityHelper.startActivity(this, UserAddresses.class, sessionContext);
    }

    public void helpOnClick(View v) {
        ActivityHelper.startActivity(this, Tutorial.class, sessionContext);
    }

    public void infoOnClick(View v) {
        ActivityHelper.startActivity(this, Info.class, sessionContext);
    }

    public void logoutOnClick(View v) {
        logout();
    }

    @Override
    protected void onPause() {
        pollingEnabled = false;
        // The refresh already scheduled is cancelled; onResume starts a new one.
        if (queuedRefresh != null) {
            // cancel(false) lets a run that has already started finish instead of interrupting it.
            queuedRefresh.cancel(false);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // shutdownNow drops pending scheduled refreshes and attempts to interrupt running ones.
        scheduleTaskExecutor.shutdownNow();
        super.onDestroy();
    }

    /**
     * Runs loadLastOrder on a background thread and refreshView on the UI thread. Each run needs a
     * new instance, since an AsyncTask executes only once.
     */
    private class RefreshTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            Log.d (TAG, "Refreshing last order asynchronously...");

            return loadLastOrder();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // A null or false result, from a missing session or a failed load, is only logged and
            // queues no further poll, so polling stops until the next onResume.
            if (success!=null && success.booleanValue()) {
                Log.i (TAG, "Successfully refreshed last order");
                refreshView();
                // onPause clears pollingEnabled and cancels the scheduled refresh, so the chain
                // ends at the next completed run.
                if (pollingEnabled && lastOrder != null && lastOrder.getOrder() != null) {
                    if (lastOrder.getOrder().getStatus() == OrderStatus.CONFIRMED) {
                        // confirmed orders are polled until their status changes
                        Log.d (TAG, String.format("Queueing next refresh after %d sec...", ClientConstants.ORDER_STATUS_AUTO_POLL_PERIOD_SEC));
                        queueRefresh(ClientConstants.ORDER_STATUS_AUTO_POLL_PERIOD_SEC);
                    }
                }
            } else {
                Log.w (TAG, "Error during last order refresh");
            }
        }
    }
}
