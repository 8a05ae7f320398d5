/*
 * Shows the signed-in user's taxi orders as a paged list fetched from TaxiOrderService3. Each row
 * shows the pickup location, company, status, confirm date, logo and rating controls. loadList
 * starts the first page (page 0) behind a progress dialog, and createTask builds the same kind of
 * loader for any later page. Tapping a row copies the order and its rating into the session's
 * order form and opens TaxiOrderView. When a rating dialog reports success through
 * ratingSucceeded, the matching order's rating is changed in place and the list view is redrawn.
 */
package hu.sellavel.taximost.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.common.android.async.AbstractPageTask;
import hu.sellavel.common.android.util.DateUtils;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.entities.taxi.OrderStatus;
import hu.sellavel.taximost.entities.taxi.company.CompanyRenderingObject;
import hu.sellavel.taximost.entities.taxi.company.TaxiCompany;
import hu.sellavel.taximost.services.v2.TaxiOrderService3;
import hu.sellavel.taximost.services.v2.model.RatingData;
import hu.sellavel.taximost.services.v2.model.TaxiOrderMessage3;
import hu.sellavel.taximost.services.v2.model.TaxiOrderMessageList3;
import hu.sellavel.taximost.ui.EndlessScrollListener;
import hu.sellavel.taximost.ui.dialog.DialogHelper;
import hu.sellavel.taximost.util.CompanyImageHelper;
import hu.sellavel.taximost.util.GooglePlayHelper;
import hu.sellavel.taximost.util.I18n;
import hu.sellavel.taximost.util.OrderHelper;
import hu.sellavel.taximost.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The item type is IDisplayedOrder, and a fetched TaxiOrderMessage3 is stored directly in the list
 * as one.
 */
public class MyOrders extends AbstractListActivity<IDisplayedOrder> implements IRatingActivity {

    private static final String TAG = MyOrders.class.getSimpleName();

    private ImageButton backButton;
    private ImageButton mapButton;

    @Override
    public int getListViewId() {
        return R.id.orderList;
    }

    @Override
    protected void select(int position) {
        super.select(position);
        Toast.makeText(this, R.string.order_loading, Toast.LENGTH_SHORT).show();
        IDisplayedOrder selected = this.getSelected();
        // The order form gets both the order and its rating, and the company is taken from the
        // same displayed entry, before TaxiOrderView is started with the session context.
        sessionContext.getOrderForm().setOrder(selected.getOrder(), selected.getRating());
        sessionContext.getOrderForm().setCompanyFromOrder(selected);
        ActivityHelper.startActivity(this, TaxiOrderView.class, sessionContext);
    }

    @Override
    protected void onStart() {
        Log.v(this.getClass().getSimpleName(), "onStart start");
        super.onStart();
    }

    @Override
    protected int getViewId() {
        return R.layout.order_list;
    }

    @Override
    public void loadList() {
        // While loading is true, further calls do nothing, so repeated calls cannot start
        // overlapping first-page requests.
        if (!loading) {
            loading = true;
            showProgressDialog(getString(R.string.myorders_loading));
            // The first page is page 0, and the progress dialog just shown is handed to the task.
            AbstractPageTask<IDisplayedOrder> v3Loader = createV3Loader(0, progressDialog);
            v3Loader.start();
        }
    }

    @Override
    public AbstractPageTask<IDisplayedOrder> createTask(int nextPage, ProgressDialog progressDialog) {
        return createV3Loader(nextPage, progressDialog);
    }

    /**
     * Builds a task that asks the service for one page of EndlessScrollListener.PAGE_SIZE orders,
     * using the session ticket, and wraps the result with the dialog in a PageLoaded.
     */
    private AbstractPageTask<IDisplayedOrder> createV3Loader(int page, ProgressDialog progressDialog) {
        return new AbstractPageTask<IDisplayedOrder>(this, progressDialog, page, EndlessScrollListener.PAGE_SIZE) {

            @Override
            protected Object executeTask() {
                // Stays an empty page when the request throws, so a failed load ends after the
                // error handler has been told.
                PageLoaded loaded = new PageLoaded(new ArrayList<IDisplayedOrder>(), dialog);
                try {
                    TaxiOrderService3 srv = new TaxiOrderService3();
                    TaxiOrderMessageList3 orders = srv.getOrders(context.asContext(), session.getTicket(), page, pageSize);
                    List<TaxiOrderMessage3> list = orders.getOrders();
                    // A null order list from the service is passed on as null rather than as an
                    // empty list. Otherwise the messages are copied into a new list of
                    // IDisplayedOrder.
                    loaded = new PageLoaded(list == null ? null : new ArrayList<IDisplayedOrder>(list), dialog);
                }
                catch (Exception e) {
                    Log.e(MyOrders.TAG, "Failed to load orders", e);
                    MyOrders.this.errorHandler.onError(context, session, e, false);
                }
                return loaded;
            }
        };
    }

