/*
 * Provides Android phone helpers. They read the line number, check connectivity, start calls
 * through intents, and pick one number from a comma-separated list. They also find an account name
 * that matches an email pattern and remove a leading plus sign from a number. The methods are
 * independent static calls; those that take a Context use it to look up system services or start
 * activities.
 */
package hu.sellavel.common.android.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.regex.Pattern;

public class TelephonyUtils {

	/** 
	 * @return the phone number (maybe empty) or null
	 */
	public static String getGSMNumber(Context ctx) {
		TelephonyManager tMgr =(TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String msisdn = tMgr.getLine1Number();
		return msisdn;
	}
	
	public static boolean isOnline(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network info means there is no active network, so the method returns
		// false.
		return cm.getActiveNetworkInfo() != null ? cm.getActiveNetworkInfo().isConnectedOrConnecting() : false;
	}
	
	public static void call(Context ctx, String phone) {
		// A null or blank number is logged and ignored, so no intent is started with a bare "tel:"
		// URI.
		if (phone == null || phone.trim().length() == 0) {
			Log.w(TelephonyUtils.class.getSimpleName(), "Phone number was empty");
			return;
		}
		
		// ACTION_CALL places the call at once. callEmergency instead uses ACTION_DIAL, which only
		// opens the dialer with the number filled in.
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:" + phone));
		ctx.startActivity(callIntent);
	}

	public static void callEmergency(Context ctx, String phone) {
		if (phone == null || phone.trim().length() == 0) {
			Log.w(TelephonyUtils.class.getSimpleName(), "Phone number was empty");
			return;
		}
				
		Intent callIntent = new Intent(Intent.ACTION_DIAL);
		callIntent.setData(Uri.parse("tel:" + phone));
		ctx.startActivity(callIntent);
	}

	public static String findSuitablePhoneNumber(String phones, String yourPhone) {
		if (phones == null || phones.trim().length() == 0) return null;
		
		String result = null;
		// Entries are not trimmed, so "123, 456" gives " 456" with a leading space, and that entry
		// can never match the prefix check.
		String[] phoneList = phones.split(",");
		if (phoneList.length == 1) return phoneList[0];
		
		if (yourPhone != null) {
			// prefer a number sharing the first five digits (network prefix) with the own number
			String ownerNetworkPrefix = yourPhone.substring(0, Math.min(5, yourPhone.length()));
			for (String phone : phoneList) {
				if (phone.startsWith(ownerNetworkPrefix)) {
					result = phone;
					break;
				}
			}
		}
		
		if (result == null) result = phoneList[0];
		return result;
	}

	public static String getPrimaryEmailAddress(Context ctx, Pattern emailPattern) {
		AccountManager manager = AccountManager.get(ctx); 
		Account[] accounts = manager.getAccounts(); 
		for (Account account: accounts) { 
		  // Accounts are checked in the order getAccounts returns them. The first name that the
		  // pattern matches in full is returned, or null if none matches.
		  if (emailPattern.matcher(account.name).matches()) 
		    return account.name; 
		} 

		return null;
	}
	
	public static void traceAccounts(Context ctx) {
		AccountManager manager = AccountManager.get(ctx); 
		Account[] accounts = manager.getAccounts();
		if (accounts != null) {
			for (Account account: accounts) { 
			  Log.d(TelephonyUtils.class.getSimpleName(), String.format("Account: %s [%s]", account.name, account.type));
			} 
		}
	}
	
	public static String stripPhoneNumber(String phone) {
		if (phone == null) return null;
		
		if (phone.startsWith("+")) {
			// Only one leading plus sign is removed; spaces and other formatting are kept.
			phone = phone.substring("+".length(), phone.length());
		}
		return phone;
	}
	
	public static String completePhoneNumber(String phone) {
		if (phone == null) return null;
		else if ("".equals(phone)) return "";

		return phone;
	}
}
