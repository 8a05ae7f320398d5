package hu.sellavel.taximost.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import hu.sellavel.taximost.ClientConstants;
import hu.sellavel.taximost.activity.TaxiOrderMap;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A {@link MapView} that reports long presses to an {@link OnLongpressListener}.
 *
 */
public class TaxiMapView extends MapView {

	private long lastTouchTime = -1;
	private long startTime = -1;
	private TaxiOrderMap map;
	private Timer longpressTimer;
	private OnLongpressListener longpressListener;
	private long releaseTime;
	private GeoPoint lastMapCenter;

	public TaxiMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This view must be inflated with a TaxiOrderMap as its context. Any other context throws
		// ClassCastException.
		map = (TaxiOrderMap) context;
	}

	public void setOnLongpressListener(OnLongpressListener l) {

		longpressListener = l; 
	}

	/**
	 * Checks for a long press, then passes the event on to MapView.
	 * */
	@Override
	public boolean onTouchEvent (MotionEvent event) {
		// Long-press tracking sees every event. The event still reaches MapView whatever the
		// tracking does.
		handleLongpress(event);
		return super.onTouchEvent( event);
	}

	private void interceptDoubleTap(MotionEvent ev) {
		final int action = ev.getAction();

		// only process downtouches
		if (action == MotionEvent.ACTION_DOWN) {

			// get the time when the user touched down
			long thisTime = System.currentTimeMillis();

			// if the user touched soon after they touched down last time, it's probably a double tap
			if ((thisTime - lastTouchTime) < 250) {

				// don't record that they touched for the double tap test
				lastTouchTime = -1;

			} else {

				// maybe the user double taps soon, so record when they touched this time 
				lastTouchTime = thisTime;
			}
		}   
	}

	/**
	 * Starts a 500 ms timer on touch down that notifies the listener with the touched location;
	 * the timer is cancelled when the map moves, the finger is lifted, the gesture is cancelled or
	 * more pointers touch.
	 */
	private void handleLongpress(final MotionEvent event) {

		// Each touch down starts a new 500 ms timer. Its task runs on the Timer's own thread, not
		// the UI thread. A listener must already be set, or the task throws NullPointerException.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The framework recycles the event after dispatch, so its coordinates are read now.
			final float x = event.getX(), y = event.getY();
			longpressTimer = new Timer();
			longpressTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					GeoPoint gp = null;
					if (x/y > 1) {
						gp = getProjection().fromPixels((int) x, (int) y);
					}else {
						gp = getProjection().fromPixels((int) x, (int)y);
					}  
					longpressListener.onLongpress(TaxiMapView.this, gp);  
				}
			}, ClientConstants.LONGPRESS_THRESHOLD);

			lastMapCenter = getMapCenter();
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {

			// Only a shift of the map center cancels the press. Finger jitter that does not pan
			// the map keeps the long press pending.
			if (!getMapCenter().equals(lastMapCenter)) {
				longpressTimer.cancel();
			}
			lastMapCenter = getMapCenter();
		}

		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			longpressTimer.cancel();
		}

		// A second pointer, as in a pinch zoom, cancels the pending long press.
		if(event.getPointerCount() > 1) {
			longpressTimer.cancel();
		}		 
	}

	public interface OnLongpressListener
	{

		public void onLongpress(MapView anonView, GeoPoint myGeopoint);

	}
}
