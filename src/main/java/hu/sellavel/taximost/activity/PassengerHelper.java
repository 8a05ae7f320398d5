/*
 * Picks the passenger name and contact phone for an order: a value already on the session's order
 * form is used first, then the signed-in user's own, and null when nobody is signed in.
 */
package hu.sellavel.taximost.activity;

public class PassengerHelper {

	public static String getPassengerName(SessionContext sessionContext) {
		return sessionContext.getOrderForm().getOrder().getPassengerName() != null ? 
				sessionContext.getOrderForm().getOrder().getPassengerName() : sessionContext.getCurrentAuthentication() != null ? sessionContext.getCurrentAuthentication().getFullName() : null;
	}
	
	public static String getPhoneNumber(SessionContext sessionContext) {
		// Unlike the name, a phone of only whitespace counts as missing, so "  " falls back to the
		// user's number.
		return sessionContext.getOrderForm().getOrder().getContactPhone() != null && sessionContext.getOrderForm().getOrder().getContactPhone().trim().length() > 0 ?
				sessionContext.getOrderForm().getOrder().getContactPhone() : sessionContext.getCurrentAuthentication() != null ? sessionContext.getCurrentAuthentication().getPhoneNumber() : null;
	}
	
}
