/*
 * Saves the profile through Profile.doSave on AsyncTask's background thread and reports the
 * outcome on the UI thread with a toast. profileSaved is called only on success. The Profile
 * activity's progress bar animation is stopped whenever onPostExecute runs.
 */
package hu.sellavel.taximost.async;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import hu.sellavel.common.android.ui.ProgressHelper;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.activity.ErrorHandler;
import hu.sellavel.taximost.activity.Profile;
import hu.sellavel.taximost.activity.SessionContext;
import hu.sellavel.taximost.entities.security.RegisterResult;

public class SaveProfileTask extends AsyncTask<Void, Void, RegisterResult> {
    
    private Profile context;
    private SessionContext session;    
    private ErrorHandler errorHandler;
    
    public SaveProfileTask(Profile ctx) {
        this.context = ctx;
        session = context.getSessionContext();
        errorHandler = new ErrorHandler();
    }

    @Override
    protected RegisterResult doInBackground(Void... params) {
        RegisterResult result;
        try {
            // Exceptions are logged, reported through ErrorHandler and turned into null, which
            // onPostExecute treats as a failure.
            result = context.doSave();
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Failed to save profile", e);
            errorHandler.onError(context, session, e, false);
            result = null;
        }
        return result;
    }

    @Override
    protected void onPostExecute(RegisterResult result) {
        // Success needs all three: a result, no error in it and a user. Anything else, including
        // the null that follows an exception, shows the error toast.
        if (result != null && result.getError() == null
                && result.getUser() != null) {
            Log.i(this.getClass().getSimpleName(), "Profile saved successfully");
            Toast.makeText(context, context.getString(R.string.profile_save_success), Toast.LENGTH_SHORT).show();
            
            context.profileSaved(result);
        } else {
            Log.w(this.getClass().getSimpleName(), "Profile save error");
            Toast.makeText(context, context.getString(R.string.profile_save_error), Toast.LENGTH_SHORT).show();
            
        }
        ProgressHelper.stopAnimation(context.getProgressBar());
    }

}
