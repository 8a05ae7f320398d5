/*
 * Lists taxi companies for choosing while offline, and offers a refresh that leaves this screen
 * when an internet check passes. The refresh clears the session's authentication and ticket and
 * starts SplashActivity with the same session context. onResume loads the session, restores a
 * company already chosen in the order form, and then installs a new adapter. Tapping a row stores
 * that company in the order form, shows its name in a toast, and calls next, which only warns when
 * the order form still has no company.
 */
package hu.sellavel.taximost.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.entities.taxi.company.CompanyRenderingObject;
import hu.sellavel.taximost.util.CompanyImageHelper;

import java.util.ArrayList;
import java.util.List;

public class OfflineCompanies extends AbstractTaxiNextActivity {

    /**
     * Set in onCreate and used by selectCompany to look up the tapped item.
     */
    private ListView companyList;

    /**
     * Holds the chosen company; it is restored from the order form on resume and replaced on each
     * tap.
     */
    private IDisplayedCompany selectedCompany;

    private ImageButton refreshButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Item taps are turned into selectCompany calls with the tapped position.
        companyList = (ListView)findViewById(R.id.offlineCompaniesAvailable);
        companyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OfflineCompanies.this.selectCompany(position);
            }
        });

        refreshButton = (ImageButton)findViewById(R.id.offline_companies_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing happens unless checkInternet succeeds.
                if (checkInternet()) {
                    // redirect to splash screen
                    sessionContext.setCurrentAuthentication(null);
                    // Both the authentication and the ticket are cleared before SplashActivity
                    // starts with the same session context.
                    sessionContext.setTicket(null);
                    ActivityHelper.startActivity(OfflineCompanies.this, SplashActivity.class, sessionContext);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        Log.v(this.getClass().getSimpleName(), "onResume start");
        // The session is loaded first because the lines after it read the order form from
        // sessionContext.
        this.loadSession();

        // A company chosen earlier is restored and enables the next button, which is guarded
        // against null.
        if (sessionContext.getOrderForm().getCompanySelected() != null) {
            selectedCompany = sessionContext.getOrderForm().getCompanySelected();
            if (nextButton != null) nextButton.setEnabled(true);
        }

        setupListViewAdapter();

        super.onResume();
    }

    private void setupListViewAdapter() {
        // The list view is looked up again by id and given a new adapter, built on a new list, on
        // every resume.
        ListView companyList = (ListView)findViewById(R.id.offlineCompaniesAvailable);
        List<CompanyRenderingObject> companyROList = new ArrayList<CompanyRenderingObject>();
        CompanyItemAdapter adapter = new CompanyItemAdapter(this, R.layout.company_list_item, companyROList);
        companyList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        Log.v(this.getClass().getSimpleName(), "onStart start");
        super.onStart();
    }

    @Override
    protected int getViewId() {
        return R.layout.offline_companies;
    }

    @Override
    protected int getNextButtonId() {
        // No layout id is given for a next button.
        return 0;
    }

    @Override
    protected void next() {
        // Only warns when no company is in the order form; once one is chosen, this method does
        // nothing more.
        if (this.sessionContext.getOrderForm().getCompanySelected() == null) {
            Toast.makeText(this, this.getString(R.string.order_company_choose), Toast.LENGTH_LONG).show();
        }
    }

    protected void selectCompany(int position) {
        // The list item is a CompanyRenderingObject and is stored both here, as an
        // IDisplayedCompany, and in the order form.
        selectedCompany = (CompanyRenderingObject)companyList.getItemAtPosition(position);
        sessionContext.getOrderForm().setCompanySelected(selectedCompany);
        Toast.makeText(this, this.getString(R.string.order_company_selected) + "\n" + selectedCompany.getCompanyName(), Toast.LENGTH_LONG).show();

        // Because the company was stored just above, this call to next shows no warning.
        this.next();
    }

    private class CompanyItemAdapter extends ArrayAdapter<CompanyRenderingObject> {

        private List<CompanyRenderingObject> companies;

        CompanyItemAdapter(Context context, int tvrid, List<CompanyRenderingObject> cos) {
            super(context, tvrid, cos);
            this.companies = cos;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused; only a missing one is inflated, with no parent.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)OfflineCompanies.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.company_list_item, null);
            }
            CompanyRenderingObject company = companies.get(position);
            if (company != null) {
                TextView name = (TextView)v.findViewById(R.id.companyName);
                TextView fare = (TextView)v.findViewById(R.id.companyFare);
                TextView fareRemarks = (TextView)v.findViewById(R.id.companyFareRemarks);
                ImageView image = (ImageView)v.findViewById(R.id.avatar);

                if (name != null) {
                    name.setText(company.getCompany().getName());
                }

                // The fare text uses the localized forint and minute abbreviations. Without a
                // fare, the text is cleared so a recycled row doesn't keep an old price.
                if (fare != null &&
                        company.getFare() != null) {
                    String huf = getContext().getString(R.string.forint_short);
                    String min = getContext().getString(R.string.minutes_short);
                    fare.setText(company.getFare().getPriceFormatted(huf, min));
                }
                else if (fare != null) {
                    fare.setText("");
                }

                // The remarks field is hidden on every row.
                fareRemarks.setVisibility(View.GONE);

                // The 75-pixel logo URL is fetched at size 75 for the company's id. A row without
                // that URL gets its image cleared.
                if (company.getLogoUrl75() != null) {
                    Bitmap bitmap = CompanyImageHelper.loadCompanyLogoAndStore(getContext(), company.getCompany().getId(), company.getLogoUrl75(), 75);
                    // A null bitmap clears the logo a recycled row showed.
                    if (bitmap != null) {
                        image.setImageBitmap(bitmap);
                    }
                    else {
                        image.setImageDrawable(null);
                    }
                }
                else {
                    image.setImageDrawable(null);
                }
            }
            return v;
        }
    }
}
