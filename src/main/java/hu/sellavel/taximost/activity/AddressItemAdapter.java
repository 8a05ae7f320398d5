/*
 * Renders each Address in an address_item row as two lines, a main text and a secondary place
 * line, both taken from an AddressInfo wrapper.
 */
package hu.sellavel.taximost.activity;

import android.content.Context;
import android.location.Address;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import hu.sellavel.common.android.map.AddressInfo;
import hu.sellavel.common.android.map.AddressWrapper;
import hu.sellavel.taximost.R;

import java.util.List;

public class AddressItemAdapter extends ArrayAdapter<Address> {

	private List<Address> addresses;

	public AddressItemAdapter(Context context, int textViewResourceId,
			List<Address> objects) {
		super(context, textViewResourceId, objects);
		this.addresses = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// Recycled rows are reused; a new row is inflated only when none is passed in.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.address_item, null);
		}

		Address a = addresses.get(position);
		if (a != null) {
			AddressInfo ai = new AddressInfo(a, false);

			TextView city = (TextView) v.findViewById(R.id.addressCity);
			TextView streetOrCompany = (TextView) v
					.findViewById(R.id.addressText);
			// With a feature name, that name is the main text, and the second line is the
			// wrapper's vicinity when present, else the full formatted address. Without one, the
			// street address and the locality are shown instead.
			if (ai.getFeatureName() != null) {
				streetOrCompany.setText(ai.getFeatureName());
				
				if (a instanceof AddressWrapper && ((AddressWrapper)a).getVicinity() != null) {
					city.setText(((AddressWrapper)a).getVicinity());
				} else {
					city.setText(ai.getFormattedAddress());
				}
			} else {
				streetOrCompany.setText(ai.getFormattedStreetAddress());
				city.setText(ai.getFormattedLocality());
			}
		}
		return v;
	}

}
