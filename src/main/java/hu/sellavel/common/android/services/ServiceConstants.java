/*
 * Holds shared error text and HTTP status codes; the 503 string is derived from its int field in
 * the static block.
 */
package hu.sellavel.common.android.services;

public class ServiceConstants {
	
	public static final String ERROR_BAD_CREDENTIALS = "Bad credentials";
	public static final String HTTP_STATUS_FORBIDDEN = "403";
	public static final String HTTP_STATUS_NOT_AVAILABLE;
	public static int HTTP_STATUS_NOT_AVAILABLE_INT = 503;
	
	static {
		HTTP_STATUS_NOT_AVAILABLE = String.valueOf(HTTP_STATUS_NOT_AVAILABLE_INT);
	}
	
}
