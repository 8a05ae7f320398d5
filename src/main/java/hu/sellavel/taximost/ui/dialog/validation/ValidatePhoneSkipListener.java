/*
 * Click handler that skips phone validation: it closes the dialog, shows the skipped toast and
 * starts the next screen with the session.
 */
package hu.sellavel.taximost.ui.dialog.validation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.activity.Profile;
import hu.sellavel.taximost.activity.SessionContext;
import hu.sellavel.taximost.activity.TaxiMainActivity;

public class ValidatePhoneSkipListener implements View.OnClickListener {

    private Dialog dialog;
    private Context context;
    private SessionContext session;

    public ValidatePhoneSkipListener(Context ctx, SessionContext s, Dialog dlg) {
        this.dialog = dlg;
        this.context = ctx;
        this.session = s;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Toast.makeText(context, context.getString(R.string.validation_skipped), Toast.LENGTH_SHORT).show();
        // When the dialog was opened from the Profile activity, Profile is started again; from any
        // other context, TaxiMainActivity starts. The context must be an Activity for the cast on
        // the next line.
        Class toStart = this.context instanceof Profile ? Profile.class : TaxiMainActivity.class;
        ActivityHelper.startActivity((Activity) context, toStart, this.session, true);
    }
}
