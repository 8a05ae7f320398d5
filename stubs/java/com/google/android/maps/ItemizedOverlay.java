/*
 * Stand-in for com.google.android.maps.ItemizedOverlay of the Google Maps v1 add-on (not served by
 * any registry): an overlay of markers whose items the subclass supplies through size() and
 * createItem(int), read again on every populate().
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();
	private int latSpanE6;
	private int lonSpanE6;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/**
	 * Sets the bounds so that the drawable's centre sits on the item's point.
	 */
	protected static Drawable boundCenter(Drawable d) {
		int w = d.getIntrinsicWidth();
		int h = d.getIntrinsicHeight();
		d.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
		return d;
	}

	/**
	 * Sets the bounds so that the drawable's bottom centre sits on the item's point.
	 */
	protected static Drawable boundCenterBottom(Drawable d) {
		int w = d.getIntrinsicWidth();
		int h = d.getIntrinsicHeight();
		d.setBounds(-w / 2, -h, w - w / 2, 0);
		return d;
	}

	/**
	 * Reads all items from the subclass and recomputes the latitude and longitude spans.
	 */
	protected final void populate() {
		items.clear();
		int minLat = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE;
		int minLon = Integer.MAX_VALUE, maxLon = Integer.MIN_VALUE;
		for (int i = 0; i < size(); i++) {
			Item item = createItem(i);
			items.add(item);
			GeoPoint p = item.getPoint();
			minLat = Math.min(minLat, p.getLatitudeE6());
			maxLat = Math.max(maxLat, p.getLatitudeE6());
			minLon = Math.min(minLon, p.getLongitudeE6());
			maxLon = Math.max(maxLon, p.getLongitudeE6());
		}
		latSpanE6 = items.isEmpty() ? 0 : maxLat - minLat;
		lonSpanE6 = items.isEmpty() ? 0 : maxLon - minLon;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	public int getLatSpanE6() {
		return latSpanE6;
	}

	public int getLonSpanE6() {
		return lonSpanE6;
	}

	/**
	 * The shadow flag is ignored and items are drawn in createItem order, whereas the add-on draws
	 * marker shadows on the shadow pass and sorts items by latitude.
	 */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Point p = new Point();
		for (Item item : items) {
			Drawable marker = item.marker != null ? item.marker : defaultMarker;
			mapView.getProjection().toPixels(item.getPoint(), p);
			canvas.save();
			canvas.translate(p.x, p.y);
			marker.draw(canvas);
			canvas.restore();
		}
	}
}
