/*
 * Fetches the taxi companies that serve the order form's from and to cities, stores each company's
 * logo, and then opens the company list screen. executeTask returns a CompaniesLoaded that carries
 * the list, the progress dialog and the session. CompaniesLoadHandler, created in the constructor
 * as mHandler, casts that object in taskCompleted, saves the list on the order form, and then
 * either starts TaxiOrderCompanies or shows a toast. The dialog passed in is dismissed on each
 * path through taskCompleted.
 */
package hu.sellavel.taximost.async;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.common.android.activity.IAuthenticatedActivity;
import hu.sellavel.common.android.async.ProgressThread;
import hu.sellavel.common.android.async.ProgressThreadHandler;
import hu.sellavel.taximost.ClientConstants;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.activity.ErrorHandler;
import hu.sellavel.taximost.activity.SessionContext;
import hu.sellavel.taximost.activity.TaxiOrderCompanies;
import hu.sellavel.taximost.entities.taxi.company.CompanyRenderingObject;
import hu.sellavel.taximost.entities.taxi.company.FareType;
import hu.sellavel.taximost.util.CompanyImageHelper;
import hu.sellavel.taximost.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class LoadCompaniesTask extends ProgressThread {
	private static final String TAG = LoadCompaniesTask.class.getSimpleName();
	
	private IAuthenticatedActivity context;	
	private SessionContext session;
	private ProgressDialog dialog;
	private ErrorHandler errorHandler;
	
	public LoadCompaniesTask(IAuthenticatedActivity ctx,
			SessionContext session, ProgressDialog dialog) {
		mHandler = new CompaniesLoadHandler(ctx, this);
		context = ctx;
		this.session = session;
		this.dialog = dialog;
		errorHandler = new ErrorHandler();
	}

	@Override
	protected Object executeTask() {
		// Stays null when the form has no from location, so the handler then shows the load-error
		// toast rather than the no-companies one.
		List<CompanyRenderingObject> companiesAvailable = null;
		Log.d(TAG, "Loading available companies...");

		if (session.getOrderForm().isFromLocationExisting()) {

			String fromCity = session.getOrderForm().getFromCity();
			String toCity = session.getOrderForm().getToCity();
			
			// Each null result raises retryCount, and the loop stops once the count exceeds
			// COMPANIES_AVAILABLE_AUTOMATIC_RETRIES. With a limit of 2, counts 1 and 2 retry and
			// count 3 stops, so there are three calls in all. Any non-null list, even an empty
			// one, ends the loop at once.
			boolean retry = true;
			int retryCount = 0;
			
			while (retry) {
				// try to load available companies
				try {
					List<CompanyRenderingObject> offlineCos = new ArrayList<CompanyRenderingObject>();
					
					companiesAvailable = LoadCompaniesHelper.loadCompanies(context.asActivity(), session, fromCity, toCity);
					if (companiesAvailable != null) {

						// Logos are stored by company id at the screen-dependent size, and
						// companies without a logo URL are skipped. If this part throws,
						// companiesAvailable is already set, so the loop still ends with the list.
						for (CompanyRenderingObject co : companiesAvailable) {
							String companyLogoUrl = ScreenUtils.getCompanyLogoUrl(context.asActivity(), co);

							int compLogoSize = ScreenUtils.getCompanyLogoSize(context.asActivity());
							if (companyLogoUrl != null) {
								CompanyImageHelper.loadCompanyLogoAndStore(
										context.asContext(), co.getCompany().getId(),
										companyLogoUrl, compLogoSize);
							}
							
							if (co.getFare() == null || FareType.NORMAL == co.getFare().getType()) {
								offlineCos.add(co);
							}
						}

					}
				} catch (Exception e) {
					// Every failing attempt is logged and passed to ErrorHandler, so an error that
					// persists is reported once per attempt.
					Log.e(TAG, "Failed to load companies available", e);
					errorHandler.onError(context, session, e, false);
				}

				if (companiesAvailable == null) {
					Log.d(TAG, "Loaded companies available: null");
					
					retryCount++;
					if (retryCount > ClientConstants.COMPANIES_AVAILABLE_AUTOMATIC_RETRIES) {
						retry = false;
					} else {
						retry = true;
					}
					
					if (retry) {
						Log.i(TAG, "Retrying to load available companies...");
					}
				} else {
					Log.d(TAG, String.format("Loaded companies available: %d",
									companiesAvailable.size()));
					
					break;
				}
			}
		}
		return new CompaniesLoaded(companiesAvailable, dialog, session);
	}
	
	/**
	 * Hands the result to the handler: the list (null when loading failed or was skipped), the
	 * dialog to dismiss and the session to pass on.
	 */
	static class CompaniesLoaded {
		private List<CompanyRenderingObject> list;
		ProgressDialog dialog;
		private SessionContext session;
		
		
		public CompaniesLoaded(List<CompanyRenderingObject> list,
				ProgressDialog dialog, SessionContext session) {
			this.list = list;
			this.dialog = dialog;
			this.session = session;
		}
		
		
		public ProgressDialog getDialog() {
			return dialog;
		}
		public void setDialog(ProgressDialog dialog) {
			this.dialog = dialog;
		}
		public SessionContext getSession() {
			return session;
		}
		public List<CompanyRenderingObject> getList() {
			return list;
		}
		
	}
	
	static class CompaniesLoadHandler extends ProgressThreadHandler {
		private IAuthenticatedActivity context;	
		
		
		public CompaniesLoadHandler(IAuthenticatedActivity ctx, LoadCompaniesTask thread) {
			super(thread);
    		context = ctx;
		}

		@Override
		public void taskCompleted(Object msg) {
			// The list reaches the order form only when it is non-null, so a failed load leaves
			// the form's earlier list in place.
			CompaniesLoaded message = (CompaniesLoaded) msg;
			if (message.getSession() != null
					&& message.getSession().getOrderForm() != null
					&& message.getList() != null) {
				message.getSession().getOrderForm().setCompaniesAvailable(message.getList());
			}

			// Only a non-empty list leads on to TaxiOrderCompanies. Null means the load failed or
			// had no from location; empty means no company serves these cities. Each case gets its
			// own toast.
			if (message.getList() != null && message.getList().size() > 0) {
				message.getDialog().dismiss();
				ActivityHelper.startActivity(context.asActivity(), TaxiOrderCompanies.class, message.getSession());
			} else {
				if (message.getList() == null) {
					Toast.makeText(context.asContext(),
							context.getString(R.string.order_available_companies_error),
							Toast.LENGTH_SHORT).show();
				}
				else if (message.getList() != null && message.getList().size() == 0) {
					Toast.makeText(
							context.asContext(),
							context.getString(R.string.order_no_available_companies),
							Toast.LENGTH_SHORT).show();
				}
				
				if (message != null) {
					message.getDialog().dismiss();
				}
			}
		}

	}
}
