/*
 * Background task that fetches the taxi companies serving the current order's origin and
 * destination cities, using LoadCompaniesHelper. The result is stored on the session's order form.
 * The work runs only when the form has an origin; otherwise null comes back. onPostExecute stops
 * the map's animation and, when there is a list, toasts its size. A failed load is logged, passed
 * to ErrorHandler and ends with a null result.
 */
package hu.sellavel.taximost.async;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import hu.sellavel.taximost.R;
import hu.sellavel.taximost.activity.ErrorHandler;
import hu.sellavel.taximost.activity.SessionContext;
import hu.sellavel.taximost.activity.TaxiOrderMap;
import hu.sellavel.taximost.entities.taxi.company.CompanyRenderingObject;

import java.util.List;

@Deprecated
public class LoadCompaniesAsyncTask extends AsyncTask<Void, Void, List<CompanyRenderingObject>> {
	
	private TaxiOrderMap context;
	private SessionContext session;
	
	private ErrorHandler errorHandler;

	/**
	 * The session is read once here from the map activity and kept for the task's whole run.
	 */
	public LoadCompaniesAsyncTask(TaxiOrderMap ctx) {
		this.context = ctx;
		session = context.getSessionContext();
		errorHandler = new ErrorHandler();
	}

	@Override
	protected List<CompanyRenderingObject> doInBackground(Void... params) {
		List<CompanyRenderingObject> ret = null;
		// With no origin, the order form is left untouched and null is returned.
		if (session.getOrderForm().isFromLocationExisting()) {
			String fromCity = session.getOrderForm().getFromCity();
			String toCity = session.getOrderForm().getToCity();
			try {
				ret = LoadCompaniesHelper.loadCompanies(context, session, fromCity, toCity);
			} catch (Exception e) {
				Log.e(getClass().getSimpleName(), "Failed to load companies available", e);
				errorHandler.onError(context, session, e, false);
			}
			if (ret == null) {
				Log.d(getClass().getSimpleName(), "Loaded companies available: null");
			} else {
				Log.d(getClass().getSimpleName(), "Loaded companies available: " + ret.size());
			}
			// A failed load writes null here too, which replaces any companies stored earlier.
			session.getOrderForm().setCompaniesAvailable(ret);
		}
		return ret;
	}

	@Override
	protected void onPostExecute(List<CompanyRenderingObject> result) {
		// The animation stops on every outcome; a null result shows no toast.
		context.stopAnimation();
		// For 4 companies the long toast reads "4 " followed by the order_available_companies
		// string.
		if (result != null) {
			Log.d(getClass().getSimpleName(), "Loaded companies: " + result.size());
			Toast.makeText(context, 
					result.size() + " " + context.getString(R.string.order_available_companies), Toast.LENGTH_LONG).show();
		}
	}
}
