/*
 * Signs a user in automatically on a worker thread and routes the UI to one of three outcomes.
 * executeTask asks the authentication helper for a result, lets subclasses run
 * postAuthenticationTask on that worker thread, and wraps the result with the dialog and session
 * in an Authenticated message. AuthenticatedHandler then dismisses any dialog and either reports a
 * missing connection, sends the user to the login activity, or stores the user and ticket in the
 * session and starts or reviews it.
 */
package hu.sellavel.common.android.async.auth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import hu.sellavel.common.android.activity.AbstractSessionContext;
import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.common.android.activity.IAuthenticatedActivity;
import hu.sellavel.common.android.async.ProgressThread;
import hu.sellavel.common.android.async.ProgressThreadHandler;
import hu.sellavel.common.android.auth.AbstractAuthenticationHelper;
import hu.sellavel.common.android.entities.security.IAuthResult;

public class AutoAuthenticationTask extends ProgressThread
{
	protected IAuthenticatedActivity context;
	protected ProgressDialog progressDialog;
	protected AbstractSessionContext session;
	protected AbstractAuthenticationHelper authenticationHelper;

	private Class<? extends Activity> loginActivityClass;

	public AutoAuthenticationTask(IAuthenticatedActivity ctx, AbstractSessionContext session, ProgressDialog progressDialog,
			Class<? extends Activity> loginActClass)
	{
		// The handler is created here, on the constructing thread, so that thread's looper
		// receives the outcome.
		mHandler = new AuthenticatedHandler(ctx, this, session, loginActClass);
		context = ctx;
		this.session = session;
		this.progressDialog = progressDialog;
		loginActivityClass = loginActClass;
		authenticationHelper = ctx.getAuthenticationHelper();
	}
	
	/**
	 * This constructor takes the given authenticationHelper. It leaves progressDialog and the
	 * loginActivityClass field null, though the handler still receives loginActClass.
	 */
	public AutoAuthenticationTask(IAuthenticatedActivity ctx, AbstractSessionContext session,
			AbstractAuthenticationHelper ah, Class<? extends Activity> loginActClass)
	{
		mHandler = new AuthenticatedHandler(ctx, this, session, loginActClass);
		context = ctx;
		this.session = session;
		this.authenticationHelper = ah;
	}

	@Override
	protected Object executeTask()
	{
		IAuthResult result = null;
		try
		{
			// If authenticateAuto throws, postAuthenticationTask is skipped and the result stays
			// null, which the handler reports as no internet connection.
			result = authenticationHelper.authenticateAuto(context);
			postAuthenticationTask(result);
		}
		catch (Exception ex)
		{
			Log.e(getClass().getSimpleName(), "Failed to connect to server", ex);
		}
		// Always a non-null object, so the handler stops the loop and handles even a failed
		// attempt.
		return new Authenticated(result, progressDialog, session);
	}
	
	protected void postAuthenticationTask(IAuthResult result)
	{
	}
	
	protected void onPostExecute(IAuthResult result)
	{
		Log.d(getClass().getName(), "Auto login: " + result.getUser());
	}

	static class AuthenticatedHandler extends ProgressThreadHandler
	{
		private IAuthenticatedActivity context;
		private AbstractSessionContext session;
		private Class<? extends Activity> loginActivityClass;

		public AuthenticatedHandler(IAuthenticatedActivity ctx, AutoAuthenticationTask thread, AbstractSessionContext session,
				Class<? extends Activity> loginActClass)
		{
			super(thread);
			context = ctx;
			this.session = session;
			loginActivityClass = loginActClass;
		}

		@Override
		protected void taskCompleted(Object msg)
		{
			Authenticated message = (Authenticated) msg;

			// The dialog is null when the task was built with the helper-taking constructor.
			if (message.getDialog() != null)
			{
				message.getDialog().dismiss();
			}
			
			IAuthResult result = message.getResult();

			if (result == null)
			{
				Toast.makeText(context.asContext(), context.getNoInternetText(), Toast.LENGTH_SHORT).show();
				
				context.noInternet();
			}
			else if (result.getUser() == null || result.getUser().getUserId() == null)
			{
				// A result without a user, or with a user lacking an id, counts as a failed login;
				// context must be an Activity for this cast to succeed.
				Log.d(AutoAuthenticationTask.class.getSimpleName(), "Auto authentication failed, exiting to login");
				
				ActivityHelper.startActivity((Activity)context, loginActivityClass, message.getSession(), true);
			}
			else
			{
				// On success the session keeps the user and ticket before startOrReview runs; both
				// session references come from the same constructor argument.
				message.getSession().setCurrentAuthentication(result.getUser());
				message.getSession().setTicket(result.getTicket());

				session.startOrReview(context);
			}
		}
	}

	/**
	 * Carries the result, dialog and session from the worker thread to the handler as the message
	 * object.
	 */
	static class Authenticated
	{
		ProgressDialog dialog;
		private IAuthResult result;
		private AbstractSessionContext session;

		public Authenticated(IAuthResult result, ProgressDialog dialog, AbstractSessionContext session)
		{
			this.result = result;
			this.dialog = dialog;
			this.session = session;
		}

		public ProgressDialog getDialog()
		{
			return dialog;
		}

		public void setDialog(ProgressDialog dialog)
		{
			this.dialog = dialog;
		}

		public AbstractSessionContext getSession()
		{
			return session;
		}

		public IAuthResult getResult()
		{
			return result;
		}

		public void setResult(IAuthResult result)
		{
			this.result = result;
		}
	}
}
