/*
 * Loads the user's saved addresses as one page for the UserAddresses screen, giving
 * AbstractPageTask zero for both page values. On any exception it logs the error, passes it to
 * ErrorHandler and still returns an empty page. This way the screen always gets a PageLoaded
 * result.
 */
package hu.sellavel.taximost.async;

import android.app.ProgressDialog;
import android.util.Log;

import hu.sellavel.common.android.async.AbstractPageTask;
import hu.sellavel.taximost.activity.ErrorHandler;
import hu.sellavel.taximost.activity.SessionContext;
import hu.sellavel.taximost.activity.UserAddresses;
import hu.sellavel.taximost.entities.taxi.UserAddress;

import java.util.ArrayList;
import java.util.List;

public class LoadAddressesTask extends AbstractPageTask<UserAddress> {

	private ErrorHandler errorHandler;
	
	public LoadAddressesTask(UserAddresses ctx, ProgressDialog dialog) {
		super(ctx, dialog, 0, 0);
		errorHandler = new ErrorHandler();
	}

	@Override
	protected Object executeTask() {
		try {
			// The base class's session field is cast to SessionContext to reach the address
			// lookup.
			List<UserAddress> addresses = ((SessionContext)session).getUserAddresses(context.asActivity(), false);
			return new PageLoaded(addresses, dialog);
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Failed to load addresses", e);
			errorHandler.onError(context, session, e, false);
		}
		return new PageLoaded(new ArrayList<UserAddress>(), dialog);
	}

}
