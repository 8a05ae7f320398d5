/*
 * Click handler for the search button: it hides the keyboard and starts the search described by
 * the shared AddressDialogModel. Unlike the editor listener, it checks no field contents.
 */
package hu.sellavel.taximost.ui.dialog.address;

import android.view.View;

import hu.sellavel.common.android.ui.InputUtils;

public class AddressSearchStartListener implements View.OnClickListener {

    private AddressDialogModel model;

    public AddressSearchStartListener(AddressDialogModel model) {
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        InputUtils.hideSoftInputDialog(this.model.getContext(), this.model.getDialog());
        AddressDialogHelper.startAddressSearch(this.model);
    }
}
