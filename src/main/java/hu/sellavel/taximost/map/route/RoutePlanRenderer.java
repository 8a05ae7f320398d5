/*
 * Shows a route as one stroked line over a MapView. drawPath swaps this renderer's single
 * RouteOverlay for a new one built from the data set's GeoPoints and asks the map to redraw. The
 * map then calls the overlay's draw on every frame, which projects the points to screen pixels
 * again so the line follows panning and zooming.
 */
package hu.sellavel.taximost.map.route;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

import java.util.List;

/**
 * Draws the route on a Maps v1 MapView as an overlay of its own, replacing the route drawn before.
 */
public class RoutePlanRenderer implements IRouteRenderer {

	/**
	 * Line width in pixels, passed to Paint.setStrokeWidth.
	 */
	private static final float STROKE_WIDTH = 5;

	private MapView mapView;
	/**
	 * The overlay this renderer added last, kept so the next drawPath can take it off the map and
	 * leave at most one route from this renderer.
	 */
	private RouteOverlay routeOverlay;

	public RoutePlanRenderer(MapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public void drawPath(INavigationDataSet dataSet, int color) {
		List<Overlay> overlays = mapView.getOverlays();
		if (routeOverlay != null) {
			overlays.remove(routeOverlay);
		}
		routeOverlay = new RouteOverlay(dataSet.getPath(), color);
		overlays.add(routeOverlay);
		mapView.invalidate();
	}

	/**
	 * The path as one line through the screen points of its GeoPoints.
	 */
	private static class RouteOverlay extends Overlay {

		private List<GeoPoint> path;
		private Paint paint;

		public RouteOverlay(List<GeoPoint> path, int color) {
			this.path = path;
			this.paint = new Paint();
			paint.setColor(color);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(STROKE_WIDTH);
			paint.setAntiAlias(true);
		}

		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			// The shadow pass is skipped so the line is drawn once per frame; with fewer than two
			// points there is no segment to draw.
			if (shadow || path.size() < 2) {
				return;
			}
			Projection projection = mapView.getProjection();
			Path line = new Path();
			Point point = new Point();
			for (int i = 0; i < path.size(); i++) {
				projection.toPixels(path.get(i), point);
				if (i == 0) {
					line.moveTo(point.x, point.y);
				} else {
					line.lineTo(point.x, point.y);
				}
			}
			canvas.drawPath(line, paint);
		}
	}
}