    @Override
    public ArrayAdapter<IDisplayedOrder> createAdapter() {
        // The adapter gets the same list instance that getList returns, so changes made to that
        // list, such as a new rating, appear once the view is refreshed.
        return new OrderItemAdapter(this, R.layout.order_list_item, getList());
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ListView) findViewById(getListViewId())).setOnScrollListener(new EndlessScrollListener<IDisplayedOrder>(this));

        // The back button closes this activity.
        backButton = (ImageButton)findViewById(R.id.order_list_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyOrders.this.finish();
            }
        });

        // The map button starts the map screen through GooglePlayHelper with the current session
        // context.
        mapButton = (ImageButton)findViewById(R.id.order_list_map);
        mapButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GooglePlayHelper.startMapActivity(MyOrders.this, sessionContext);
            }
        });

    }

    @Override
    public void listLoaded(List<IDisplayedOrder> list, boolean refresh) {
        super.listLoaded(list, refresh);
        // The empty-list toast appears only for a non-null list with no items; a null list shows
        // nothing.
        if (list != null && list.size() == 0) {
            Toast.makeText(this, getString(R.string.myorders_empty), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Renders one order per row and wires a row's middle area, logo and rate button to actions on
     * the outer activity.
     */
    public class OrderItemAdapter extends ArrayAdapter<IDisplayedOrder> {

        /**
         * Keeps the same list it passed to the superclass, and getView reads rows straight from
         * it.
         */
        private List<IDisplayedOrder> orders;

        public OrderItemAdapter(Context context, int textViewResourceId, List<IDisplayedOrder> orderList) {
            super(context, textViewResourceId, orderList);
            this.orders = orderList;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View v;
            // A recycled row view is reused as is; only a missing one is inflated, with no parent.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.order_list_item, null);
            }
            else {
                v = convertView;
            }
            final IDisplayedOrder order = this.orders.get(position);
            // A null entry leaves the row exactly as it was inflated or recycled.
            if (order != null) {
                // get field ids
                TextView from = (TextView)v.findViewById(R.id.order_item_from);
                TextView date = (TextView)v.findViewById(R.id.order_item_date);
                TextView name = (TextView)v.findViewById(R.id.companyName);
                TextView statusText = (TextView)v.findViewById(R.id.order_item_status);
                ImageView image = (ImageView)v.findViewById(R.id.avatar);
                LinearLayout middle = (LinearLayout)v.findViewById(R.id.layout_middle);
                RatingBar rbar = (RatingBar) v.findViewById(R.id.orderRatingBar);
                LinearLayout rbuttonLyt = (LinearLayout) v.findViewById(R.id.orderRatingLayout);
                ImageButton rbutton = (ImageButton) v.findViewById(R.id.orderRate);

                // fill controls
                if (from != null) {
                    from.setText(order.getOrder().getFromLocationString());
                }

                if (name != null) {
                    name.setText(order.getCompanyName());
                }

                // Tapping the middle area selects this row's position through the outer activity's
                // select.
                if (middle != null) {
                    middle.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            MyOrders.this.select(position);
                        }
                    });

                }
                
                // OrderHelper picks the status text colour from the status, and I18n turns the
                // order into a localized status label.
                OrderStatus status = order.getOrder().getStatus();
                OrderHelper.setTextColor(statusText, status);
                statusText.setText(I18n.getLocalizedOrderStatus(MyOrders.this, order.getOrder()));

                // The confirm date is shown to the minute. Without one, the text is cleared so a
                // recycled row doesn't keep an earlier order's date.
                if (date != null && order.getOrder().getConfirmDate() != null) {
                    date.setText(DateUtils.DATE_FORMAT_MINUTE.format(order.getOrder().getConfirmDate()));
                }
                else if (date != null) {
                    date.setText("");
                }

                // ScreenUtils chooses both the logo URL and its pixel size for this activity's
                // screen.
                String companyLogoUrl = ScreenUtils.getCompanyLogoUrl((Activity)getContext(), order);
                int companyLogoSize = ScreenUtils.getCompanyLogoSize((Activity)getContext());
                // Without a logo URL, no image is loaded, and a recycled row's image and click
                // listener are cleared.
                if (companyLogoUrl != null) {
                    // The bitmap is fetched for the order's company id at the chosen size and
                    // scaled into the image. The logo then becomes a second tap target for
                    // selecting the row.
                    Bitmap bitmap = CompanyImageHelper.loadCompanyLogoAndStore(getContext(), order.getOrder().getTaxiCompanyId(), companyLogoUrl, companyLogoSize);
                    ScreenUtils.setImageBitmapScaled(MyOrders.this, image, bitmap);
                    image.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            MyOrders.this.select(position);
                        }
                    });
                }
                else {
                    image.setImageDrawable(null);
                    image.setOnClickListener(null);
                    Log.w(TAG, "Company logo URL was null");
                }

                // Computed once here and used below to show or hide the rate button's layout.
                final boolean rateable = isRateable(order);
                if (rbar != null) {
                    // An existing rating is shown as its whole-number value. An unrated order
                    // hides the bar altogether.
                    if (order.getRating() != null) {
                        rbar.setRating(order.getRating().intValue());
                        rbar.setVisibility(View.VISIBLE);
                    }
                    else {
                        rbar.setVisibility(View.GONE);
                    }
                }
                // The rate button's layout is visible only for rateable orders, even though the
                // click listener below is attached in every case.
                if (rbuttonLyt != null) {
                    if (!rateable) {
                        rbuttonLyt.setVisibility(View.GONE);
                    }
                    else {
                        rbuttonLyt.setVisibility(View.VISIBLE);
                    }
                }
                if (rbutton != null) {
                    // The rating dialog needs a CompanyRenderingObject, so one is built from the
                    // order's own fields: a new TaxiCompany with the order's company id and name,
                    // plus the fare and both logo URLs.
                    rbutton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            CompanyRenderingObject renderingObject = new CompanyRenderingObject();
                            renderingObject.setCompany(new TaxiCompany());
                            renderingObject.getCompany().setId(order.getOrder().getTaxiCompanyId());
                            renderingObject.setFare(order.getFare());
                            renderingObject.getCompany().setName(order.getCompanyName());
                            renderingObject.setLogoUrl75(order.getCompanyLogo75());
                            renderingObject.setLogoUrl48(order.getCompanyLogo48());
                            Log.d(TAG, "Showing rating dialog for order: "+order.getOrder().getId());
                            Dialog dlg = DialogHelper.createRatingDialog(MyOrders.this, order.getOrder(), renderingObject);
                            dlg.show();
                        }
                    });
                }

            }

            return v;
        }

    }

    @Override
    public void ratingSucceeded(RatingData ratingData) {
        // Updates the rating on the first loaded order whose id matches, then redraws the list.
        // When no order matches, the list is still redrawn. A null RatingData or a null order id
        // is only logged, and nothing is redrawn.
        Log.d(TAG, "Rating succeeded, reloading list");
        if (ratingData == null) {
            Log.w(TAG, "RatingData was null");
        }
        else {
            if (ratingData.getOrderId() != null) {
                for (IDisplayedOrder order : getList()) {
                    // The boxed order id is unboxed with longValue, so the ids are compared by
                    // number.
                    if (order.getOrder().getId() == ratingData.getOrderId().longValue()) {
                        order.setRating(ratingData.getRating());
                        Log.d(TAG, String.format("Rating value %d set on order: %d", ratingData.getRating(), ratingData.getOrderId()));
                        break;
                    }
                }
                refreshListView();
            }
            else {
                Log.w(TAG, "RatingData order id was null");
            }
        }
    }

    /**
     * An order is rateable only when it has no rating yet and its status is set and is none of
     * CONFIRMED, EDITED or SAVED. For example, an unrated CONFIRMED order gives false, an unrated
     * order with a null status gives false, and any rated order gives false.
     */
    private boolean isRateable(IDisplayedOrder order) {
        if (order.getRating() == null) {
           OrderStatus status = order.getOrder().getStatus();
           if (status != null &&
                   status != OrderStatus.CONFIRMED &&
                   status != OrderStatus.EDITED &&
                   status != OrderStatus.SAVED) {
               return true;
           }
        }
        return false;
    }
}
