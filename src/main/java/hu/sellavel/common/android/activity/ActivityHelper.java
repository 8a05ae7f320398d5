/*
 * Static navigation helpers that pass data between activities as serializable intent extras.
 * createIntent stores the session under "orderForm", and loadSession reads it back from there. A
 * single arbitrary value uses the "parameter" key, written by startActivityWithParameter and read
 * by loadActivityParameter. Both readers return null when the intent carries no extras.
 */
package hu.sellavel.common.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.Serializable;

public class ActivityHelper {

	/**
	 * Request code passed by startActivityForResult; the caller's onActivityResult receives it as
	 * requestCode.
	 */
	public static final int RESULT_CODE_FINISH = 2;
	
	private static final String TAG = ActivityHelper.class.getSimpleName();
	
	public static void startActivity( Activity ctx, Class<? extends Activity> activityClass, AbstractSessionContext session ) {
		startActivity( ctx, activityClass, session, false );
	}

	/**
	 * finish runs after startActivity, so the new activity is launched before this one is torn
	 * down.
	 */
	public static void startActivity( Activity ctx, Class<? extends Activity> activityClass, AbstractSessionContext session, boolean finish ) {
		Intent intent = createIntent(ctx, activityClass, session);
		ctx.startActivity( intent );
		if ( finish ) {
			Log.d( ActivityHelper.class.getSimpleName(), "Finishing activity: " + ctx.getClass().getName() );
			ctx.finish();
		}
	}
	
	public static void startActivityNewTask( Activity ctx, Class<? extends Activity> activityClass, AbstractSessionContext session ) {
		Intent intent = createIntent(ctx, activityClass, session);
		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity( intent );
	}
	
	public static void startActivityClearTask( Activity ctx, Class<? extends Activity> activityClass, AbstractSessionContext session ) {
		Intent intent = createIntent(ctx, activityClass, session);
		// The two flags are distinct bits, so adding them gives the same value as OR-ing them.
		// CLEAR_TOP removes any activities above an existing instance of the target in its task.
		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ctx.startActivity( intent );
	}

	private static Intent createIntent( Activity ctx, Class<? extends Activity> activityClass, AbstractSessionContext session ) {
		// The timing covers only building the Intent and Bundle. The session itself is serialized
		// later, when the intent is parcelled for delivery.
		long start = System.currentTimeMillis();
		Intent intent = new Intent(ctx, activityClass);
		Bundle b = new Bundle();
		b.putSerializable("orderForm", session);
		intent.putExtras( b );
		long end = System.currentTimeMillis();
		Log.d(TAG, String.format( "Intent %s created in %d ms", activityClass.getSimpleName(), end - start ));
		return intent;
	}

	public static void startActivityForResult( Activity ctx, Class<? extends Activity> activityClass, AbstractSessionContext session ) {
		Intent intent = createIntent( ctx, activityClass, session );		
		
		ctx.startActivityForResult(intent, RESULT_CODE_FINISH );
	}

	public static AbstractSessionContext loadSession( Activity activity ) {
		// The cast assumes createIntent wrote the extra. If the key is missing, the result is
		// null.
		return activity.getIntent().getExtras() != null ? (AbstractSessionContext) activity.getIntent().getExtras().getSerializable("orderForm") : null;
	}

	public static void startActivityWithParameter( Activity activity, Class<? extends Activity> nextActivityClass, Serializable parameter, boolean finish ) {
		Intent intent = new Intent( activity, nextActivityClass );
		// Unlike startActivity, this finishes the current activity before the new one is started.
		if ( finish ) {
			Log.d( ActivityHelper.class.getSimpleName(), "Finishing activity: " + activity.getClass().getName() );
			activity.finish();
		}
		Bundle b = new Bundle();
		b.putSerializable("parameter", parameter );
		intent.putExtras( b );
		activity.startActivity( intent );
	}
	
	public static Serializable loadActivityParameter( Activity activity ) {
		return activity.getIntent().getExtras() != null ? activity.getIntent().getExtras().getSerializable("parameter") : null;
	}


}
