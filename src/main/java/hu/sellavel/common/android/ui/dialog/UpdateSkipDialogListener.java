/*
 * Dialog button listener that runs when the user skips an update. It starts the given splash
 * activity and passes along the session context taken from the activity at construction.
 */
package hu.sellavel.common.android.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import hu.sellavel.common.android.activity.AbstractSessionContext;
import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.common.android.activity.BaseActivity;

/**
 * Starts the specified splash activity.
 * 
 *
 */
public class UpdateSkipDialogListener extends ActivityDialogListener {

	private AbstractSessionContext session;
	
	private Class<? extends Activity> splashActivityClass;

	/**
	 * Invoked when the user decides to skip an optional update.
	 * 
	 * @param activity
	 * @param splashActivity
	 */
	public UpdateSkipDialogListener(BaseActivity activity, Class<? extends Activity> splashActivity) {
		super(activity);
		// The session is read once, here, so the listener keeps this object even if the activity
		// later switches to another one.
		session = activity.getSessionContext();
		splashActivityClass = splashActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.d(this.getClass().getSimpleName(), "Update skipped");
		// Checked at click time rather than at construction, so a null class only fails when the
		// button is pressed.
		if (splashActivityClass == null) {
			throw new IllegalStateException("No splash activity defined");
		}
		ActivityHelper.startActivity(activity, this.splashActivityClass, session, true);
	}

}
