/*
 * Binds the shared automatic authentication task to this app; it adds nothing to the base
 * behaviour and forwards its constructor arguments unchanged.
 */
package hu.sellavel.taximost.auth;

import android.app.Activity;
import android.app.ProgressDialog;

import hu.sellavel.common.android.activity.AbstractSessionContext;
import hu.sellavel.common.android.activity.IAuthenticatedActivity;
import hu.sellavel.common.android.async.auth.AutoAuthenticationTask;
import hu.sellavel.common.android.auth.AbstractAuthenticationHelper;
import hu.sellavel.common.android.entities.security.IAuthResult;
import hu.sellavel.taximost.activity.ErrorHandler;

public class TaxiAutoAuthenticationTask extends AutoAuthenticationTask {

	private ErrorHandler errorHandler = new ErrorHandler();

	public TaxiAutoAuthenticationTask(IAuthenticatedActivity ctx,
			AbstractSessionContext sessionContext,
			AbstractAuthenticationHelper ah,
			Class<? extends Activity> loginActClass) {
		// One constructor receives the authentication helper, the other a progress dialog;
		// AuthenticationHelper uses the helper form.
		super(ctx, sessionContext, ah, loginActClass);
	}

	public TaxiAutoAuthenticationTask(IAuthenticatedActivity ctx,
			AbstractSessionContext sessionContext,
			ProgressDialog d, Class<? extends Activity> loginActClass) {
		super(ctx, sessionContext, d, loginActClass);
	}

	/**
	 * Runs nothing after authentication in this subclass.
	 */
	@Override
	protected void postAuthenticationTask(IAuthResult result) {
	}

}
