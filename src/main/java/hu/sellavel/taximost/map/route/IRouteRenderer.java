/*
 * Receives the data set and colour exactly as JsonRoutePlanner's drawPath was given them.
 */
package hu.sellavel.taximost.map.route;

/**
 * Draws a route's path on one kind of map; JsonRoutePlanner hands its drawPath calls on to one.
 */
public interface IRouteRenderer {

	void drawPath(INavigationDataSet dataSet, int color);
}
