/*
 * Serializable holder that pairs a list of Place objects with a server timestamp; getters return
 * the stored references unchanged.
 */
package hu.sellavel.common.android.entities.geo;

import java.io.Serializable;
import java.util.List;

/**
 * List of places.
 * 
 */
public class PlaceList implements Serializable {

	/**
	 * Changing this breaks reading lists serialized earlier.
	 */
	private static final long serialVersionUID = -8773507948716755390L;

	private List<Place> places;

	private long serverTimestamp;

	/**
	 * Leaves places null and serverTimestamp zero until the setters run.
	 */
	public PlaceList() {}

	public PlaceList(List<Place> places) {
		this.places = places;
	}

	public List<Place> getPlaces() {
		return places;
	}

	public void setPlaces(List<Place> places) {
		this.places = places;
	}

	/**
	 * The server timestamp of this list.
	 * 
	 * @return the timestamp
	 */
	public long getServerTimestamp() {
		return serverTimestamp;
	}

	public void setServerTimestamp(long serverTimestamp) {
		this.serverTimestamp = serverTimestamp;
	}

}
