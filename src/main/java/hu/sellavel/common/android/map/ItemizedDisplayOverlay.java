/*
 * Map overlay of markers keyed by title. Adding a point whose title already exists replaces the
 * older marker. populate is re-run after each change, and the base class then reads the items back
 * through size and createItem. The list gives the drawing order and the indexes, and the map finds
 * the previous item for a title.
 */
package hu.sellavel.common.android.map;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This class manages the display of those items that will be visible on
 * top of the map.
 * 
 */
public class ItemizedDisplayOverlay extends ItemizedOverlay<OverlayItem> {
  /**
   * Must stay in step with overlayHash, since every value in the map is an element of this list.
   */
  private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
  private Map<String, OverlayItem> overlayHash = new HashMap<String, OverlayItem>();

  public ItemizedDisplayOverlay(Drawable defaultMarker, boolean bottomCenter) {
    // boundCenterBottom anchors the marker's bottom centre on the point, as for pins; boundCenter
    // anchors its middle.
    super(bottomCenter ? boundCenterBottom(defaultMarker) : boundCenter(defaultMarker));
    // Running populate on the empty list puts the overlay in a valid state with no items.
    populate();
  }

  public void addOverlay(GeoPoint point, String name) {
    // Passing a null drawable keeps the default marker.
    addOverlay(point, name, null, true);
  }
  
  public void addOverlay(GeoPoint point, String name, Drawable d, boolean bottomCenter) {
    // name serves as both the title and the snippet, and the title is the key used to find
    // duplicates.
    OverlayItem item = new OverlayItem(point, name, name);
    if (d != null) {
      item.setMarker(bottomCenter ? boundCenterBottom(d) : boundCenter(d));
    }
    if (overlayHash.containsKey(item.getTitle())) {
      mOverlays.remove(overlayHash.get(item.getTitle()));
      Log.d(getClass().getSimpleName(), "Removed overlay: " + item.getTitle()); 
    }
    overlayHash.put(item.getTitle(), item);
    mOverlays.add(item);
    Log.d(getClass().getSimpleName(), "Added overlay: " + item.getTitle());
    // The base class rebuilds its items only in populate, so without this call the new marker
    // would not appear.
    populate();
  }

  @Override
  protected OverlayItem createItem(int i) {
    return mOverlays.get(i);
  }

  @Override
  public int size() {
    return mOverlays.size();
  }
}
