/*
 * Lists the user's saved addresses and lets any row start a new order from that address. The list
 * is loaded by a LoadAddressesTask, and the result comes back through listLoaded. The inner
 * AddressItemAdapter draws each row and puts an AddressOrderListener on the row's order button.
 * That listener fills the shared sessionContext order form and then opens the map screen. The only
 * loading guard is the inherited loading flag, which loadList sets before it starts a task.
 */
package hu.sellavel.taximost.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;

import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.common.android.async.AbstractPageTask;
import hu.sellavel.common.android.map.AddressInfo;
import hu.sellavel.common.android.map.AddressType;
import hu.sellavel.common.android.map.LatLngUtils;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.async.LoadAddressesTask;
import hu.sellavel.taximost.entities.taxi.UserAddress;
import hu.sellavel.taximost.util.GooglePlayHelper;

import java.util.List;

public class UserAddresses extends AbstractListActivity<UserAddress> {

	/**
	 * The back button closes this screen. The map button opens the order map with the session as
	 * it is, without picking an address.
	 */
	private ImageButton backButton, mapButton;

	@Override
	protected int getViewId() {
		return R.layout.addresses;
	}

	@Override
	protected void onResume() {
		Log.v(getClass().getSimpleName(), "onResume start");
		// The session is loaded before super.onResume, so anything the parent's resume uses
		// already sees it.
		loadSession();
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		backButton = (ImageButton) findViewById(R.id.addresses_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserAddresses.this.finish();
			}
		});

		mapButton = (ImageButton) findViewById(R.id.addresses_map);
		mapButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityHelper.startActivity(
						UserAddresses.this, TaxiOrderMap2.class, sessionContext);
			}
		});
	}

	@Override
	public int getListViewId() {
		return R.id.addressList;
	}

	@Override
	protected void loadList() {
		// The loading flag stops a second call from starting another task while one is pending.
		// This method never clears it.
		if (!loading) {
			loading = true;
			showProgressDialog(getString(R.string.addresses_loading));
			LoadAddressesTask task = new LoadAddressesTask(this, progressDialog);
			task.start();
		}
	}

	/**
	 * nextPage is ignored: every task loads the whole address list as one page.
	 */
	@Override
	public AbstractPageTask<UserAddress> createTask(int nextPage,
			ProgressDialog progressDialog) {
		return new LoadAddressesTask(this, progressDialog);
	}

	@Override
	public ArrayAdapter<UserAddress> createAdapter() {
		return new AddressItemAdapter(this, R.layout.user_address_item, getList());
	}

	@Override
	public void listLoaded(List<UserAddress> list, boolean add) {
		super.listLoaded(list, add);
		// Only an empty, non-null list shows the "no addresses" toast. A null list shows nothing.
		if (list != null && list.size() == 0) {
			Toast.makeText(this, getString(R.string.addresses_empty), Toast.LENGTH_SHORT).show();
		}
	}

	public class AddressItemAdapter extends ArrayAdapter<UserAddress> {

		/**
		 * This is the same list object handed to the ArrayAdapter, so row positions match the
		 * adapter's items.
		 */
		private List<UserAddress> addresses;

		public AddressItemAdapter(Context context, int textViewResourceId, List<UserAddress> objects) {
			super(context, textViewResourceId, objects);
			addresses = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row is reused as it is; a layout is inflated only when there is no row to
			// reuse.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.user_address_item, null);
			}

			UserAddress addr = addresses.get(position);
			// The order button gets a new listener every time a row is bound, so a recycled row
			// always orders from the address it now shows.
			if (addr != null) {
				TextView address = (TextView) v.findViewById(R.id.addressText);
				TextView count 	= (TextView) v.findViewById(R.id.addressCount);
				ImageButton orderBtn = (ImageButton) v.findViewById(R.id.address_order);

				if (address != null) {
					address.setText(addr.getFormattedAddress());
				}

				// For getCnt() of 3 the text reads "3 " followed by the addresses_orders string.
				if (count != null) {
					count.setText(String.format("%d %s", addr.getCnt(), getString(R.string.addresses_orders) ));
				}

				//start an order from this address when its order button is pressed
				orderBtn.setOnClickListener(new AddressOrderListener(addr));
			}

			return v;
		}
	}

	public class AddressOrderListener implements View.OnClickListener {

		private UserAddress address;

		public AddressOrderListener(UserAddress userAddress) {
			this.address = userAddress;
		}

		@Override
		public void onClick(View v) {
			// clearOrder runs before the origin is set, so the clear cannot wipe the new origin.
			// The saved lat/lng in degrees is converted to E6 integers for the GeoPoint. The form
			// is flagged as started from a previous address before the map opens.
			if (address != null) {
				sessionContext.getOrderForm().clearOrder();
				sessionContext.getOrderForm().setFromPosition(
						new GeoPoint(LatLngUtils.convertLatLngToE6(address.getLat()),
								LatLngUtils.convertLatLngToE6(address.getLng())),
						new AddressInfo(address), address.getAddress(), AddressType.USER);
				sessionContext.getOrderForm().setFromPreviousAddress(true);

				GooglePlayHelper.startMapActivity(UserAddresses.this, sessionContext);
			}
		}
	}
}
