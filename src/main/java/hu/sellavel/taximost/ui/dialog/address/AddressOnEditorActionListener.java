/*
 * Handles keyboard actions in the address search fields. On Done, Next or an Enter key press it
 * hides the keyboard and starts the search through AddressDialogHelper.startAddressSearch. For the
 * CORNER address type, both text fields must hold non-blank text before the search starts;
 * otherwise an action from the first field moves focus to the second.
 */
package hu.sellavel.taximost.ui.dialog.address;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import hu.sellavel.common.android.map.AddressType;
import hu.sellavel.common.android.ui.InputUtils;

public class AddressOnEditorActionListener implements TextView.OnEditorActionListener {

    private AddressDialogModel model;

    public AddressOnEditorActionListener(AddressDialogModel model) {
        this.model = model;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The event is null for soft keyboard actions, so it is checked before its key is read.
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // the user is done typing
            InputUtils.hideSoftInputDialog(this.model.getContext(), this.model.getDialog());

            EditText text1 = AddressDialogHelper.getAddressSearchTextField(this.model.getDialog());
            EditText text2 = AddressDialogHelper.getAddressSearchTextField2(this.model.getDialog());

            // Non-corner searches start even when the field is empty; any check of the text is
            // left to startAddressSearch.
            if (this.model.getAddressType() != AddressType.CORNER) {
                return AddressDialogHelper.startAddressSearch(this.model);
            } else {
                if (text1.getText().toString().trim().length() > 0 && text2.getText().toString().trim().length() > 0) {
                    return AddressDialogHelper.startAddressSearch(this.model);
                } else {
                    // If the blank field is the first one and the action came from the second,
                    // nothing happens and false is returned.
                    if (v.getId() == text1.getId()) {
                        text2.requestFocus();
                    }
                }
            }
        }
        // Returning false lets the system run its default handling, such as moving focus on Next.
        // True is returned only when startAddressSearch reports it.
        return false;
    }

}
