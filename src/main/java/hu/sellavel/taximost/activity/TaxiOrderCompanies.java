/*
 * Shows the taxi companies available for the current order as a list, lets the user pick one, and
 * moves the order on from there. The list rows, the map button and the selection all read or write
 * the shared sessionContext, so loadSession runs before any of them touch it. Picking a row stores
 * the company in the order form, works out a price estimate when a trip distance is known, shows
 * the company logo and then calls next(). An active company leads to the confirmation screen and
 * any other status to the company details screen. The nested adapter draws each row from the
 * company's fare, ratings, session statistics, logo and card and amenity flags.
 */
package hu.sellavel.taximost.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.entities.taxi.TaxiOrder;
import hu.sellavel.taximost.entities.taxi.company.CompanyRenderingObject;
import hu.sellavel.taximost.entities.taxi.company.TaxiCompanyStatus;
import hu.sellavel.taximost.util.CompanyImageHelper;
import hu.sellavel.taximost.util.GooglePlayHelper;
import hu.sellavel.taximost.util.PriceUtils;
import hu.sellavel.taximost.util.ScreenUtils;

import java.util.List;

public class TaxiOrderCompanies extends AbstractTaxiOrderActivity {

    private static final String TAG = TaxiOrderCompanies.class.getSimpleName();

    private ListView companyList;
    /**
     * The company picked in the list, or restored from the order form in onResume; it stays null
     * until then, and next() will not leave the screen while it is null.
     */
    private IDisplayedCompany selectedCompany;

    private ImageView selectedCompanyImage;

    /**
     * Guards the creation of the list adapter in onCreate; if loading() has already set it,
     * onCreate leaves the list without an adapter.
     */
    private boolean loading = false;

