/*
 * Opens the notification shade from the app by calling a hidden StatusBarManager method through
 * reflection; everything happens in one static call and nothing is returned to the caller.
 */
package hu.sellavel.common.android.ui;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Expands the notification shade. The status bar service has no public API for it, so it is called
 * by reflection; this needs the EXPAND_STATUS_BAR permission. Any failure is only logged.
 */
public class StatusBarHelper {

	public static void showStatusBar(Context ctx) {
		try {
			// The service is looked up by its literal name, and the class is loaded by name, since
			// neither is public API.
			Object service = ctx.getSystemService("statusbar");
			Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
			// The method was renamed in API 17, so the name is chosen by the running SDK level.
			Method expand = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? statusBarManager.getMethod("expandNotificationsPanel")
					: statusBarManager.getMethod("expand");
			expand.invoke(service);
		} catch (Exception e) {
			Log.w(StatusBarHelper.class.getSimpleName(), "Failed to show the status bar", e);
		}
	}
}
