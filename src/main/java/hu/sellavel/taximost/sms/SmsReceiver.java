/*
 * Handles incoming SMS broadcasts: each PDU in the "pdus" extra is decoded into an SmsMessage.
 * When its sender matches the configured sender name or canonical number, the body is parsed for a
 * four-digit code after a colon, and the code is stored on the TaxiApplication. Every decoded
 * message, matching or not, also triggers smsArrived on the application. The application is
 * reached by casting getApplicationContext() to TaxiApplication.
 */
package hu.sellavel.taximost.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import hu.sellavel.taximost.R;
import hu.sellavel.taximost.TaxiApplication;

public class SmsReceiver extends BroadcastReceiver {

	/**
	 * Receives SMS validation codes and stores them with the application.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(getClass().getSimpleName(), "Sms received in context: " + context.getClass().getName());
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			Object[] pdus = (Object[]) bundle.get("pdus");
			SmsMessage[] msgs = new SmsMessage[pdus.length];
			for (int i = 0; i < msgs.length; i++) {
				msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
				String sender = msgs[i].getOriginatingAddress();
				String msgBody = msgs[i].getMessageBody().toString();
				Log.i(getClass().getSimpleName(), "SMS from " + sender);
				if (isApplicationSms(context, sender)) {
					receiveValidationSms(context, msgBody);
				}
				// Runs for every message in the broadcast, including ones from other senders.
				getApplicationContext(context).smsArrived();
			}
		}
	}

	/**
	 * Accepts an exact match with the sms_sender string first. Otherwise it compares a normalized
	 * form against sms_sender_number: for example, "+12 (34) 5" loses its plus, spaces and
	 * parentheses to give "12345", then becomes "+12345".
	 */
	private boolean isApplicationSms(Context context, String sender) {
		if (sender.equals(context.getString(R.string.sms_sender))) {
			return true;
		} else {
			// strip plus sign and parentheses, then prefix with a single plus sign
			String canonical = "+" + sender.replace("+", "")
					.replace(" ", "").replace("(", "").replace(")", "");
			Log.i(SmsReceiver.class.getSimpleName(), "Checking number in canonical form: " + canonical);
			return canonical.equals(context.getString(R.string.sms_sender_number));
		}
	}

	/**
	 * Processes a validation SMS.
	 * 
	 * @return true on success, false otherwise
	 */
	private boolean receiveValidationSms(Context ctx, String body) {
		boolean result = false;
		// verification SMS body is in the format:
		// <text>: 0000
		String[] parts = body.split(":");
		// split drops trailing empty strings, so "Code:" gives one part and is rejected, while
		// "Code: 1234" gives "Code" and " 1234". A second colon also gives a part count other than
		// two.
		if (parts.length != 2) {
			Log.w(getClass().getSimpleName(), "Unknown SMS type: " + body);
			result = false;
		} else {
			try {
				String code = parts[1].trim();
				if (code.length() != 4) {
					Log.w(getClass().getSimpleName(),
							"Invalid validation code length: " + body);
					result = false;
				} else {
					// validate as number
					Integer.parseInt(code);
					// store with application
					getApplicationContext(ctx).storeValidationCode(code);
					result = true;
					Log.i(getClass().getSimpleName(), "Validation code stored");
				}
			} catch (NumberFormatException ex) {
				Log.w(getClass().getSimpleName(), "Invalid validation code: " + body);
				result = false;
			}
		}
		return result;
	}

	private static TaxiApplication getApplicationContext(Context ctx) {
		return (TaxiApplication) ctx.getApplicationContext();
	}
}
