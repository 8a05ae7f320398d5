/*
 * Switches the activity to the titlebar layout as its custom window title when the flag allows.
 * Then, if the myTitle view exists, it copies the activity title into it and paints the view two
 * levels above it with rgb(11, 11, 11).
 */
package hu.sellavel.taximost.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.TextView;

import hu.sellavel.taximost.R;

public class CustomTitle {

	/**
	 * Customizes window title by setting a new layout.
	 */
	public static void setupTitle(Activity activity, boolean customTitleSupported){
		if(customTitleSupported) {
			activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		}
	
		TextView myTitleText = (TextView) activity.findViewById(R.id.myTitle);
		if(myTitleText != null) {
		    myTitleText.setText(activity.getTitle());
		
		    ViewParent parent = myTitleText.getParent().getParent();
		    if(parent != null && parent instanceof View) {
		        // set background of title view
		        View parentView = (View) parent;
		        parentView.setBackgroundColor(Color.rgb(11, 11, 11));
		    }
		}
	}
}
