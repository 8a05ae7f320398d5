package hu.sellavel.common.android.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.TextView;

/**
 * Setup the custom title bar.
 * 
 *
 */
public class CustomTitle {

	/**
	 * Configures the activity's title bar with a custom design.
	 * 
	 * @param act
	 * @param customTitleSupported
	 * @param titleBarId
	 * @param myTitleId
	 */
	public static void setupTitle(Activity act, boolean customTitleSupported, int titleBarId, int myTitleId) {
		if (customTitleSupported) {
			Window mainWindow = act.getWindow();
			// The custom layout is applied only when the caller reports that the feature was
			// granted.
			mainWindow.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, titleBarId);
		}
		
		TextView myTitleText = (TextView) act.findViewById(myTitleId);
		if (myTitleText != null) {
			myTitleText.setText(act.getTitle());
		} else {
			// With no title view in the layout, the background is left as it is.
			return;
		}
		
		// Paints the grandparent of the title text near-black, at rgb(11, 11, 11).
		ViewParent parent = myTitleText.getParent().getParent();
		if (parent != null && parent instanceof View) {
			View parentView = (View) parent;
			parentView.setBackgroundColor(Color.rgb(11, 11, 11));
		}
	}
	
	
}
