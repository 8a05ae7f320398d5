package hu.sellavel.taximost;

import hu.sellavel.common.android.map.places.GooglePlaceType;
import hu.sellavel.taximost.voice.RecognitionModel;

import java.util.Locale;

/**
 * Application-specific constants
 * 
 */
public class ClientConstants {

	/** Use Google Maps API V2 */
	public static final boolean MAPS_V2 = true;
	
	/** Animate the camera (instead of moving it) when using Google Maps API V2 */
	public static final boolean MAPS_V2_ANIMATE_CAMERA = false;
	
	/** Use server API V3. */
	public static final boolean SERVER_API_V3 = true;

	/**
	 * Default locale for the application: Hungarian, Hungary.
	 */
	public static final Locale DEFAULT_LOCALE = new Locale("hu", "HU");

	/** Preload companies */
	public static final boolean COMPANIES_PRELOAD_ENABLED = false;

	/** Number of seconds to wait for the validation sms */
	public static final int SMS_VALIDATION_TIMEOUT_SECS = 8;

	/** Pre-order threshold in minutes */
	public static final int PRE_ORDER_THRESHOLD_MINS = 15;

	/** Confirm the order before it is sent */
	public static final boolean ORDER_SEND_CONFIRM = true;
	
	/** Number of automatic retries for order sending exceptions */
	public static final int ORDER_SAVE_AUTOMATIC_RETRIES = 0;

	/**  Number of automatic retries for companies available for order exceptions */
	public static final int COMPANIES_AVAILABLE_AUTOMATIC_RETRIES = 0;

	/** Show dialog with companies extended information */
	public static final boolean ORDER_COMPANIES_SHOW_DIALOG = false;

	/** Allow cancelling an order after it has been accepted */
	public static final boolean CANCEL_AFTER_ACCEPT = true;

	/** Minimum acceptable phone number length */
	public static final int PHONE_NUMBER_MIN_LENGTH = 6;

	/** default search radius in metres */
	public static final int DEFAULT_RADIUS_METRES = 5000;

	/** default search radius for transport in metres */
	public static final int DEFAULT_RADIUS_TRANSPORT_METRES = 15000;

	/** default search radius on a map in metres */
	public static final int DEFAULT_RADIUS_MAP_METRES = 100;

	/** default search radius on a map in essential mode in metres */
	public static final int DEFAULT_RADIUS_MAP_ESSENTIAL_METRES = 200;

	/** Prevent geocoder errors by forcing plain HTTP */
	public static final boolean GEOCODER_FORCE_HTTP = true;

	/** Default zoom of the map */
	public static final int MAP_DEFAULT_ZOOM = 17;

	/** Tap duration limit in milliseconds for a long tap selecting the location */
	public static final int MAP_LOCATION_LONG_TAP_LIMIT = 800;

	/** Display text status. */
	public static final boolean MAP_LOCATION_DETECT_VERBOSE = true;

	/** Select center location with double tap */
	public static final boolean MAP_LOCATION_SELECT_DOUBLE_TAP = false;

	/** Map zooming with built-in Google zoom ctrl */
	public static final boolean MAP_BUILT_IN_ZOOM_CONTROL = false;

	/** Enable markers of google maps nearby specified types */
	public static final boolean MAP_PLACES_MARKERS_ENABLED = true;

	/** Use locally stored Places icons instead of the original ones. */
	public static final boolean MAP_PLACES_MARKERS_LOCAL_ICONS = true;

	/** Show place name in around marker's info box on tapping*/
	public static final boolean MAP_PLACES_MARKERS_SHOW_INFO_WINDOW = false;

	/**
	 * Distance (in km) which triggers POI markers reload on Map place
	 */
	public static final double MAP_PLACES_MARKER_DISTANCE_DIFF_LIMIT_KM = 0.1;

