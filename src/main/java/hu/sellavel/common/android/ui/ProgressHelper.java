package hu.sellavel.common.android.ui;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;

public class ProgressHelper {

	/**
	 * Stops the progress animation and hides the progress icon.
	 * 
	 * @param progressIcon
	 */
	public static void stopAnimation(ProgressBar progressIcon) {
		Log.d(ProgressHelper.class.getSimpleName(), "Stopping progress animation");

		progressIcon.clearAnimation();
		// INVISIBLE rather than GONE, so the icon keeps its space in the layout.
		progressIcon.setVisibility(View.INVISIBLE);
	}

	/**
	 * Starts the progress icon animation of the progress icon.
	 * @param progressIcon
	 */
	public static void startAnimation(ProgressBar progressIcon) {
		progressIcon.setVisibility(View.VISIBLE);
		// Turns once a second around the view's top-left corner, until stopAnimation clears it.
		RotateAnimation rotation = new RotateAnimation(0, 360f);
		rotation.setDuration(1000);
		rotation.setRepeatCount(Animation.INFINITE);
		progressIcon.startAnimation(rotation);
	}
	
	/**
	 * Initializes the progress indicator. Stops all animations.
	 * @param progressIcon
	 */
	public static void init(ProgressBar progressIcon) {
		// Unlike stopAnimation, this leaves visibility unchanged.
		progressIcon.clearAnimation();
	}
	
	
}
