/*
 * Read-only view of a planned route, as JsonRoutePlanner builds it and renderers draw it.
 */
package hu.sellavel.taximost.map.route;

import com.google.android.maps.GeoPoint;

import java.util.List;

/**
 * A planned route: its length, its travel time and the points of its path, in order.
 */
public interface INavigationDataSet {

	int getDistanceMeters();

	int getDurationSecs();

	List<GeoPoint> getPath();
}
