/*
 * Host contract for rating: it supplies the session and a Context, shows a progress dialog on
 * request, and is told of a successful RatingData.
 */
package hu.sellavel.taximost.activity;

import android.app.ProgressDialog;
import android.content.Context;

import hu.sellavel.common.android.activity.AbstractSessionContext;
import hu.sellavel.taximost.services.v2.model.RatingData;

public interface IRatingActivity {
	AbstractSessionContext getSessionContext();
	Context asContext();
	ProgressDialog showProgressDialog(String text);
	void ratingSucceeded(RatingData rating);
}
