/*
 * Stand-in for com.google.android.gms.maps.SupportMapFragment of Google Play services (the
 * LocationClient era, 6.1 and older; no registry serves it). A support-v4 Fragment whose view is a
 * FrameLayout holding the map's own controls as children: id 1 the zoom controls, ids 2 and 3 the
 * my-location button. getMap() answers the fragment's GoogleMap once its view exists, else null.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(inflater.getContext());
		for (int id = 1; id <= 3; id++) {
			// Plain Views with no click handling stand in for the zoom and my-location controls.
			View control = new View(inflater.getContext());
			control.setId(id);
			root.addView(control);
		}
		if (map == null) {
			map = new GoogleMap();
		}
		map.view = root;
		return root;
	}

	public final GoogleMap getMap() {
		return map;
	}
}
