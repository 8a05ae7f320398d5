/*
 * Shows one taxi order held in the session's order form, keeps it up to date from the server, and
 * offers cancel, call and rate actions for it. onCreate binds the views, refreshData writes the
 * order and its company fare into them, and refreshButtons decides which action layouts are shown.
 * loadOrder is the single path from the server into the shared order form: the synchronous
 * doRefresh and the background RefreshTask both use it, and every render method reads the form
 * afterwards. While the activity is resumed and the order is CONFIRMED, a refresh is scheduled on
 * the executor, and each successful refresh schedules the next one; onPause stops this chain and
 * onDestroy shuts the executor down. A chronometer counts elapsed time from a base derived from
 * the order and the last known server date.
 */
package hu.sellavel.taximost.activity;

import android.app.Dialog;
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
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import hu.sellavel.common.android.ui.ProgressHelper;
import hu.sellavel.common.android.util.DateUtils;
import hu.sellavel.common.android.util.TelephonyUtils;
import hu.sellavel.taximost.ClientConstants;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.entities.taxi.OrderStatus;
import hu.sellavel.taximost.entities.taxi.PaymentNoteType;
import hu.sellavel.taximost.entities.taxi.SmokingPreferences;
import hu.sellavel.taximost.entities.taxi.TaxiOrder;
import hu.sellavel.taximost.entities.taxi.company.CompanyRenderingObject;
import hu.sellavel.taximost.entities.taxi.company.Fare;
import hu.sellavel.taximost.services.SecurityService;
import hu.sellavel.taximost.services.TaxiOrderService;
import hu.sellavel.taximost.services.v2.TaxiOrderService3;
import hu.sellavel.taximost.services.v2.model.RatingData;
import hu.sellavel.taximost.services.v2.model.TaxiOrderMessage3;
import hu.sellavel.taximost.ui.dialog.DialogHelper;
import hu.sellavel.taximost.util.ChronometerHelper;
import hu.sellavel.taximost.util.CompanyImageHelper;
import hu.sellavel.taximost.util.I18n;
import hu.sellavel.taximost.util.OrderHelper;
import hu.sellavel.taximost.util.ScreenUtils;

