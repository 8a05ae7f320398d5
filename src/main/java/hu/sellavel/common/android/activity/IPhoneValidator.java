/*
 * Minimal view of an activity needed for phone validation: access to string resources and to the
 * current session.
 */
package hu.sellavel.common.android.activity;

public interface IPhoneValidator {	
	String getString(int id);
	AbstractSessionContext getSessionContext();
}
