/*
 * Startup screen that runs a background version check, showing a progress animation and text. Both
 * onCreate and onResume set the JVM default time zone to CET before anything else. onResume
 * restarts the check each time. showRetry stops the animation and swaps the progress text for a
 * retry button. Clicking that button hides the button and runs checkVersion again.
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
import hu.sellavel.taximost.async.auth.VersionCheckerTask;

import java.util.TimeZone;

public class VersionActivity extends AbstractTaxiActivity {
		
		private ImageButton retryButton;
		private LinearLayout retryButtonLayout;
		
		@Override
		protected int getViewId() {
			return R.layout.main;
		}
		
		@Override
		protected void onResume() {
			// Any animation left over from an earlier check is stopped, because checkVersion
			// starts it again below.
			ProgressHelper.stopAnimation(progressBar);
			loadSession();
			//make sure the default timezone is CET
			TimeZone.setDefault(TimeZone.getTimeZone("CET"));
			// The check starts before super.onResume. Each resume and each retry click starts a
			// new VersionCheckerTask.
			checkVersion();
			super.onResume();
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);
			
			//make sure the default timezone is CET
			TimeZone.setDefault(TimeZone.getTimeZone("CET"));
			
			// progressBar and progressText are inherited fields. They must be found here, before
			// onResume's checkVersion uses them.
			progressBar = (ProgressBar) findViewById(R.id.mainProgressBar);
			progressText = (TextView) findViewById(R.id.mainProgressText);
			retryButton = (ImageButton) findViewById(R.id.splash_retry);
			retryButtonLayout = (LinearLayout) findViewById(R.id.splash_retry_layout);
			
			retryButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					retryButtonLayout.setVisibility(View.GONE);
					progressText.setVisibility(View.VISIBLE);
					checkVersion();
				}
			});
			
			// The retry controls stay hidden until showRetry is called.
			retryButtonLayout.setVisibility(View.GONE);
		}
		
		protected void checkVersion() {

			progressText.setText(R.string.version_check_in_progress);
			ProgressHelper.startAnimation(progressBar);
			
			VersionCheckerTask t = new VersionCheckerTask(this);
			t.start();
		}

		public void showRetry() {
			ProgressHelper.stopAnimation(progressBar);
			retryButtonLayout.setVisibility(View.VISIBLE);
			// The text is cleared as well as hidden. When a retry click shows it again,
			// checkVersion immediately sets the in-progress message.
			progressText.setText("");
			progressText.setVisibility(View.GONE);
		}
	}
