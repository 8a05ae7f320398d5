package hu.sellavel.taximost.map.route;

/**
 * Plans a route between two points and draws it on the map.
 */
public interface IRoutePlanner {

	/**
	 * Returns null when no route is found or planning fails. mode is the travel mode; callers pass 1.
	 */
	INavigationDataSet calculateRoute(double fromLat, double fromLng, double toLat, double toLng, int mode);

	/**
	 * Draws the route's path in the given ARGB colour, replacing the route drawn before.
	 */
	void drawPath(INavigationDataSet dataSet, int color);
}