    private ImageButton mapButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.traceScreenSize(this);
        this.companyList = (ListView) this.findViewById(R.id.companiesAvailable);
        this.companyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a row both selects the company and advances, because selectCompany ends
                // by calling next().
                TaxiOrderCompanies.this.selectCompany(position);
            }
        });
        this.mapButton = (ImageButton) this.findViewById(R.id.order_companies_map);
        this.mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GooglePlayHelper.startMapActivity(TaxiOrderCompanies.this, TaxiOrderCompanies.this.sessionContext);
            }
        });
        this.selectedCompanyImage = (ImageView) this.findViewById(R.id.order_companies_selected);
        // The session must be loaded before the adapter is built, since both the company list and
        // the session passed to the adapter come from sessionContext.
        loadSession();
        if (!loading) {
            loading = true;
            ListView companyList = (ListView) this.findViewById(R.id.companiesAvailable);
            // The adapter gets the session as well as the list so each row can look up that
            // company's statistics by id.
            CompanyItemAdapter adapter = new CompanyItemAdapter(this, R.layout.company_list_item, this.sessionContext.getOrderForm().getCompaniesAvailable(), this.sessionContext);
            companyList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        Log.v(this.getClass().getSimpleName(), "onResume start");
        // Reloads the session and, when the order form already holds a company, restores it as the
        // selection, enables the next button and redraws the logo, so coming back to this screen
        // shows the earlier choice.
        this.loadSession();
        if (this.sessionContext.getOrderForm().getCompanySelected() != null) {
            this.selectedCompany = this.sessionContext.getOrderForm().getCompanySelected();
            this.nextButton.setEnabled(true);
            this.setSelectedCompanyImage();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        Log.v(this.getClass().getSimpleName(), "onStart start");
        super.onStart();
    }

    public IDisplayedCompany getSelectedCompany() {
        return this.selectedCompany;
    }

    protected void selectCompany(int position) {
        // The list rows are CompanyRenderingObject items, so the item at the tapped position is
        // cast to that type before it is stored in the order form.
        this.selectedCompany = (CompanyRenderingObject) companyList.getItemAtPosition(position);
        this.sessionContext.getOrderForm().setCompanySelected(selectedCompany);
        TaxiOrder order = this.sessionContext.getOrderForm().getOrder();
        // The null check must come first because the comparison with 0 unboxes the distance. With
        // no distance or a distance of 0 no estimate is made, and any earlier estimated price on
        // the order is left as it was.
        if (order.getEstimatedDistance() != null && order.getEstimatedDistance() > 0) {
            Log.d(TAG, "Trying to make a price estimate");
            // The estimate combines the chosen company's fare with the order's estimated distance,
            // so choosing another company replaces the earlier estimate.
            order.setEstimatedPrice(PriceUtils.estimatePrice(this.selectedCompany.getFare(), order.getEstimatedDistance()));
        } else {
            Log.i(TAG, "Estimated distance is null or 0, cannot create estimate");
        }
        this.setSelectedCompanyImage();
        Toast.makeText(this, this.getString(R.string.order_company_selected) + "\n" + this.selectedCompany.getCompanyName(), Toast.LENGTH_SHORT).show();
        this.next();
    }

    @Override
    protected int getViewId() {
        return R.layout.order_companies;
    }

    @Override
    protected void next() {
        if (this.selectedCompany == null) {
            Toast.makeText(this, this.getString(R.string.order_company_choose), Toast.LENGTH_SHORT).show();
        } else if (this.selectedCompany.getCompanyStatus() == TaxiCompanyStatus.ACTIVE) {
            // Writes the selection into the order form again before the confirmation activity
            // starts, so the session handed on holds this company.
            this.sessionContext.getOrderForm().setCompanySelected(this.selectedCompany);
            ActivityHelper.startActivity(this, TaxiOrderConfirm.class, this.sessionContext);
        } else {
            ActivityHelper.startActivity(this, TaxiCompanyView.class, this.sessionContext);
        }
    }

    @Override
    protected int getNextButtonId() {
        return R.id.order_companies_next;
    }

    /**
     * Does nothing without a selection or when ScreenUtils returns no logo URL for it. Otherwise
     * the logo is fetched through CompanyImageHelper by company id at the screen's logo size and
     * scaled into the header image.
     */
    private void setSelectedCompanyImage() {
        if (this.selectedCompany != null) {
            String companyLogoUrl = ScreenUtils.getCompanyLogoUrl(this, this.selectedCompany);
            int companyLogoSize = ScreenUtils.getCompanyLogoSize(this);
            if (companyLogoUrl != null) {
                Bitmap bitmap = CompanyImageHelper.loadCompanyLogoAndStore(this, this.selectedCompany.getCompanyId(), companyLogoUrl, companyLogoSize);
                ScreenUtils.setImageBitmapScaled(this, this.selectedCompanyImage, bitmap);
            }
        }
    }

    @Override
    public void finish() {
        if (this.getParent() != null) {
            if (!(this.getParent() instanceof TaxiMainActivity)) {
                this.getParent().finish();
            }
        }
        super.finish();
    }

    /**
     * Sets the loading flag; once it is set, onCreate no longer attaches a new adapter.
     */
    public void loading() {
        loading = true;
    }

    /**
     * Turns each CompanyRenderingObject into a company_list_item row. It keeps its own reference
     * to the list for lookups by position and the session for per-company averages.
     */
    public static class CompanyItemAdapter extends ArrayAdapter<CompanyRenderingObject> {

        private List<CompanyRenderingObject> companies;

        private SessionContext session;

        public CompanyItemAdapter(Activity context, int textViewResourceId, List<CompanyRenderingObject> companies, SessionContext session) {
            super(context, textViewResourceId, companies);
            this.companies = companies;
            this.session = session;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and a new one is inflated only when convertView is null.
            // Because of that, every branch below sets a visibility or text in both directions, so
            // nothing from the company previously shown in the row carries over.
            View v = convertView;
            if (v == null) {
                LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.company_list_item, null);
            }
            CompanyRenderingObject company = companies.get(position);
            // A null entry is returned without any changes to the view.
            if (company != null) {
                // Companies that are not ACTIVE get a dark gray background, while active ones get
                // black.
                if (company.getCompany().getStatus() != TaxiCompanyStatus.ACTIVE) {
                    v.setBackgroundColor(Color.DKGRAY);
                } else {
                    v.setBackgroundColor(Color.BLACK);
                }

                TextView name = (TextView) v.findViewById(R.id.companyName);
                TextView fare = (TextView) v.findViewById(R.id.companyFare);
                RatingBar ratingBar = (RatingBar) v.findViewById(R.id.companyRatingBar);
                TextView fareRemarks = (TextView) v.findViewById(R.id.companyFareRemarks);
                TextView isoInfo = (TextView) v.findViewById(R.id.companyIsoInfo);
                LinearLayout stats = (LinearLayout) v.findViewById(R.id.companyStats);

                ImageView image = (ImageView) v.findViewById(R.id.avatar);

                if (name != null) {
                    name.setText(company.getCompany().getName());
                }

                // A fare's own text wins over the formatted price. The formatted price is built
                // with the localized short forms for forint and minutes.
                if (fare != null && company.getFare() != null) {
                    StringBuilder fareBuilder = new StringBuilder();
                    if (company.getFare().getFareText() != null) {
                        fareBuilder.append(company.getFare().getFareText());
                    } else {
                        String forintShort = getContext().getString(R.string.forint_short);
                        String minutesShort = getContext().getString(R.string.minutes_short);
                        fareBuilder.append(company.getFare().getPriceFormatted(forintShort, minutesShort));
                    }
                    fare.setText(fareBuilder.toString());
                    // Remarks appear only when they are not blank after trimming; empty or
                    // whitespace-only remarks hide the view.
                    if (company.getFare().getRemarksText() != null && company.getFare().getRemarksText().trim().length() > 0) {
                        fareRemarks.setText(company.getFare().getRemarksText());
                        fareRemarks.setVisibility(View.VISIBLE);
                    } else {
                        fareRemarks.setVisibility(View.GONE);
                    }
                } else if (fare != null) {
                    fare.setText("");
                    fareRemarks.setVisibility(View.GONE);
                }

                if (isoInfo != null) {
                    // ISO information is shown only when it is not blank, and is otherwise hidden
                    // with its text cleared.
                    if (company.getCompany().getIsoInformation() != null && company.getCompany().getIsoInformation().trim().length() > 0) {
                        isoInfo.setVisibility(View.VISIBLE);
                        isoInfo.setText(company.getCompany().getIsoInformation());
                    } else {
                        isoInfo.setVisibility(View.GONE);
                        isoInfo.setText("");
                    }
                }

                { // ratings
                    TextView ratingCount = (TextView) v.findViewById(R.id.companyRatingCnt);
                    if (ratingBar != null) {
                        // The average is shown only when the rating sum is above 0. The float cast
                        // comes before the division so the result keeps its fraction: a sum of 14
                        // over 4 ratings gives 3.5, not 3.
                        if (company.getRatingAggregate() != null && company.getRatingAggregate().getRatingSum() > 0) {
                            int cnt = company.getRatingAggregate().getRatingCount();
                            float avg = (float) company.getRatingAggregate().getRatingSum() / cnt;
                            Log.d(TAG, String.format("Updating company rating: %s -> %.2f", company.getCompany().getName(), avg));
                            ratingBar.setRating(avg);
                            if (ratingCount != null) {
                                // If the count is 0 while the sum is positive, the count label is
                                // hidden and the bar is reset to 0 in place of the average just
                                // set.
                                if (cnt > 0) {
                                    ratingCount.setVisibility(View.VISIBLE);
                                    ratingBar.setVisibility(View.VISIBLE);
                                } else {
                                    ratingCount.setVisibility(View.GONE);
                                    ratingBar.setVisibility(View.VISIBLE);
                                    ratingBar.setRating(0);
                                }
                                // The label reads as the count followed by the localized word for
                                // ratings, and is filled in even when it is hidden.
                                ratingCount.setText(String.format("%d %s", cnt, getContext().getString(R.string.ratings)));
                            }
                        } else {
                            // With no aggregate or a zero sum, the bar shows zero stars and the
                            // count is hidden, but only when the count view exists.
                            if (ratingCount != null) {
                                ratingBar.setVisibility(View.VISIBLE);
                                ratingBar.setRating(0);
                                ratingCount.setVisibility(View.GONE);
                            }
                        }
                    }
                } // ratings

                { // stats
                    if (stats != null) {
                        // Reaction, arrival and rejection averages come from the session by
                        // company id; when there are none, the whole stats block is hidden.
                        CompanyAverage avg = this.session.getCompanyAverageById(company.getCompanyId());
                        if (avg != null) {
                            TextView statsReaction = (TextView) v.findViewById(R.id.companyReaction);
                            TextView statsArrival = (TextView) v.findViewById(R.id.companyArrival);
                            TextView statsReject = (TextView) v.findViewById(R.id.companyReject);

                            if (statsReaction != null) {
                                statsReaction.setText(avg.getReactionText(this.getContext()));
                            }

                            if (statsArrival != null) {
                                statsArrival.setText(avg.getArrivalText(this.getContext()));
                            }

                            if (statsReject != null) {
                                statsReject.setText(avg.getRejectedText(this.getContext()));
                            }

                            stats.setVisibility(LinearLayout.VISIBLE);
                        } else {
                            stats.setVisibility(LinearLayout.GONE);
                        }
                    }
                } // stats

                // Casting the context to Activity holds because the constructor only accepts an
                // Activity. Without a logo URL the image view is left unchanged and a warning is
                // logged.
                String companyLogoUrl = ScreenUtils.getCompanyLogoUrl((Activity) this.getContext(), company);
                int companyLogoSize = ScreenUtils.getCompanyLogoSize((Activity) this.getContext());
                if (companyLogoUrl != null) {
                    Log.d(TAG, String.format("Loading company image: %s [%d]", companyLogoUrl, companyLogoSize));
                    Bitmap bitmap = CompanyImageHelper.loadCompanyLogoAndStore(this.getContext(), company.getCompany().getId(), companyLogoUrl, companyLogoSize);
                    ScreenUtils.setImageBitmapScaled((Activity) this.getContext(), image, bitmap);
                } else {
                    Log.w(TAG, "Company logo URL was null");
                }

                ImageView imageAmex = (ImageView) v.findViewById(R.id.companyAmericanExpress);
                ImageView imageVisa = (ImageView) v.findViewById(R.id.companyVisa);
                ImageView imageMasterCard = (ImageView) v.findViewById(R.id.companyMasterCard);
                ImageView imageDresscode = (ImageView) v.findViewById(R.id.companyDressCode);
                ImageView imageWifi = (ImageView) v.findViewById(R.id.companyWifi);

                // Each payment card and amenity icon follows its company flag, and is set both
                // visible and gone because rows are recycled.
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

            }
            return v;
        }

    }

}
