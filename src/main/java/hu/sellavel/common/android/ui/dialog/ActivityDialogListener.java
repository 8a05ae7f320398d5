package hu.sellavel.common.android.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Listener for dialog buttons having access to the launching activity.
 * 
 *
 */
public abstract class ActivityDialogListener implements
		DialogInterface.OnClickListener {

	/**
	 * The host activity, which subclasses use to start activities or intents.
	 */
	protected Activity activity;

	public ActivityDialogListener(Activity host) {
		this.activity = host;
	}
}
