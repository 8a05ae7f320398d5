/*
 * Wraps Toast.makeText and show, so a message is displayed in one call for Toast.LENGTH_LONG or
 * Toast.LENGTH_SHORT.
 */
package hu.sellavel.common.android.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Displays long or short toasts.
 * 
 */
public class ToastHelper {

	public static void toastLong(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
	}
	
	public static void toastShort(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}
	
}
