/*
 * Adds an optional next button whose click calls the subclass's next().
 */
package hu.sellavel.taximost.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public abstract class AbstractTaxiNextActivity extends AbstractTaxiActivity {

	protected ImageButton nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// An id of 0 means the screen has no next button; a view that is not found is also
		// skipped, leaving nextButton null.
		if (getNextButtonId() != 0) {
			this.nextButton = (ImageButton) findViewById(getNextButtonId());
			if (nextButton != null) {
				nextButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						next();
					}
				});
			}
		}
	}

	protected abstract void next();

	protected abstract int getNextButtonId();
}
