/*
 * Static helpers that let every screen share one options menu. createOptionsMenu inflates it,
 * refresh switches between the logout and new-user items by session state, and
 * onOptionsItemSelected sends a tap either to another screen or back to the activity through
 * IMenuActivity. setTitleBarColor stands apart and recolours the area behind the window's title.
 */
package hu.sellavel.taximost.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;

import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.common.android.activity.IMenuActivity;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.activity.SessionContext;
import hu.sellavel.taximost.activity.TaxiMainActivity;
import hu.sellavel.taximost.activity.Tutorial;

/**
 * The options menu shared by the app's screens. Every activity using it implements IMenuActivity.
 */
public class MenuHelper {

	/**
	 * Must run before refresh, whose findItem calls need the inflated options_logout and
	 * options_newuser items.
	 */
	public static void createOptionsMenu(Activity activity, Menu menu) {
		activity.getMenuInflater().inflate(R.menu.options_menu, menu);
	}

	/**
	 * Returns true when the item was handled here. Home and help open their screens with the
	 * activity's session; new user and logout are left to the activity.
	 */
	public static boolean onOptionsItemSelected(Activity activity, MenuItem item) {
		// The cast throws ClassCastException for an activity that does not implement
		// IMenuActivity, even when the item id is unknown.
		IMenuActivity menuActivity = (IMenuActivity) activity;
		switch (item.getItemId()) {
		case R.id.options_home:
			ActivityHelper.startActivity(activity, TaxiMainActivity.class, menuActivity.getSessionContext());
			return true;
		case R.id.options_newuser:
			menuActivity.register();
			return true;
		case R.id.options_help:
			ActivityHelper.startActivity(activity, Tutorial.class, menuActivity.getSessionContext());
			return true;
		case R.id.options_logout:
			menuActivity.logout();
			return true;
		default:
			// False lets the activity's own handling or the default handling deal with items that
			// are not in this menu.
			return false;
		}
	}

	/**
	 * Signed in, the menu offers logout; otherwise new user. A null session counts as signed out.
	 */
	public static void refresh(SessionContext sessionContext, Menu menu) {
		boolean authenticated = sessionContext != null && sessionContext.isAuthenticated();
		// Exactly one of the two items is visible at a time.
		menu.findItem(R.id.options_logout).setVisible(authenticated);
		menu.findItem(R.id.options_newuser).setVisible(!authenticated);
	}

	/**
	 * Colours the parent of the window's standard title view. Does nothing when the window has no
	 * such view.
	 */
	public static void setTitleBarColor(Activity activity, int r, int g, int b) {
		View titleView = activity.getWindow().findViewById(android.R.id.title);
		if (titleView != null) {
			ViewParent parent = titleView.getParent();
			if (parent != null && parent instanceof View) {
				View parentView = (View) parent;
				// Color.rgb builds an opaque colour from components expected in 0..255, so (0,
				// 128, 255) gives 0xFF0080FF.
				parentView.setBackgroundColor(Color.rgb(r, g, b));
			}
		}
	}
}
