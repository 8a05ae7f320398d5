/*
 * Fetches version information from SecurityService on a ProgressThread. VersionHandler compares it
 * with the installed version string held in a string resource. A null result is treated as no
 * connection: a toast appears, plus a retry option on SplashActivity or VersionActivity. Below the
 * minimum version it opens the store page. Below the current version it stops the progress display
 * and shows an update dialog. Otherwise it starts SplashActivity. VersionReceived carries the
 * result across; this task never supplies a dialog.
 */
package hu.sellavel.taximost.async.auth;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.common.android.async.ProgressThread;
import hu.sellavel.common.android.async.ProgressThreadHandler;
import hu.sellavel.common.android.ui.ProgressHelper;
import hu.sellavel.common.android.version.VersionChecker;
import hu.sellavel.common.android.version.VersionInfo;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.activity.AbstractTaxiActivity;
import hu.sellavel.taximost.activity.SessionContext;
import hu.sellavel.taximost.activity.SplashActivity;
import hu.sellavel.taximost.activity.VersionActivity;
import hu.sellavel.taximost.services.SecurityService;
import hu.sellavel.taximost.ui.dialog.DialogHelper;

/**
 * Task for checking versions
 */
public class VersionCheckerTask extends ProgressThread {

	private static final String TAG = VersionCheckerTask.class.getSimpleName();

	private AbstractTaxiActivity context;

	private SessionContext session;

	public VersionCheckerTask(AbstractTaxiActivity ctx) {
		context = ctx;
		session = ctx.getSessionContext();
		mHandler = new VersionHandler(ctx, this);
	}

	protected void onPostExecute(VersionInfo result) {
		Log.d(getClass().getName(), "Version info: " + result.getCurrentVersion());
	}

	@Override
	protected Object executeTask() {
		// Any exception is only logged, leaving result null so the handler can offer a retry.
		VersionInfo result = null;
		try {
			SecurityService ss = new SecurityService();
			result = ss.getVersionInfo(context);
		} catch (Exception ex) {
			Log.e(TAG, "Failed to connect to server", ex);
		}
		// The dialog is always null because this task runs without a progress dialog, which is why
		// the handler checks for null.
		return new VersionReceived(result, null, session);
	}

	static class VersionHandler extends ProgressThreadHandler {

		private AbstractTaxiActivity context;

		public VersionHandler(AbstractTaxiActivity ctx, VersionCheckerTask thread) {
			super(thread);
			this.context = ctx;
		}

		@Override
		protected void taskCompleted(Object msg) {
			VersionReceived message = (VersionReceived) msg;
			if (message.getDialog() != null)
				message.getDialog().dismiss();
			VersionInfo result = message.getResult();

			if (result == null) {
				Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
				// Only these two activity types get a retry control; any other
				// AbstractTaxiActivity sees just the toast.
				if (context instanceof SplashActivity) {
					((SplashActivity) context).showRetry();
				} else if (context instanceof VersionActivity) {
					((VersionActivity) context).showRetry();
				}
			} else {

				String installed = context.getString(R.string.info_screen_version);
				// The minimum check runs first, so a required update always wins over an optional
				// one.
				if (!VersionChecker.checkMinVersion(result, installed)) {
					// necessary update
					Toast.makeText(context, context.getString(R.string.version_outdated), Toast.LENGTH_SHORT).show();
					VersionChecker.openGooglePlay(context, R.string.google_play_url);
					Log.i(VersionCheckerTask.TAG, "Necessary updates available, opening Google Play...");
				} else if (!VersionChecker.checkCurrentVersion(result, installed)) {
					Log.i(VersionCheckerTask.TAG, "Optional updates available, showing dialog...");

					// The progress animation and text are cleared so the update dialog is not
					// shown over an active progress indicator.
					ProgressHelper.stopAnimation(context.getProgressBar());
					context.setProgressText("");
					DialogHelper.createUpdateDialog(context);

				} else {

					Log.i(VersionCheckerTask.TAG, "No updates, trying to login...");
					// Clearing the progress text before navigating leaves no stale status on this
					// screen.
					context.setProgressText("");
					ActivityHelper.startActivity(context, SplashActivity.class, context.getSessionContext(), true);
				}
			}
		}
	}

	/**
	 * Result carrier from executeTask to VersionHandler; the session field is set but never read
	 * by the handler.
	 */
	static class VersionReceived {

		ProgressDialog dialog;

		private SessionContext session;

		private VersionInfo result;

		public VersionReceived(VersionInfo result, ProgressDialog dialog, SessionContext session) {
			this.result = result;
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

		public VersionInfo getResult() {
			return result;
		}

		public void setResult(VersionInfo result) {
			this.result = result;
		}
	}
}
