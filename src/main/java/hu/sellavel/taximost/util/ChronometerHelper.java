package hu.sellavel.taximost.util;

import android.os.SystemClock;
import android.util.Log;
import android.widget.Chronometer;

import hu.sellavel.taximost.R;
import hu.sellavel.taximost.entities.taxi.TaxiOrder;

import java.util.Date;

/**
 * Helpers for the order elapsed-time chronometer, which is capped at CHRONOMETER_MAX_SEC.
 */
public class ChronometerHelper {

	/**
	 * One hour in seconds. Callers compare it with millisecond values, so it is multiplied by 1000
	 * (3,600,000 ms).
	 */
	private static final int CHRONOMETER_MAX_SEC = 3600;
	
	/**
	 * Calculates the offset between client date and server date.
	 *
	 * @param clientDate the client date
	 * @param serverDate the server date
	 * @return the SystemClock elapsedRealTime value for the chronometer
	 * 	base to display the time difference
	 */
	public static long getServerDateDiff(Date clientDate, Date serverDate) {
		// Example: if the server date is 90 s later than the client date, diff is 90000 and the
		// base lands 90 s in the past, so the chronometer starts at 1:30. If the server date is
		// earlier, diff is negative and the base lands in the future.
		long diff = serverDate.getTime() - clientDate.getTime();
		return SystemClock.elapsedRealtime() - diff;
	}
	
	/**
	 * Checks if the confirmDate has been received from the server.
	 *
	 * @param order the order provided by the server
	 * @return true if confirmDate has been arrived, false otherwise
	 */
	public static boolean isConfirmDateDiffDisplayed(TaxiOrder order) {
		return order != null && order.getConfirmDate() != null;
	}
	
	/**
	 * Stops the chronometer if the elapsed time is greater than
	 *  {@link #CHRONOMETER_MAX_SEC}.
	 *
	 * @param chr the Chronometer widget
	 * @param elapsed the difference between the current time and the date that
	 * 	is represented by the chronomter
	 */
	public static void stopIfNecessary(Chronometer chr, long elapsed) {
		// elapsed is in milliseconds. The comparison is strict, so exactly 3,600,000 ms keeps the
		// chronometer running.
		if (elapsed > CHRONOMETER_MAX_SEC * 1000) {
			Log.i(ChronometerHelper.class.getSimpleName(), "Stopping Chronometer: " + chr.getId());
			chr.stop();
		}
	}

	/**
	 * Checks whether the time elapsed since the chronometer base is
	 *  greater than CHRONOMETER_MAX_SEC.
	 *
	 * @param c the chronometer (with the right base set)
	 * @return true if the elapsed time is greater than
	 *  CHRONOMETER_MAX_SEC, false otherwise
	 */
	public static boolean shouldChronometerStart(Chronometer c) {
		// True only when more than 3,600,000 ms have passed since the base. Exactly one hour gives
		// false.
		return SystemClock.elapsedRealtime() - c.getBase() 
			> CHRONOMETER_MAX_SEC * 1000;
	}

	/**
	 * Returns which date label should be used.
	 *
	 * @param order the order provided by the server
	 * @return the id of the string to be used as label
	 */
	public static int getConfirmDiffLabel(TaxiOrder order) {
		int label;
		// order and its status must be non-null. A switch on a null enum throws
		// NullPointerException.
		switch (order.getStatus()) {
			case TAKEN: label = R.string.order_time_elapsed_accepted; break;
			case CANCELLED:
			case CANCELLED_AFTER_ACCEPT: label = R.string.order_time_elapsed_cancelled; break;
			case REJECTED: label = R.string.order_time_elapsed_rejected; break;
			// Every other status uses the generic label.
			default: label = R.string.order_time_elapsed; break;
		}
		return label;
	}
	
	/**
	 * Returns which date should be used as base time for calculation.
	 *
	 * @param order the order provided by the server
	 * @return the date the order has been taken, rejected or cancelled if
	 * 	available, the confirm date otherwise
	 */
	public static Date getOrderActualDate(TaxiOrder order) {
		// Uses the same status grouping as getConfirmDiffLabel, so the label and the date shown
		// with it agree.
		switch (order.getStatus()) {
			case TAKEN: {
				if (order.getAcceptDate() != null) {
					return order.getAcceptDate();
				}
			} break;
			case CANCELLED:
			case CANCELLED_AFTER_ACCEPT: {
				if (order.getCancelDate() != null) {
					return order.getCancelDate();
				}
			} break;
			case REJECTED: {
				if (order.getRejectDate() != null) {
					return order.getRejectDate();
				}
			} break;
		}
		
		// Reached for other statuses or when the status-specific date is null. May return null if
		// confirmDate is missing too.
		return order.getConfirmDate();
	} 
}
