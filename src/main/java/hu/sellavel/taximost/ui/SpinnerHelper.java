/*
 * Gives a spinner a new ArrayAdapter over a string array, replacing any adapter it had.
 */
package hu.sellavel.taximost.ui;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * Fills spinners with plain text items.
 */
public class SpinnerHelper {

	/**
	 * Sets a new adapter over the given texts, so the spinner's positions are the array's indexes.
	 */
	public static void addAdapter(Activity activity, Spinner spinner, String[] values) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, values);
		// A separate layout for the opened list; without it the drop-down rows would reuse the
		// compact closed-state layout.
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}
}
