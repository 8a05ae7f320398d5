/*
 * Loads the user's saved addresses in the background and fills them into an address dialog's list
 * view, then hides the dialog's progress indicator. The constructor looks up the progress bar and
 * its layout from the dialog at once, so the dialog must already contain them. from is passed
 * unchanged to AddressDialogHelper.
 */
package hu.sellavel.taximost.async;

import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import hu.sellavel.common.android.activity.IAuthenticatedActivity;
import hu.sellavel.common.android.ui.ProgressHelper;
import hu.sellavel.taximost.activity.ErrorHandler;
import hu.sellavel.taximost.activity.SessionContext;
import hu.sellavel.taximost.entities.taxi.UserAddress;
import hu.sellavel.taximost.map.GeoAutoCompleteHelper;
import hu.sellavel.taximost.ui.dialog.address.AddressDialogHelper;

import java.util.List;

public class LoadMapFavoritesTask extends AsyncTask<Void, Void, List<UserAddress>> {

	private IAuthenticatedActivity context;
	private SessionContext session;
	private ProgressBar progressBar;
	private LinearLayout progressLayout;
	private boolean from;
	private Dialog dialog;
	private ErrorHandler errorHandler;
	
	public LoadMapFavoritesTask(IAuthenticatedActivity ctx, Dialog dialog, SessionContext session, boolean from) {
		this.context = ctx;
		this.session = session;
		this.progressBar = AddressDialogHelper.getAddressProgressBar(dialog);
		this.progressLayout = AddressDialogHelper.getAddressProgressLayout(dialog);
		this.from = from;
		this.dialog = dialog;
		errorHandler = new ErrorHandler();
	}

	@Override
	protected List<UserAddress> doInBackground(Void... params) {
		List<UserAddress> userAddresses;
		try {
			// Any exception is logged, reported through ErrorHandler and turned into a null
			// result.
			userAddresses = session.getUserAddresses(context.asActivity(), false);
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Failed to load favorites", e);
			errorHandler.onError(context, session, e, false);
			userAddresses = null;
		}
		return userAddresses;
	}

	@Override
	protected void onPostExecute(List<UserAddress> result) {
		// The progress indicator is stopped and hidden on both outcomes. On a null result the list
		// view is left as it was.
		ProgressHelper.stopAnimation(progressBar);
		progressLayout.setVisibility(View.GONE);

		if (result != null) {
			Log.d(getClass().getSimpleName(), "Loaded favorites: " + result.size());
			AddressDialogHelper.loadUserAddressesIntoListView(context.asContext(), dialog, result, from);
			Log.d(GeoAutoCompleteHelper.class.getSimpleName(), "Added addresses for listview");
		}
	}
}
