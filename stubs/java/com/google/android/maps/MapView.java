/*
 * Stand-in for com.google.android.maps.MapView of the Google Maps v1 add-on (not served by any
 * registry): a ViewGroup keeping centre, zoom, map mode and overlays in memory. It draws its
 * overlays (no map tiles) and pans the centre when a finger drags across it.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoom = MapController.MIN_ZOOM;
	private boolean satellite;
	private final int touchSlop;
	private boolean panning;
	private float downX;
	private float downY;
	private float lastX;
	private float lastY;

	public MapView(Context context, AttributeSet attrs) {
		// Any Context and attributes are taken, while the add-on's MapView throws unless it is
		// created in a MapActivity with an apiKey.
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return projection;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	public void setSatellite(boolean on) {
		satellite = on;
		invalidate();
	}

	public boolean isSatellite() {
		return satellite;
	}

	/**
	 * This view draws no controls of its own, so there is nothing to show or hide.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	void setCenter(GeoPoint point) {
		center = point;
		invalidate();
	}

	void setZoom(int zoomLevel) {
		zoom = zoomLevel;
		invalidate();
	}

	/**
	 * Once the finger has moved beyond the touch slop, dragging moves the centre by the finger's
	 * offset, so the touched point stays under the finger.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			panning = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!panning && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
				panning = true;
			}
			if (panning) {
				float dx = event.getX() - lastX;
				float dy = event.getY() - lastY;
				setCenter(projection.fromPixels(Math.round(getWidth() / 2f - dx),
						Math.round(getHeight() / 2f - dy)));
			}
			break;
		default:
			break;
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (Overlay overlay : overlays) {
			// Each overlay is called once, with shadow false; the add-on first calls it with
			// shadow true.
			overlay.draw(canvas, this, false);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, 0, r - l, b - t);
		}
	}
}