	/** Places type filter for map around POI markers */
	public static final GooglePlaceType[] MAP_PLACES_TYPES = new GooglePlaceType[] {
		GooglePlaceType.bar,
		GooglePlaceType.airport,
		GooglePlaceType.cafe,
        GooglePlaceType.gas_station,
        GooglePlaceType.hospital,
		GooglePlaceType.night_club,
		GooglePlaceType.restaurant,
		GooglePlaceType.shopping_mall,
        GooglePlaceType.taxi_stand,
		GooglePlaceType.lodging,

		GooglePlaceType.amusement_park,
		GooglePlaceType.aquarium,
		GooglePlaceType.art_gallery,
		GooglePlaceType.casino,
		GooglePlaceType.cemetery,
		GooglePlaceType.church,
		GooglePlaceType.city_hall,
		GooglePlaceType.embassy,
		GooglePlaceType.food,
		GooglePlaceType.grocery_or_supermarket,
		GooglePlaceType.hardware_store,
		GooglePlaceType.library,
		GooglePlaceType.local_government_office,
		GooglePlaceType.courthouse,
		GooglePlaceType.movie_theater,
		GooglePlaceType.museum,
		GooglePlaceType.park,
		GooglePlaceType.parking,
		GooglePlaceType.place_of_worship,
		GooglePlaceType.police,
		GooglePlaceType.post_office,
		GooglePlaceType.place_of_worship,
		GooglePlaceType.school,
		GooglePlaceType.synagogue,
	    GooglePlaceType.university,
	    GooglePlaceType.spa,
	    GooglePlaceType.stadium,
		GooglePlaceType.zoo,
	};

	/** default language for voice recognition of my location */
	public static final String MAP_VOICE_RECOGNITION_LANGUAGE = "hu";
	/** Default speech recognition model for My Location */
	public static final RecognitionModel MAP_VOICE_RECOGNITION_DEFAULT_MODEL = RecognitionModel.LANGUAGE_MODEL_FREE_FORM;

	/** Enable voice recognition on the map */
	public static final boolean MAP_VOICE_RECOGNITION_ENABLED = true;

	/** Route on map */
	public static final boolean MAP_ROUTE_PLANNER_KML = false;
	/**
	 * Route line colour as a hex string in #RRGGBB form.
	 */
	public static final String MAP_ROUTE_COLOR = "#1a863a";
	/**
	 * Padding kept around the route on the map, as a plain int.
	 */
	public static final int MAP_ROUTE_PADDING = 50;

	/** Review phone numbers that are not valid */
	public static final boolean REVIEW_NOT_VALID_PHONES = false;

	/** Enable rating */
	public static final boolean RATING_ENABLED = true;

	/** HTTP timeout in seconds */
	public static final int HTTP_TIMEOUT_SECS = 60;

	/** Use the simple HTTP client request factory */
	public static final boolean USE_SIMPLE_HTTP_CLIENT_FACTORY = false;

	/** Automatic order status polling and its period in seconds */
	public static final boolean ORDER_STATUS_AUTO_POLL = true;
	/**
	 * Used only while ORDER_STATUS_AUTO_POLL is true; 15 seconds means about 4 status requests per
	 * minute for an open order.
	 */
	public static final int ORDER_STATUS_AUTO_POLL_PERIOD_SEC = 15;

	/** Check authentication before sending the order */
	public static final boolean ORDER_SEND_CHECK_AUTH_BEFORE = true;

	/** Long press threshold */
	public static final int LONGPRESS_THRESHOLD = 500; //in msecs

	/** Debug append some logcat traces */
	public static final boolean TRACE = false;

	/** Load the last order asynchronously */
	public static final boolean LAST_ORDER_ASYNC = true;

	/** Use fine GPS accuracy */
	public static final boolean GPS_ACCURACY_FINE = false;

	/** Show the version update dialog */
	public static final boolean VERSION_UPDATE_DIALOG = true;

	/** Ask for password confirmation on registration */
	public static final boolean REGISTER_PASSWORD_CONFIRM_ENABLED = true;

}
