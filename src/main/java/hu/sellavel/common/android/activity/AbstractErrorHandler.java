/*
 * Classifies an exception from a server call into one ErrorType value and carries out the side
 * effects the maintenance case needs: a toast and, optionally, a switch to an offline activity.
 * Subclasses supply the maintenance text and the offline activity class. They also implement the
 * login-specific handlers that activities call directly, as BaseActivity.googleAuthFailed does
 * with handleGoogleError. onError matches HTTP status strings from ServiceConstants against the
 * exception message rather than reading a status code.
 */
package hu.sellavel.common.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import hu.sellavel.common.android.entities.security.IAuthResult;
import hu.sellavel.common.android.services.ServiceConstants;

import java.net.SocketTimeoutException;

import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.ResourceAccessException;

public abstract class AbstractErrorHandler {

	/**
	 * Result of onError. Callers decide what to do for SOCKET_TIMEOUT, SESSION_EXPIRED and
	 * SERVER_ERROR, while MAINTENANCE has already been acted on by the time it is returned: the
	 * toast is shown and the offline activity may have been started.
	 */
	public enum ErrorType {
		SOCKET_TIMEOUT,
		SESSION_EXPIRED,
		SERVER_ERROR,
		MAINTENANCE;
	}

	private static final String TAG = AbstractErrorHandler.class.getSimpleName();

	/**
	 * Text of the toast shown when the exception message contains the not-available status string.
	 */
	protected abstract String getMaintenanceError(Context ctx);

	public abstract void handleAutoLoginError(Context activity, Exception ex);

	public abstract void handleFacebookError(Context activity, IAuthResult res);

	public abstract void handleGoogleError(Context activity,  IAuthResult res);

	public abstract void handleLoginError(Context activity,  IAuthResult res);

	/**
	 * Activity opened on maintenance, with the current activity finished. Returning null skips the
	 * navigation and leaves only the toast.
	 */
	protected abstract Class<? extends Activity> getOfflineActivityClass();

	/**
	 * Checks run in a fixed order and the first match wins. A socket timeout returns at once. A
	 * ResourceAccessException is only logged and then falls through to SERVER_ERROR, because it is
	 * neither HTTP exception type. With createLooper, a thread without a looper gets one for the toasts.
	 */
	public ErrorType onError(IAuthenticatedActivity ctx, AbstractSessionContext session, Exception e, boolean createLooper) {
		// Looper.prepare throws if the thread already has a looper, so the null check must come
		// first.
		if (createLooper && Looper.myLooper() == null) {
			Looper.prepare();
		}
		if (e instanceof SocketTimeoutException) {
			Log.i(TAG, "Socket timed out, switching to offline mode");
			return ErrorType.SOCKET_TIMEOUT;
		}
		if (e instanceof ResourceAccessException) {
			Log.i(TAG, String.format("ResourceAccessException caused by %s, switching to offline mode", e.getCause().getMessage()));
		}
		if (e instanceof HttpServerErrorException) {
			if (e.getCause() != null && e.getCause().getMessage() != null) {
				Log.i(TAG, "Http server error: " + e.getMessage() + " caused by " + (e.getCause() != null ? e.getCause().getMessage() : "unknown"));
			} else {
				Log.i(TAG, "Http server error: " + e.getMessage());
			}
			// Matching is by substring on the message, so when both status strings appear, the
			// forbidden check wins and the result is SESSION_EXPIRED.
			if (e.getMessage().contains(ServiceConstants.HTTP_STATUS_FORBIDDEN)) {
				Log.d(TAG, "Session expired HTTP client error: " + e.getMessage());
				return ErrorType.SESSION_EXPIRED;
			} else if (e.getMessage().contains(ServiceConstants.HTTP_STATUS_NOT_AVAILABLE)) {
				Log.d(TAG, "Maintenence HTTP server error: " + e.getMessage());
				Toast.makeText(ctx.asContext(), getMaintenanceError(ctx.asContext()), Toast.LENGTH_SHORT).show();
				Class<? extends Activity> offlineActivityClass = getOfflineActivityClass();
				if (offlineActivityClass != null) {
					// finish=true closes the failing activity, so back navigation does not return
					// to it. The session travels to the offline activity in the intent extras.
					ActivityHelper.startActivity(ctx.asActivity(), offlineActivityClass,  session, true);
				}
				return ErrorType.MAINTENANCE;
			}
		}
		// HttpClientErrorException and HttpServerErrorException are sibling types, so at most one
		// of the two branches runs for a given exception.
		if (e instanceof HttpClientErrorException) {
			if (e.getCause() != null && e.getCause().getMessage() != null) {
				Log.i(TAG, "Http client error: " + e.getMessage() + " caused by " + (e.getCause() != null ? e.getCause().getMessage() : "unknown"));
			} else {
				Log.i(TAG, "Http client error: " + e.getMessage());
			}
			if (e.getMessage().contains(ServiceConstants.HTTP_STATUS_FORBIDDEN)) {
				Log.d(TAG, "Session expired HTTP client error: " + e.getMessage());
				return ErrorType.SESSION_EXPIRED;
			} else if (e.getMessage().contains(ServiceConstants.HTTP_STATUS_NOT_AVAILABLE)) {
				Log.d(TAG, "Maintenence HTTP client error: " + e.getMessage());
				Toast.makeText(ctx.asContext(), getMaintenanceError(ctx.asContext()), Toast.LENGTH_SHORT).show();
				Class<? extends Activity> offlineActivityClass = getOfflineActivityClass();
				if (offlineActivityClass != null) {
					ActivityHelper.startActivity(ctx.asActivity(), offlineActivityClass, session, true);
				}
				return ErrorType.MAINTENANCE;
			}
		}
		
		// Reached for any exception not matched above, including HTTP errors whose message
		// contains neither status string. It is logged at warning level with its stack trace.
		Log.w(TAG, "Unknown server error: " + e.getMessage(), e);
		return ErrorType.SERVER_ERROR;
	}
}
