/*
 * Click handler for the phone validation dialog. It reads the short code the user typed,
 * optionally compares it with an expected code, then asks SecurityService.phoneVerifiedReview2 to
 * confirm it with the session ticket. On success, the returned user is stored in the session, the
 * dialog closes and TaxiMainActivity starts; otherwise an error toast is shown. The context must
 * be an Activity, because it is cast to one for both the service call and the activity start.
 */
package hu.sellavel.taximost.ui.dialog.validation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.activity.SessionContext;
import hu.sellavel.taximost.activity.TaxiMainActivity;
import hu.sellavel.taximost.entities.security.RegisterResult;
import hu.sellavel.taximost.services.SecurityService;

public class ValidatePhoneClickListener implements View.OnClickListener {

    private static final String TAG = ValidatePhoneClickListener.class.getSimpleName();
    private Dialog dialog;
    private Context context;
    /**
     * Expected code; when it is null the typed code is not checked locally and only the server
     * decides.
     */
    private String shortCode;
    private SessionContext session;

    public ValidatePhoneClickListener(Context ctx, SessionContext session, Dialog dlg, String shortCode) {
        this.dialog = dlg;
        this.context = ctx;
        this.shortCode = shortCode;
        this.session = session;
    }

    @Override
    public void onClick(View v) {
        EditText codeFld = (EditText) dialog.findViewById(R.id.validation_shortcode);
        String code = codeFld.getText().toString();
        // Blank or whitespace-only input shows the short-code-required toast and makes no server
        // call.
        if (code != null && code.trim().length() != 0) {
            // A typed code that differs from a known expected code shows the validation code error
            // without calling the server.
            if (this.shortCode == null || code.equals(this.shortCode)) {
                try {
                    // phoneVerified also returns false when the server sent neither an error nor a
                    // user; in that case no message appears and the dialog stays open.
                    if (phoneVerified(code)) {
                        dialog.dismiss();
                        Toast.makeText(context, context.getString(R.string.validation_success), Toast.LENGTH_SHORT).show();
                        ActivityHelper.startActivity((Activity) context, TaxiMainActivity.class, this.session, true);
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "Failed to invoke phoneVerifiedReview", ex);
                    Toast.makeText(context, context.getString(R.string.validation_error), Toast.LENGTH_SHORT).show();
                }
            } else {
                showError();
            }
        } else {
            Toast.makeText(context, context.getString(R.string.validation_error_shortcoderequired), Toast.LENGTH_SHORT).show();
        }
    }

    private void showError() {
        Toast.makeText(context, context.getString(R.string.register_error_validationcode), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true only when the service returns a result with no error and a non-null user, and
     * that user replaces the session's current authentication. A null result gives false with no
     * message.
     */
    private boolean phoneVerified(String code) {
        boolean result = false;
        Activity activity = (Activity) context;
        SecurityService ss = new SecurityService();
        Log.d(ValidatePhoneClickListener.class.getName(), "Verifying phone...");
        // The call is made on the click's thread, so the handler waits for the server's answer.
        RegisterResult pvpResult = ss.phoneVerifiedReview2(activity, this.session.getTicket(), code);
        if (pvpResult != null) {
            if (pvpResult.getError() != null) {
                showError();
            } else if (pvpResult.getUser() != null) {
                // new saved user data
                session.setCurrentAuthentication(pvpResult.getUser());
                result = true;
            }
        }
        return result;
    }
}
