/*
 * Detail screen for the company currently selected in the session's order form. onCreate binds the
 * text views, rows and two buttons. onResume reloads the session and reads the selection into the
 * company field. If there is a selection, it fills the fields, loads the logo and shows only the
 * rows that have data. The call listener reads that same field, so calling works only after a
 * resume has found a selection. Without a selection both buttons are hidden.
 */
package hu.sellavel.taximost.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.common.android.util.TelephonyUtils;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.entities.taxi.company.CompanyRenderingObject;
import hu.sellavel.taximost.entities.taxi.company.TaxiCompany;
import hu.sellavel.taximost.util.CompanyImageHelper;

public class TaxiCompanyView extends AbstractTaxiActivity {
	private TableRow emailRow;
	private TextView nameText;
	private TextView phoneText;
	private TextView emailText;
	private TextView locationText;
	private TextView addressText;
	private TextView websiteText;
	private TableRow addressRow;
	private TableRow locationRow;
	private TableRow websiteRow;
	/**
	 * Set in onResume only while a company is selected; it is not cleared when the selection
	 * disappears, and the buttons are hidden instead.
	 */
	private TaxiCompany company;
	private ImageButton callButton;
	private ImageButton companiesButton;

	@Override
	protected int getViewId() {
		return R.layout.company_view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v(getClass().getSimpleName(), "onCreate start");
		super.onCreate(savedInstanceState);

		this.phoneText = (TextView) findViewById(R.id.cviewPhone);
		this.nameText = (TextView) findViewById(R.id.cview_name);
		this.emailText = (TextView) findViewById(R.id.cviewEmail);
		this.locationText = (TextView) findViewById(R.id.cviewLocation);
		this.addressText = (TextView) findViewById(R.id.cviewAddress);
		this.websiteText = (TextView) findViewById(R.id.cviewWebsite);

		this.emailRow = (TableRow) findViewById(R.id.cviewEmailRow);
		this.addressRow = (TableRow) findViewById(R.id.cviewAddressRow);
		this.locationRow = (TableRow) findViewById(R.id.cviewLocationRow);
		this.websiteRow = (TableRow) findViewById(R.id.cviewWebsiteRow);
		
		callButton = (ImageButton) findViewById(R.id.company_view_call);
		callButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Guards the case where no resume has yet found a selected company.
				if (TaxiCompanyView.this.company == null) {
					Log.w(getClass().getSimpleName(), "Company was null");
					return;
				}
				
				// Passes the raw public phones string, the same one onResume splits on commas,
				// plus the user's own phone number; getCurrentAuthentication must be non-null
				// here.
				TelephonyUtils.call(TaxiCompanyView.this, TelephonyUtils.findSuitablePhoneNumber(
						TaxiCompanyView.this.company.getPublicPhones(), TaxiCompanyView.this.sessionContext
						.getCurrentAuthentication().getPhoneNumber()));
			}
		});
		
		companiesButton = (ImageButton) findViewById(R.id.company_view_companies);
		companiesButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityHelper.startActivity(TaxiCompanyView.this, TaxiOrderCompanies.class, sessionContext);
			}
		});
		
	}

	@Override
	protected void onResume() {
		Log.v(getClass().getSimpleName(), "onResume start");

		loadSession();

		IDisplayedCompany cro = this.sessionContext.getOrderForm()
				.getCompanySelected();
		if (cro != null) {
			// Assumes the selection is a CompanyRenderingObject; any other IDisplayedCompany
			// implementation would throw ClassCastException.
			this.company = ((CompanyRenderingObject) cro).getCompany();
			ImageView image = (ImageView) findViewById(R.id.cview_avatar);
			// Without a 75px logo URL the image view keeps its previous content; with one, the
			// logo is loaded synchronously on the UI thread, keyed by company id.
			if (cro.getLogoUrl75() != null) {
				Bitmap bitmap = CompanyImageHelper.loadCompanyLogoAndStore(
						this,
						cro.getCompanyId(),
						cro.getLogoUrl75(),
						75);
				Log.d(getClass().getSimpleName(), "Loaded bitmap internally for: " + cro.getCompanyName());
				image.setImageBitmap(bitmap);
			}

			// load the screen
			this.nameText.setText(cro.getCompanyName());

			if (this.company.getPublicPhones() != null) {
				// Each comma becomes a line break, so "a,b" shows as two lines; a null value
				// leaves the previous text in place.
				this.phoneText.setText(this.company.getPublicPhones().replace(
						",",
						"\n"));
			}
			// Every optional row is hidden explicitly when its value is empty, so a row from an
			// earlier company does not stay visible.
			if (!isEmpty(this.company.getWebsiteUrl())) {
				this.websiteRow.setVisibility(View.VISIBLE);
				this.websiteText.setText(this.company.getWebsiteUrl());
			} else {
				this.websiteRow.setVisibility(View.GONE);
			}

			if (!isEmpty(this.company.getCity())) {
				this.locationRow.setVisibility(View.VISIBLE);
				this.locationText.setText(this.company.getCity());
			} else {
				this.locationRow.setVisibility(View.GONE);
			}

			if (!isEmpty(this.company.getContactEmails())) {
				this.emailRow.setVisibility(View.VISIBLE);
				this.emailText.setText(this.company.getContactEmails());
			} else {
				this.emailRow.setVisibility(View.GONE);
			}

			if (!isEmpty(this.company.getAddress())) {
				this.addressRow.setVisibility(View.VISIBLE);
				this.addressText.setText(this.company.getAddress());
			} else {
				this.addressRow.setVisibility(View.GONE);
			}
			
			callButton.setVisibility(View.VISIBLE);
			companiesButton.setVisibility(View.VISIBLE);
		} else {
			// With no selection the text fields keep whatever they showed before; only the actions
			// are removed.
			callButton.setVisibility(View.GONE);
			companiesButton.setVisibility(View.GONE);
		}

		super.onResume();
	}
}
