/*
 * Common activity base. onCreate inflates the subclass layout, optionally applies an asset font to
 * every TextView in the view tree, and then creates the error handler that later callbacks use. It
 * implements IAuthenticatedActivity by returning itself as both Activity and Context, and sends
 * failed Google logins to an activity chosen by the subclass. Subclasses must assign progressBar
 * and progressText; the progress setters ignore calls while those fields are null.
 */
package hu.sellavel.common.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import hu.sellavel.common.android.entities.security.IAuthResult;
import hu.sellavel.common.android.ui.ProgressHelper;
import hu.sellavel.common.android.util.TelephonyUtils;

public abstract class BaseActivity extends Activity implements IMenuActivity, IAuthenticatedActivity {
    
	protected static final int PROGRESS_DIALOG = 0;
	protected ProgressBar progressBar;
	protected TextView progressText;
	protected ProgressDialog progressDialog;
	protected AbstractErrorHandler errorHandler;

	// override in Activity to load layout
	protected abstract int getViewId();
	
	protected abstract AbstractErrorHandler createErrorHandler();
	
	protected abstract Class<? extends Activity> getLoginErrorTargetActivityClass();
	
	protected abstract String getFontName();

	protected abstract void showNoInternetToast();

	/**
	 * Walks the view tree depth first. ViewGroup is tested before TextView, so only leaf TextViews
	 * get the typeface, and each one gets a new Typeface loaded from assets. Every recursive call
	 * has its own try, so a failure such as a missing font asset is logged at the failing view and
	 * its siblings are still processed.
	 */
	protected void overrideFonts( final Context context, final View v, String font ) {
	    try {
	        if (v instanceof ViewGroup) {
	        	ViewGroup vg = (ViewGroup) v;
	            for (int i = 0; i < vg.getChildCount(); i++) {
	                View child = vg.getChildAt(i);
	                overrideFonts(context, child, font);
	            }
	        } else if (v instanceof TextView ) {
	            ((TextView) v).setTypeface(Typeface.createFromAsset( context.getAssets(), font));
	            Log.d( getClass().getSimpleName(), "Text view font set to: " + font );
	        }
	    } catch (Exception e) {
	    	Log.e( getClass().getSimpleName(), "Failed to override fonts", e );
	    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( getViewId() );
		View v = findViewById( android.R.id.content );
		if ( getFontName() != null ) {
			overrideFonts( this, v, getFontName() );
		}
		// Created after the content view is set. errorHandler stays null until onCreate has run,
		// and googleAuthFailed dereferences it.
		errorHandler = createErrorHandler();
	}
	
	@Override
	public ProgressBar getProgressBar() {
		return progressBar;
	}

	@Override
	public void setProgressText( String text ) {
		if(progressText != null) {
			progressText.setText(text);
		}
	}
	
	public void setProgressTextId( int id ) {
		if(progressText != null) {
			progressText.setText(id);
		}
	}
	
	public ProgressDialog getProgressDialog() {
		return progressDialog;
	}
	
	@Override
	public Activity asActivity() {
		return this;
	}
	
	@Override
	public Context asContext() {
		return this;
	}
	
	/**
	 * Returns false after showing the toast and switching to offline mode, and that result lets
	 * callers skip the network request.
	 */
	protected boolean checkInternet() {
		if (!TelephonyUtils.isOnline( this )) {
			showNoInternetToast();
			toOfflineMode();
			return false;
		}
		return true;
	}

	public void googleAuthFailed( IAuthResult res) {
		Class<? extends Activity> targetActivityClass = this.getLoginErrorTargetActivityClass();
		if (targetActivityClass != null) {
			// Navigation happens before the error handler runs. With finish=true, this activity is
			// already finishing when handleGoogleError receives it as its context.
			ActivityHelper.startActivity( this, targetActivityClass, this.getSessionContext(), true );
		}
		errorHandler.handleGoogleError(this, res);
		if ( progressBar != null ) {
			ProgressHelper.stopAnimation( progressBar );
		}
	}
	
}