import java.text.NumberFormat;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TaxiOrderView extends AbstractTaxiActivity implements IRatingActivity {

    private static final String TAG = TaxiOrderView.class.getSimpleName();

    private TextView fromText;
    private TextView toText;
    private TextView estDistText;
    private TextView estDurText;
    private TextView estPriceText;
    private TextView estPriceLabel;
    private TextView confirmDiffText;
    private TextView confirmDiffLabel;
    private TextView companyText;
    private TextView companyIsoInfo;
    private TextView fareText;
    private TextView fareRemarks;
    private TextView passengerText;
    private TextView phoneText;
    private TextView peopleCountText;
    private TextView carCountText;
    private TextView carTypeText;
    private TextView smokingText;
    private TextView airCondText;
    private TextView animalsText;
    private TextView packageText;
    private TextView extraLanguageText;
    private TextView remarksText;
    private TextView paymentText;
    private TextView paymentNoteText;
    private TextView startDateText;
    private TextView statusText;
    private TextView lastRefreshText;

    private TableRow toRow;
    private TableRow toValueRow;
    private TableRow estDistRow;
    private TableRow estPriceRow;
    private TableRow estDurRow;
    private TableRow paymentRow;
    private TableRow paymentNoteRow;
    private TableRow startDateRow;
    private TableRow airCondRow;
    private TableRow animalsRow;
    private TableRow extraLangRow;
    private TableRow packageRow;
    private TableRow remarksRow;
    private TableRow smokingRow;
    private TableRow chronometerRow;

    private LinearLayout refreshLayout;
    private ImageButton refreshButton;

    private LinearLayout cancelLayout;
    private ImageButton cancelButton;
    private ImageButton callButton;

    private LinearLayout rateLayout;
    private ImageButton rateButton;

    private LinearLayout rateDisplayLayout;
    private RatingBar ratingDisplay;

    /**
     * Last server time. doRefresh sets it from SecurityService, RefreshTask sets it from the order
     * message, and setChronometerBase sets it directly. onResume reads it to place the chronometer
     * base.
     */
    private Date serverDate;
    /**
     * True only between onResume and onPause. RefreshTask checks it before queueing the next poll,
     * so a refresh that finishes after onPause does not restart polling.
     */
    private boolean pollingEnabled;

    private Chronometer chronometer;
    /**
     * Set in onCreate and cleared at the end of onResume, so only the first resume after creation
     * skips the synchronous refresh.
     */
    private boolean justConfirmed;

    /**
     * Created in onCreate with five threads and shut down in onDestroy. Each scheduled runnable
     * only starts a RefreshTask.
     */
    private ScheduledExecutorService scheduleTaskExecutor;
    /**
     * Holds only the most recently scheduled refresh. Each queueRefresh call overwrites it, so
     * onPause can cancel only the latest one.
     */
    private ScheduledFuture<?> queuedRefresh;

    private ImageView imageAmex;
    private ImageView imageVisa;
    private ImageView imageMasterCard;
    private ImageView imageDresscode;
    private ImageView imageWifi;

    /**
     * Schedules one refresh after sec seconds. The runnable runs on an executor thread and hands
     * the work to a new RefreshTask; the delay is not repeated automatically.
     */
    public void queueRefresh(int sec) {
        queuedRefresh = scheduleTaskExecutor.schedule(new Runnable() {
            public void run() {
                Log.d(TAG, String.format("Queued refresh after %d sec", sec));
                RefreshTask task = new RefreshTask();
                task.execute();
            }
        }, sec, TimeUnit.SECONDS);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.v(TAG, "onCreate start");
        // Set before the superclass runs so that the first onResume skips doRefresh.
        justConfirmed = true;
        super.onCreate(savedInstanceState);

        scheduleTaskExecutor = Executors.newScheduledThreadPool(5);

        // progressBar is inherited from the superclass and is initialised here before any refresh
        // animates it.
        progressBar = (ProgressBar) findViewById(R.id.orderViewProgressBar);
        ProgressHelper.init(progressBar);

        fromText = (TextView) findViewById(R.id.viewFrom);
        toText = (TextView) findViewById(R.id.viewTo);
        estDistText = (TextView) findViewById(R.id.viewEstDist);
        estPriceText = (TextView) findViewById(R.id.viewEstPrice);
        estDurText = (TextView) findViewById(R.id.viewEstDur);
        estPriceLabel = (TextView) findViewById(R.id.viewEstPriceLabel);

        confirmDiffText = (TextView) findViewById(R.id.confirmElapsedTime);
        confirmDiffLabel = (TextView) findViewById(R.id.confirmElapsedTimeLabel);

        // The company block is optional. When it is absent, its text and image fields stay null,
        // and refreshData null-checks only the five image views.
        View v = findViewById(R.id.viewCompany);
        if (v != null) {
            companyText = (TextView) v.findViewById(R.id.companyName);
            fareText = (TextView) v.findViewById(R.id.companyFare);
            fareRemarks = (TextView) v.findViewById(R.id.companyFareRemarks);
            companyIsoInfo = (TextView) v.findViewById(R.id.companyIsoInfo);
            imageAmex = (ImageView) v.findViewById(R.id.companyAmericanExpress);
            imageVisa = (ImageView) v.findViewById(R.id.companyVisa);
            imageMasterCard = (ImageView) v.findViewById(R.id.companyMasterCard);
            imageDresscode = (ImageView) v.findViewById(R.id.companyDressCode);
            imageWifi = (ImageView) v.findViewById(R.id.companyWifi);
        } else {
            Log.w(TAG, "viewCompany not found");
        }

        passengerText = (TextView) findViewById(R.id.viewPassengerName);
        phoneText = (TextView) findViewById(R.id.viewPhoneNumber);
        peopleCountText = (TextView) findViewById(R.id.viewPeopleCount);
        carCountText = (TextView) findViewById(R.id.viewCarCount);
        carTypeText = (TextView) findViewById(R.id.viewCarType);
        smokingText = (TextView) findViewById(R.id.viewSmoking);
        airCondText = (TextView) findViewById(R.id.viewAirConditioning);
        animalsText = (TextView) findViewById(R.id.viewAnimals);
        packageText = (TextView) findViewById(R.id.viewPackageDelivery);
        extraLanguageText = (TextView) findViewById(R.id.viewExtraLanguage);
        remarksText = (TextView) findViewById(R.id.viewRemarks);
        paymentText = (TextView) findViewById(R.id.viewPaymentType);
        paymentNoteText = (TextView) findViewById(R.id.viewPaymentNoteType);
        startDateText = (TextView) findViewById(R.id.viewStartDate);

        lastRefreshText = (TextView) findViewById(R.id.order_lastrefresh);

        statusText = (TextView) findViewById(R.id.order_status);

        toRow = (TableRow) findViewById(R.id.viewToRow);
        toValueRow = (TableRow) findViewById(R.id.viewToValueRow);
        estDistRow = (TableRow) findViewById(R.id.viewEstDistRow);
        estPriceRow = (TableRow) findViewById(R.id.viewEstPriceRow);
        estDurRow = (TableRow) findViewById(R.id.viewEstDurRow);
        paymentRow = (TableRow) findViewById(R.id.viewPaymentTypeRow);
        paymentNoteRow = (TableRow) findViewById(R.id.viewPaymentNoteTypeRow);
        startDateRow = (TableRow) findViewById(R.id.viewStartDateRow);
        airCondRow = (TableRow) findViewById(R.id.viewAirConditioningRow);
        animalsRow = (TableRow) findViewById(R.id.viewAnimalsRow);
        extraLangRow = (TableRow) findViewById(R.id.viewExtraLangRow);
        packageRow = (TableRow) findViewById(R.id.viewPackageRow);
        remarksRow = (TableRow) findViewById(R.id.viewRemarksRow);
        smokingRow = (TableRow) findViewById(R.id.viewSmokingRow);

        chronometerRow = (TableRow) findViewById(R.id.orderViewChronometerTextRow);

        chronometer = (Chronometer) findViewById(R.id.orderViewChronometer);
        // On every tick, elapsed time is the difference between the current elapsedRealtime and
        // the base. For example, a base of 10,000 ms at a clock of 70,000 ms gives 60,000 ms,
        // shown as one minute.
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer c) {
                long elapsedMillis = SystemClock.elapsedRealtime() - c.getBase();
                TaxiOrder order = getSessionContext().getOrderForm().getOrder();

                // The elapsed text is written only for orders where the helper reports that the
                // confirm-time difference is displayed. The chronometer keeps ticking either way.
                if (ChronometerHelper.isConfirmDateDiffDisplayed(order)) {
                    confirmDiffText.setText(DateUtils.getElapsedTimeFormatted(elapsedMillis, false));
                }

                // The helper decides from the elapsed milliseconds whether the chronometer stops.
                ChronometerHelper.stopIfNecessary(chronometer, elapsedMillis);
            }
        });

        cancelLayout = (LinearLayout) findViewById(R.id.order_view_cancel_layout);
        cancelButton = (ImageButton) findViewById(R.id.order_view_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                OrderDialogHelper.createCancelDialog(TaxiOrderView.this);
            }
        });

        callButton = (ImageButton) findViewById(R.id.order_view_call);
        callButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The number to dial is chosen by TelephonyUtils from the selected company's
                // public phones, with the authenticated user's own phone number passed in as well.
                // Without a selected company, nothing is dialled.
                IDisplayedCompany company = getSessionContext().getOrderForm().getCompanySelected();
                if (company == null) {
                    Log.w(TAG, "Company was null");
                } else {
                    String phone = TelephonyUtils.findSuitablePhoneNumber(
                            getSessionContext().getOrderForm().getCompanySelected().getCompanyPublicPhones(),
                            getSessionContext().getCurrentAuthentication().getPhoneNumber());
                    TelephonyUtils.call(TaxiOrderView.this, phone);
                }
            }

        });

        rateLayout = (LinearLayout) findViewById(R.id.orderRatingLayout);
        rateButton = (ImageButton) findViewById(R.id.orderRate);
        rateButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                TaxiOrder order = getSessionContext().getOrderForm().getOrder();
                if (order == null) {
                    Log.w(TAG, "No order selected, skipping...");
                } else {
                    IDisplayedCompany company = getSessionContext().getOrderForm().getCompanySelected();
                    // Rating requires a selected company whose id equals the order's taxi company
                    // id. This keeps the dialog from rating a company other than the one the order
                    // went to.
                    if (company == null || !company.getCompanyId().equals(order.getTaxiCompanyId())) {
                        Log.w(TAG, "Invalid company selected, skipping...");
                    } else {
                        Dialog dlg = DialogHelper.createRatingDialog(TaxiOrderView.this, order, company);
                        dlg.show();
                    }
                }
            }

        });

        rateDisplayLayout = (LinearLayout) findViewById(R.id.orderRatingDisplayLayout);
        ratingDisplay = (RatingBar) findViewById(R.id.ratingDisplayBar);

        refreshButton = (ImageButton) findViewById(R.id.orderRefresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                doRefresh(false);
            }
        });
        // The refresh button and its layout are hidden here, and no code in this class makes them
        // visible again. Refreshes come from onResume and from polling.
        refreshButton.setVisibility(View.GONE);

        refreshLayout = (LinearLayout) findViewById(R.id.orderRefreshLayout);
        refreshLayout.setVisibility(View.GONE);
    }

    /**
     * Reloads the order on the calling thread; when called from onResume or the button, this is
     * the UI thread. It does nothing but stop the progress animation when there is no order or the
     * session is not authenticated. silent suppresses only the success toast; a failure always
     * shows its toast and is passed to errorHandler.
     */
    public void doRefresh(boolean silent) {
        if (getSessionContext().getOrderForm().getOrder() != null && getSessionContext().isAuthenticated()) {
            ProgressHelper.startAnimation(progressBar);
            try {
                TaxiOrderMessage3 o = loadOrder();
                // Unlike RefreshTask, this path takes the server time from SecurityService rather
                // than from the order message.
                serverDate = new SecurityService().getTimestamp(this);
                // Rendering must follow loadOrder, because refreshData and refreshButtons read
                // only the order form that loadOrder has just replaced.
                refreshData();
                refreshButtons();
                if (!silent) {
                    Toast.makeText(TaxiOrderView.this, getString(R.string.order_refreshed), Toast.LENGTH_SHORT).show();
                }
                Log.i(TAG, "Refreshed order: " + o.getOrder().getId());
            } catch (Exception e) {
                Log.e(TAG, "Failed to refresh order", e);
                Toast.makeText(this, getString(R.string.order_refresh_error), Toast.LENGTH_SHORT).show();
                errorHandler.onError(this, sessionContext, e, true);
            }
        }

        // Runs on both success and failure, and also when no refresh was attempted.
        ProgressHelper.stopAnimation(progressBar);

    }

    /**
     * Fetches the current order by the id already in the form, using the session ticket. It then
     * replaces the form's order and rating and sets the selected company from the message. The
     * rate button's company check and refreshData's fare lookup depend on that company being
     * updated together with the order. Callers use the returned message for its id and server
     * date.
     */
    private TaxiOrderMessage3 loadOrder() {
        TaxiOrderService3 srv = new TaxiOrderService3();
        TaxiOrderMessage3 o = srv.getOrder(this, getSessionContext().getOrderForm().getOrder().getId(),
                getSessionContext().getTicket());
        getSessionContext().getOrderForm().setOrder(o.getOrder(), o.getRating());
        getSessionContext().getOrderForm().setCompanyFromOrder(o);
        return o;
    }

    @Override
    protected void onResume() {
        Log.v(TAG, "onResume start");
        // The session is loaded first, because every later step reads the order form from it.
        loadSession();
        // Enabled before any refresh is queued, so that a RefreshTask completing after this point
        // may schedule the next poll.
        pollingEnabled = true;
        if (!justConfirmed) {
            doRefresh(true);
        }
        // The base comes from the session context for this order and serverDate. On the first
        // resume, serverDate holds whatever the session and onCreate left, since doRefresh was
        // skipped.
        chronometer.setBase(getSessionContext().getOrderChronometerBase(this,
                getSessionContext().getOrderForm().getOrder(), serverDate));
        if (!ChronometerHelper.shouldChronometerStart(chronometer)) {
            chronometer.start();
            Log.i(TAG, "Chronometer started.");
        }
        // From now on, every resume performs a synchronous refresh first.
        justConfirmed = false;
        ProgressHelper.stopAnimation(progressBar);
        // Renders unconditionally, so the first resume, which skipped doRefresh, still shows the
        // order already in the form.
        refreshData();
        refreshButtons();
        // Polling starts only for CONFIRMED orders, with the first refresh after
        // ORDER_STATUS_AUTO_POLL_PERIOD_SEC seconds.
        if (getSessionContext().getOrderForm().getOrder() != null
                && getSessionContext().getOrderForm().getOrder().getStatus() == OrderStatus.CONFIRMED) {
            queueRefresh(ClientConstants.ORDER_STATUS_AUTO_POLL_PERIOD_SEC);
        }
        super.onResume();
    }

    /**
     * Writes the form's order and its company fare into the views. Each optional detail has its
     * row shown with the value, or hidden when the value is null, zero, empty or a not-applicable
     * enum. It reads the order without a null check, so the form must hold an order when this
     * runs.
     */
    void refreshData() {
        SessionContext sessionContext = getSessionContext();

        ImageView image = (ImageView) findViewById(R.id.avatar);

        OrderForm of = sessionContext.getOrderForm();

        TaxiOrderService srv = new TaxiOrderService();
        // The company and fare shown are looked up by the order's company id and fare id, not
        // taken from the selected company.
        CompanyRenderingObject company = srv.findTaxiCompanyFare(this, of.getOrder().getTaxiCompanyId(), of.getOrder()
                .getFareId());

        // The logo is loaded and stored at size 75 only when a URL exists; otherwise the avatar
        // keeps its previous image.
        if (company.getLogoUrl75() != null) {
            Bitmap bitmap = CompanyImageHelper.loadCompanyLogoAndStore(this, company.getCompanyId(),
                    company.getLogoUrl75(), 75);
            Log.d(TAG, "Loaded bitmap from: " + company.getLogoUrl75());

            ScreenUtils.setImageBitmapScaled(this, image, bitmap);
        }

        TaxiOrder order = of.getOrder();

        fromText.setText(order.getFromLocationString());

        if (order.getToLocationString() != null) {
            toRow.setVisibility(View.VISIBLE);
            toValueRow.setVisibility(View.VISIBLE);
            toText.setText(order.getToLocationString());
        } else {
            toRow.setVisibility(View.GONE);
            toValueRow.setVisibility(View.GONE);
        }

        // Uses the default locale and no fraction digits, so 1234.6 is shown as 1,235 in an
        // English locale. The same formatter serves distance, duration and price.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(0);

        Float estimatedDistance = order.getEstimatedDistance();
        // Null and zero both hide the row; a nonzero distance is shown in metres.
        if (estimatedDistance != null && estimatedDistance != 0) {
            estDistText.setText(nf.format(estimatedDistance) + " m");
            estDistRow.setVisibility(View.VISIBLE);
        } else {
            estDistRow.setVisibility(View.GONE);
        }

        Float estimatedDuration = order.getEstimatedDuration();
        if (estimatedDuration != null && estimatedDuration != 0) {
            estDurText.setText(nf.format(estimatedDuration) + " " + getString(R.string.minutes));
            estDurRow.setVisibility(View.VISIBLE);
        } else {
            estDurRow.setVisibility(View.GONE);
        }

        companyText.setText(company.getCompanyName());

        String huf = getString(R.string.forint_short);
        String min = getString(R.string.minutes_short);
        Fare f = company.getFare();
        // Explicit fare text takes precedence over the price built from the currency and minute
        // abbreviations. With no fare, the previous text stays.
        if (f != null) {
            if (f.getFareText() != null) {
                fareText.setText(f.getFareText());
            } else {
                fareText.setText(f.getPriceFormatted(huf, min));
            }
        }

        // With no fare, the remarks visibility is left as it was.
        if (f != null) {
            if (f.getRemarksText() != null) {
                fareRemarks.setText(f.getRemarksText());
                fareRemarks.setVisibility(View.VISIBLE);
            } else {
                fareRemarks.setVisibility(View.GONE);
            }
        }

        // Blank or whitespace-only ISO information hides the field and also clears its text.
        if (company.getIsoInformation() != null && company.getIsoInformation().trim().length() > 0) {
            companyIsoInfo.setVisibility(View.VISIBLE);
            companyIsoInfo.setText(company.getIsoInformation());
        } else {
            companyIsoInfo.setVisibility(View.GONE);
            companyIsoInfo.setText("");
        }

        if (order.getEstimatedPrice() != null) {
            // The price gets the forint abbreviation, for example 2500 becomes 2,500 followed by
            // that abbreviation. When there is no fare, the estimated-price label is used.
            estPriceText.setText(nf.format(order.getEstimatedPrice()) + " " + getString(R.string.forint_short));
            // a fare without a per-km price is shown as a fixed price
            if (f != null && f.getPricePerKm() == 0.0f) {
                estPriceLabel.setText(getString(R.string.order_fixpricelabel));
            } else {
                estPriceLabel.setText(getString(R.string.order_estpricelabel));
            }
            estPriceRow.setVisibility(View.VISIBLE);
        } else {
            estPriceRow.setVisibility(View.GONE);
        }
        passengerText.setText(PassengerHelper.getPassengerName(sessionContext));
        phoneText.setText(PassengerHelper.getPhoneNumber(sessionContext));
        peopleCountText.setText(String.valueOf(order.getPeopleCount()));
        carCountText.setText(String.valueOf(order.getCarCount()));
        carTypeText.setText(I18n.getLocalizedCarType(this, order.getCarType()));

        if (order.getStartDate() != null) {
            startDateRow.setVisibility(View.VISIBLE);
            startDateText.setText(DateUtils.DATE_FORMAT_MINUTE.format(order.getStartDate()));
        } else {
            startDateRow.setVisibility(View.GONE);
        }

        if (order.getPaymentType() != null) {
            paymentRow.setVisibility(View.VISIBLE);
            paymentText.setText(I18n.getLocalizedPaymentType(this, order.getPaymentType()));
        } else {
            paymentRow.setVisibility(View.GONE);
        }

        // HUF_NOT_SPECIFIED is treated like no payment note at all and hides the row.
        if (order.getPaymentNoteType() != null && order.getPaymentNoteType() != PaymentNoteType.HUF_NOT_SPECIFIED) {
            paymentNoteRow.setVisibility(View.VISIBLE);
            paymentNoteText.setText(I18n.getLocalizedPaymentNoteType(this, order.getPaymentNoteType()));
        } else {
            paymentNoteRow.setVisibility(View.GONE);
        }

        // N_A hides the smoking row in the same way as null.
        if (order.getSmokingPreferences() != null && order.getSmokingPreferences() != SmokingPreferences.N_A) {
            smokingRow.setVisibility(View.VISIBLE);
            smokingText.setText(I18n.getLocalizedSmokingPreference(this, order.getSmokingPreferences()));
        } else {
            smokingRow.setVisibility(View.GONE);
        }

        if (order.isAirConditioningRequested()) {
            airCondRow.setVisibility(View.VISIBLE);
            airCondText.setText(getString(R.string.yes));
        } else {
            airCondRow.setVisibility(View.GONE);
        }

        if (order.isAnimals()) {
            animalsRow.setVisibility(View.VISIBLE);
            // The animals row shows the remarks text, not a yes/no value.
            animalsText.setText(order.getAnimalsRemarks());
        } else {
            animalsRow.setVisibility(View.GONE);
        }

        if (order.isPackageDelivery()) {
            packageRow.setVisibility(View.VISIBLE);
            packageText.setText(getString(R.string.yes));
        } else {
            packageRow.setVisibility(View.GONE);
        }

        if (!isEmpty(order.getExtraLanguage())) {
            extraLangRow.setVisibility(View.VISIBLE);
            String lang = I18n.getLocalizedLanguage(this, order.getExtraLanguage());
            // The row is shown even when the language cannot be localised; in that case it keeps
            // its previous text.
            if (lang != null) {
                extraLanguageText.setText(lang);
            }
        } else {
            extraLangRow.setVisibility(View.GONE);
        }

        if (!isEmpty(order.getRemarks())) {
            remarksRow.setVisibility(View.VISIBLE);
            remarksText.setText(order.getRemarks());
        } else {
            remarksRow.setVisibility(View.GONE);
        }

        // Set Order status
        OrderStatus status = order.getStatus();
        OrderHelper.setTextColor(statusText, status);
        // A taken order that is not a pre-order shows its waiting range after the status. For
        // example, a minimum of 5 and a maximum of 10 give the status, a space, 5-10 and the
        // minute abbreviation.
        if (order.getStatus() == OrderStatus.TAKEN && !order.isPreOrder()) {
            statusText.setText(String.format("%s %d-%d%s", I18n.getLocalizedOrderStatus(this, order), order
                    .getWaitInterval().getWaitingTimeMin(), order.getWaitInterval().getWaitingTimeMax(),
                    getString(R.string.minutes_short)));
        } else {
            statusText.setText(I18n.getLocalizedOrderStatus(this, order));
        }
        // The elapsed text and the chronometer row are shown or hidden together, following the
        // same helper check that the tick listener uses.
        if (ChronometerHelper.isConfirmDateDiffDisplayed(of.getOrder())) {
            if (confirmDiffText.getVisibility() != View.VISIBLE) {
                confirmDiffText.setVisibility(View.VISIBLE);
            }
            confirmDiffLabel.setText(ChronometerHelper.getConfirmDiffLabel(of.getOrder()));
            if (chronometerRow.getVisibility() != View.VISIBLE) {
                chronometerRow.setVisibility(View.VISIBLE);
            }
        } else {
            confirmDiffText.setVisibility(View.GONE);
            chronometerRow.setVisibility(View.GONE);
        }

        if (order != null) {
            // Stamped with device time, not serverDate, to second precision.
            lastRefreshText.setText(DateUtils.DATE_FORMAT_SEC.format(new Date()));
        }

        // Each card and amenity icon mirrors one flag of the company, and is skipped when the
        // company block was not inflated.
        if (imageAmex != null) {
            imageAmex.setVisibility(company.getCompany().isAmericanExpressCardAccepted() ? View.VISIBLE : View.GONE);
        }
        if (imageVisa != null) {
            imageVisa.setVisibility(company.getCompany().isVisaCardAccepted() ? View.VISIBLE : View.GONE);
        }
        if (imageMasterCard != null) {
            imageMasterCard.setVisibility(company.getCompany().isMasterCardAccepted() ? View.VISIBLE : View.GONE);
        }
        if (imageDresscode != null) {
            imageDresscode.setVisibility(company.getCompany().isDressCode() ? View.VISIBLE : View.GONE);
        }
        if (imageWifi != null) {
            imageWifi.setVisibility(company.getCompany().isWiFiAvailable() ? View.VISIBLE : View.GONE);
        }

        // A rated order swaps the rate button for the stored rating.
        if (sessionContext.getOrderForm().isCurrentOrderRated()) {
            rateLayout.setVisibility(View.GONE);
            rateDisplayLayout.setVisibility(View.VISIBLE);
            // intValue drops any fractional part before the rating is shown.
            ratingDisplay.setRating(sessionContext.getOrderForm().getRating().intValue());
        }
    }

    /**
     * Called after refreshData, so its decision on the rate layout overrides the one made there.
     * isRateable is false for rated orders, so the two agree.
     */
    void refreshButtons() {
        if (isCancellable()) {
            cancelLayout.setVisibility(View.VISIBLE);
        } else {
            cancelLayout.setVisibility(View.GONE);
        }

        if (isRateable()) {
            rateLayout.setVisibility(View.VISIBLE);
        } else {
            rateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rateable means the status is known, the current order has not been rated, and the status is
     * none of CONFIRMED, EDITED or SAVED. For example, an unrated TAKEN order is rateable; a null
     * status never is.
     */
    private boolean isRateable() {
        boolean ret = false;
        TaxiOrder order = getSessionContext().getOrderForm().getOrder();
        OrderStatus status = order.getStatus();
        if (status != null) {
            ret = (!sessionContext.getOrderForm().isCurrentOrderRated() && status != OrderStatus.CONFIRMED
                    && status != OrderStatus.EDITED && status != OrderStatus.SAVED);
            if (ret) {
                Log.d(TAG, "Current order is rateable");
            }
        }

        return ret;
    }

    /**
     * Cancelling is offered only for CONFIRMED and TAKEN orders.
     */
    public boolean isCancellable() {
        TaxiOrder order = getSessionContext().getOrderForm().getOrder();
        OrderStatus status = order.getStatus();
        return (status == OrderStatus.CONFIRMED || status == OrderStatus.TAKEN);
    }

    @Override
    protected int getViewId() {
        // Layout resource this activity displays.
        return R.layout.order_view;
    }

    @Override
    protected void onPause() {
        // The refresh already scheduled is cancelled (onResume queues a new one), and with this
        // flag cleared a refresh still running queues no further refresh.
        pollingEnabled = false;
        if (queuedRefresh != null) {
            // With false, a runnable that has already started is not interrupted; such a runnable
            // only starts a RefreshTask.
            queuedRefresh.cancel(false);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Discards refreshes that are still scheduled, so none start after the activity is gone.
        scheduleTaskExecutor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void ratingSucceeded(RatingData ratingData) {
        if (ratingData == null || ratingData.getRating() <= 0) {
            Log.w(TAG, "RatingData was null");
        } else {
            rateLayout.setVisibility(View.GONE);
            rateDisplayLayout.setVisibility(View.VISIBLE);
            ratingDisplay.setRating(ratingData.getRating());
        }
    }

    /**
     * Background counterpart of doRefresh. It loads the order off the UI thread, then renders on
     * the UI thread and chains the next poll. A failure only logs and returns false, so no further
     * poll is queued until the next onResume.
     */
    private class RefreshTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPostExecute(Boolean result) {
            if (result != null && result) {
                Log.i(TAG, "Successfully refreshed order view");
                refreshData();
                refreshButtons();
                // Recomputes the base from the newly fetched serverDate and saves it in the
                // session.
                setChronometerBase(getSessionContext().getOrderForm().getOrder(), serverDate);
                // The next poll is queued only while the activity is still resumed and the order
                // is still CONFIRMED; once the status moves on, polling ends.
                if (pollingEnabled) {
                    TaxiOrder order = getSessionContext().getOrderForm().getOrder();
                    if (order != null && order.getStatus() == OrderStatus.CONFIRMED) {
                        Log.d(TAG, String.format("Queueing next refresh after %d sec...", ClientConstants.ORDER_STATUS_AUTO_POLL_PERIOD_SEC));
                        queueRefresh(ClientConstants.ORDER_STATUS_AUTO_POLL_PERIOD_SEC);
                    }
                }

            } else {
                Log.w(TAG, "Error during last order refresh");
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Log.d(TAG, "Refreshing order view asynchronously...");
            Boolean succeeded;
            try {
                // Any exception, including one from network or parsing, is turned into a false
                // result. There is no toast and no errorHandler call on this path.
                TaxiOrderMessage3 o = loadOrder();
                // Written from the background thread and read on the UI thread in onPostExecute.
                serverDate = o.getServerDate();
                Log.i(TAG, "Refreshed order view: " + o.getOrder().getId());
                succeeded = true;
            } catch (Exception e) {
                Log.e(TAG, "Failed to refresh order", e);
                succeeded = false;
            }

            return succeeded;
        }
    }

    /**
     * Also updates serverDate, so the next onResume derives its base from the same server time.
     * The computed base is recorded in the session under the order id.
     */
    public void setChronometerBase(TaxiOrder order, Date serverDate) {
        this.serverDate = serverDate;
        chronometer.setBase(ChronometerHelper.getServerDateDiff(ChronometerHelper.getOrderActualDate(order), serverDate));
        getSessionContext().addOrderChronometerBase(order.getId(), chronometer.getBase());
        Log.d(TAG, "Base set to: " + chronometer.getBase());
    }

}
