package hu.sellavel.common.android.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import hu.sellavel.common.android.version.VersionChecker;

/**
 * Opens the Google Play Store page of the defined application.
 * 
 *
 */
public class UpdateConfirmDialogListener extends ActivityDialogListener {

	private int googlePlayUrlId;
	
	/**
	 * Uses the supplied url id from resources. The URL should contain the portion after https://play.google.com/store/apps/details?id=
	 * 
	 * @param activity
	 * @param googlePlayUrlId
	 */
	public UpdateConfirmDialogListener(Activity activity, int googlePlayUrlId) {
		super(activity);
		// A string resource id, not the URL itself. It is passed unchanged to VersionChecker on
		// every click.
		this.googlePlayUrlId = googlePlayUrlId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Runs for any button this listener is attached to. which is ignored.
		VersionChecker.openGooglePlay(this.activity, this.googlePlayUrlId);
	}

}
