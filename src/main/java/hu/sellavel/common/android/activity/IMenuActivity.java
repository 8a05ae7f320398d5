/*
 * Actions that a menu can trigger on the hosting activity. BaseActivity.checkInternet also calls
 * toOfflineMode when the device is offline.
 */
package hu.sellavel.common.android.activity;

public interface IMenuActivity {
	
	public AbstractSessionContext getSessionContext();
		
	public void toOfflineMode();
	
	public void logout();
	
	public void register();

}
