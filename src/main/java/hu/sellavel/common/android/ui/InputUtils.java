/*
 * Shows and hides the soft keyboard through the InputMethodManager system service. Each method
 * uses the window token of the focused view of an activity or dialog, or of a given EditText.
 */
package hu.sellavel.common.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * UI Helper functions
 * 
 */
public class InputUtils {

	public static void hideSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View currentFocus = activity.getWindow().getCurrentFocus();
		// Without a focused view there is no window token to act on, so nothing is hidden.
		if (currentFocus != null) {
			imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
		}
	}
	
	public static void showSoftInput(Context ctx, Dialog dialog) {
		InputMethodManager inputMethodManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		View focusableView = dialog.getCurrentFocus();
		if (focusableView != null) {
			// This toggles the keyboard, so an already shown keyboard is hidden instead; when
			// shown, SHOW_FORCED keeps it up until it is explicitly hidden.
			inputMethodManager.toggleSoftInputFromWindow(focusableView.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
		}
		
	}

	public static void hideSoftInputDialog(Context ctx, Dialog dialog) {
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		View currentFocus = dialog.getWindow().getCurrentFocus();
		if (currentFocus != null) {
			imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
		}
	}

	public static void hideSoftInputOfEditText(Activity activity, EditText editText) {
	    InputMethodManager inputManager = (InputMethodManager)          
	            activity.getSystemService(Context.INPUT_METHOD_SERVICE); 
	  
	    // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
	    inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 
	            InputMethodManager.HIDE_NOT_ALWAYS); 
	} 
}
