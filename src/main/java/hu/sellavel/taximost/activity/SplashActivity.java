/*
 * Startup screen that shows progress while it runs the inherited checkInternetAndAuth, and swaps
 * in a retry button through the noInternet hook. onCreate binds the widgets and hides the retry
 * row. onResume reloads the session and repeats the check each time the screen comes back. The
 * retry button hides itself and runs the check again.
 */
package hu.sellavel.taximost.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import hu.sellavel.common.android.ui.ProgressHelper;
import hu.sellavel.taximost.R;

import java.util.TimeZone;

public class SplashActivity extends AbstractTaxiActivity {

	private ImageButton retryButton;
	private LinearLayout retryButtonLayout;

	@Override
	protected int getViewId() {
		return R.layout.main;
	}

	@Override
	protected void onResume() {
		ProgressHelper.stopAnimation(this.progressBar);
		loadSession();
		// TimeZone.setDefault is process-wide, so every later default-zone Date conversion in the
		// app uses CET; it is set in onCreate too, and both run before the check.
		TimeZone.setDefault(TimeZone.getTimeZone("CET"));
		checkInternetAndAuth();
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TimeZone.setDefault(TimeZone.getTimeZone("CET"));

		// load widgets
		this.progressBar = (ProgressBar) findViewById(R.id.mainProgressBar);
		this.progressText = (TextView) findViewById(R.id.mainProgressText);
		this.retryButton = (ImageButton) findViewById(R.id.splash_retry);
		this.retryButtonLayout = (LinearLayout) findViewById(R.id.splash_retry_layout);

		// react to retry button
		this.retryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Undoes showRetry: hides the retry row and shows the progress text again before
				// rechecking.
				SplashActivity.this.retryButtonLayout
						.setVisibility(View.GONE);
				SplashActivity.this.progressText.setVisibility(View.VISIBLE);
				checkInternetAndAuth();
			}
		});

		this.retryButtonLayout.setVisibility(View.GONE);
	}

	/** Shows the retry button to the user. */
	public void showRetry() {
		// Progress text is cleared and hidden so only the retry row is visible; the retry click
		// listener makes it visible again.
		ProgressHelper.stopAnimation(this.progressBar);
		this.retryButtonLayout.setVisibility(View.VISIBLE);
		this.progressText.setText("");
		this.progressText.setVisibility(View.GONE);
	}

	@Override
	public void noInternet() {
		// show the retry button
		showRetry();
	}
}
