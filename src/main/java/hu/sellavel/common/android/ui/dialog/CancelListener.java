/*
 * View click listener that dismisses the dialog passed to its constructor, whichever view was
 * clicked.
 */
package hu.sellavel.common.android.ui.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog.
 * 
 *
 */
public class CancelListener implements View.OnClickListener {

	private Dialog dialog;

	public CancelListener(Dialog cancelDialog) {
		this.dialog = cancelDialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}

}
