/*
 * Stand-in for the Google web APIs the app calls, served by ReplacementServer under Google's own paths:
 * Geocoding (/maps/api/geocode/json: address=, also corners "city, street1 & street2", and latlng= reverse),
 * Places Nearby Search (/maps/api/place/nearbysearch/json), Directions (/maps/api/directions/json) and the OAuth2
 * userinfo call (/oauth2/v1/userinfo). Answers come in Google's JSON shapes, worked out for each request from the
 * gazetteer in replacement/gazetteer.json. Routes are straight lines: great-circle distance, duration at SPEED_KMH.
 *
 * Access tokens are the ones the Play-services stand-in hands out: "ya29." + URL-safe Base64 (no padding) of the
 * account e-mail's UTF-8 bytes.
 */
package replacement;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

class GoogleWebApis {

	/** Assumed average speed of a taxi in town. */
	private static final double SPEED_KMH = 30;

	/** Farthest a reverse-geocoded point may lie from a street to get its address. */
	private static final double STREET_SNAP_M = 300;

	private static final Map<String, String> ABBREVIATIONS = new HashMap<String, String>();
	static {
		ABBREVIATIONS.put("u", "utca");
		ABBREVIATIONS.put("krt", "korut");
		ABBREVIATIONS.put("sgt", "sugarut");
	}

	private final ObjectMapper mapper;
	private final JsonNode gazetteer;

	GoogleWebApis(ObjectMapper mapper, JsonNode gazetteer) {
		this.mapper = mapper;
		this.gazetteer = gazetteer;
	}

	Object answer(String path, Map<String, String> p, String host) {
		switch (path) {
		case "/maps/api/geocode/json": return p.get("latlng") != null ? reverse(p) : geocode(p);
		case "/maps/api/place/nearbysearch/json": return nearby(p, host);
		case "/maps/api/directions/json": return directions(p);
		case "/oauth2/v1/userinfo": return userinfo(p);
		default: return null;
		}
	}

	// ---------------------------------------------------------------- OAuth

	/** The account e-mail a token stands for, or null if it is no token of ours. */
	static String emailOfToken(String token) {
		if (token == null || !token.startsWith("ya29.")) {
			return null;
		}
		try {
			String email = new String(Base64.getUrlDecoder().decode(token.substring(5)), StandardCharsets.UTF_8);
			return email.indexOf('@') > 0 ? email : null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** A stable 21-digit Google account id for an e-mail. */
	static String accountId(String email) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(email.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
			return "1" + new BigInteger(1, hash).toString().substring(0, 20);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private ObjectNode userinfo(Map<String, String> p) {
		String email = emailOfToken(p.get("access_token"));
		if (email == null) {
			throw new ReplacementServer.HttpError(401, "Invalid Credentials");
		}
		StringBuilder name = new StringBuilder();
		// The name is built from the e-mail's local part, e.g. "first.last" gives "First Last",
		// whereas Google returns the account's profile name.
		for (String part : email.substring(0, email.indexOf('@')).split("[._-]+")) {
			if (!part.isEmpty()) {
				name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
			}
		}
		ObjectNode n = mapper.createObjectNode();
		n.put("id", accountId(email));
		n.put("name", name.toString());
		n.put("email", email);
		// The locale is always "hu", and given_name, family_name, picture and verified_email are
		// left out, all of which Google's userinfo can return.
		n.put("locale", "hu");
		return n;
	}

	// ---------------------------------------------------------------- text matching

	/** Lower case without accents. */
	static String norm(String s) {
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
	}

	private static List<String> tokens(String s) {
		List<String> out = new ArrayList<String>();
		for (String t : norm(s).split("[^a-z0-9]+")) {
			if (!t.isEmpty()) {
				out.add(ABBREVIATIONS.containsKey(t) ? ABBREVIATIONS.get(t) : t);
			}
		}
		return out;
	}

	/** Index just after the first occurrence of the token run needle in query, or -1. */
	private static int find(List<String> query, List<String> needle) {
		for (int i = 0; i + needle.size() <= query.size(); i++) {
			if (query.subList(i, i + needle.size()).equals(needle)) {
				return i + needle.size();
			}
		}
		return -1;
	}

	private JsonNode cityIn(List<String> query) {
		for (JsonNode c : gazetteer.get("cities")) {
			if (find(query, tokens(c.get("name").asText())) >= 0) {
				return c;
			}
		}
		return null;
	}

	private JsonNode city(String name) {
		for (JsonNode c : gazetteer.get("cities")) {
			if (c.get("name").asText().equals(name)) {
				return c;
			}
		}
		return null;
	}

	private static Integer leadingNumber(String token) {
		int i = 0;
		while (i < token.length() && Character.isDigit(token.charAt(i))) {
			i++;
		}
		return i == 0 || i > 6 ? null : Integer.valueOf(token.substring(0, i));
	}

	private static double[] latLng(String text) {
		if (text == null) {
			return null;
		}
		String[] parts = text.split(",");
		try {
			return parts.length == 2 ? new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) } : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- Google JSON pieces

	private ObjectNode status(String status) {
		ObjectNode r = mapper.createObjectNode();
		r.putArray("results");
		r.put("status", status);
		return r;
	}

	private ObjectNode results(ArrayNode results) {
		ObjectNode r = mapper.createObjectNode();
		r.put("results", results);
		r.put("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
		return r;
	}

	private ObjectNode location(double lat, double lng) {
		ObjectNode l = mapper.createObjectNode();
		l.put("lat", lat);
		l.put("lng", lng);
		return l;
	}

	private static void component(ArrayNode components, String longName, String shortName, String... types) {
		if (longName == null) {
			return;
		}
		ObjectNode c = components.addObject();
		c.put("long_name", longName);
		c.put("short_name", shortName);
		ArrayNode t = c.putArray("types");
		for (String type : types) {
			t.add(type);
		}
	}

	private String countryName(String code, String language) {
		JsonNode names = gazetteer.get("countries").get(code);
		// Only "hu" and "en" names are looked up, so any other language falls back to English,
		// where Google localizes into many languages.
		return names.get(language != null && language.startsWith("hu") ? "hu" : "en").asText();
	}

	/** One geocoding result: address components from the street level (route may be null) up to the country. */
	private ObjectNode result(String[] types, String featureName, String route, String number, String sublocality,
			String postalCode, JsonNode city, double lat, double lng, String locationType, String language) {
		ObjectNode r = mapper.createObjectNode();
		ArrayNode components = r.putArray("address_components");
		if (featureName != null) {
			component(components, featureName, featureName, types);
		}
		component(components, number, number, "street_number");
		// Each short_name repeats its long_name, the country's code aside, while Google shortens
		// some, such as street types.
		component(components, route, route, "route");
		component(components, sublocality, sublocality, "political", "sublocality", "sublocality_level_1");
		String cityName = city.get("name").asText();
		component(components, cityName, cityName, "locality", "political");
		String admin = city.get("administrativeArea1").asText();
		component(components, admin, admin, "administrative_area_level_1", "political");
		String code = city.get("country").asText();
		String country = countryName(code, language);
		component(components, country, code, "country", "political");
		component(components, postalCode, postalCode, "postal_code");
		StringBuilder formatted = new StringBuilder(cityName);
		if (featureName != null && !types[0].equals("intersection")) {
			formatted.append(", ").append(featureName);
		}
		String street = types[0].equals("intersection") ? featureName : route;
		if (street != null) {
			formatted.append(", ").append(street).append(number != null ? " " + number : "");
		}
		formatted.append(", ").append(postalCode != null ? postalCode + " " : "").append(country);
		r.put("formatted_address", formatted.toString());
		// No viewport is added, though Google's geometry always carries one.
		ObjectNode geometry = r.putObject("geometry");
		geometry.put("location", location(lat, lng));
		geometry.put("location_type", locationType);
		// The place_id is the hex hashCode of the formatted address, so results with one address
		// share an id; Google's ids are long opaque strings.
		r.put("place_id", Integer.toHexString(formatted.toString().hashCode()));
		ArrayNode t = r.putArray("types");
		for (String type : types) {
			t.add(type);
		}
		return r;
	}

	/** The street's address at a house number in its range, else the street as a whole at its middle. */
	private ObjectNode streetResult(JsonNode street, Integer number, String language) {
		JsonNode from = street.get("from"), to = street.get("to");
		int lo = from.get("number").asInt(), hi = to.get("number").asInt();
		boolean exact = number != null && number >= lo && number <= hi;
		double f = exact ? (hi == lo ? 0 : (number - lo) / (double) (hi - lo)) : 0.5;
		double lat = from.get("lat").asDouble() + f * (to.get("lat").asDouble() - from.get("lat").asDouble());
		double lng = from.get("lng").asDouble() + f * (to.get("lng").asDouble() - from.get("lng").asDouble());
		return result(new String[] { exact ? "street_address" : "route" }, null, street.get("name").asText(),
				exact ? String.valueOf(number) : null, text(street, "sublocality"), text(street, "postalCode"),
				city(street.get("city").asText()), lat, lng, exact ? "RANGE_INTERPOLATED" : "GEOMETRIC_CENTER", language);
	}

	private ObjectNode placeResult(JsonNode place, String language) {
		String[] types = new String[place.get("types").size()];
		for (int i = 0; i < types.length; i++) {
			types[i] = place.get("types").get(i).asText();
		}
		return result(types, place.get("name").asText(), text(place, "route"), text(place, "streetNumber"), null,
				text(place, "postalCode"), city(place.get("city").asText()), place.get("lat").asDouble(),
				place.get("lng").asDouble(), "APPROXIMATE", language);
	}

	private ObjectNode localityResult(JsonNode city, String language) {
		return result(new String[] { "locality", "political" }, null, null, null, null, null, city,
				city.get("lat").asDouble(), city.get("lng").asDouble(), "APPROXIMATE", language);
	}

	private static String text(JsonNode node, String key) {
		JsonNode v = node.get(key);
		return v == null || v.isNull() ? null : v.asText();
	}

	// ---------------------------------------------------------------- geocoding

	private ObjectNode geocode(Map<String, String> p) {
		String address = p.get("address");
		String language = p.get("language");
		if (ReplacementServer.blank(address)) {
			return status("INVALID_REQUEST");
		}
		ArrayNode results = mapper.createArrayNode();
		int amp = address.indexOf('&');
		if (amp >= 0) {
			corner(tokens(address.substring(0, amp)), tokens(address.substring(amp + 1)), cityIn(tokens(address)), language, results);
			return results(results);
		}
		List<String> query = tokens(address);
		JsonNode city = cityIn(query);
		for (JsonNode street : gazetteer.get("streets")) {
			if (city != null && !street.get("city").asText().equals(city.get("name").asText())) {
				continue;
			}
			// A street matches only when its whole tokenized name appears as a run in the address,
			// e.g. "Fo u. 12" gives fo, utca, 12 and finds "Fő utca" with number 12; Google also
			// matches misspelled or partial names.
			int end = find(query, tokens(street.get("name").asText()));
			if (end >= 0) {
				results.add(streetResult(street, end < query.size() ? leadingNumber(query.get(end)) : null, language));
			}
		}
		for (JsonNode place : gazetteer.get("places")) {
			if ((city == null || place.get("city").asText().equals(city.get("name").asText()))
					&& find(query, tokens(place.get("name").asText())) >= 0) {
				results.add(placeResult(place, language));
			}
		}
		if (results.size() == 0 && city != null) {
			results.add(localityResult(city, language));
		}
		return results(results);
	}

	/** Where the two named streets of one city cross. */
	private void corner(List<String> left, List<String> right, JsonNode city, String language, ArrayNode results) {
		for (JsonNode s1 : gazetteer.get("streets")) {
			String cityName = s1.get("city").asText();
			if ((city != null && !cityName.equals(city.get("name").asText())) || find(left, tokens(s1.get("name").asText())) < 0) {
				continue;
			}
			for (JsonNode s2 : gazetteer.get("streets")) {
				if (s2 == s1 || !s2.get("city").asText().equals(cityName) || find(right, tokens(s2.get("name").asText())) < 0) {
					continue;
				}
				double[] x = crossing(s1, s2);
				if (x != null) {
					String name = s1.get("name").asText() + " & " + s2.get("name").asText();
					results.add(result(new String[] { "intersection" }, name, s1.get("name").asText(), null,
							text(s1, "sublocality"), text(s1, "postalCode"), city(cityName), x[0], x[1], "GEOMETRIC_CENTER", language));
				}
			}
		}
	}

	/** The crossing point of two street segments, or null if they don't cross. */
	private static double[] crossing(JsonNode s1, JsonNode s2) {
		double px = s1.get("from").get("lng").asDouble(), py = s1.get("from").get("lat").asDouble();
		double rx = s1.get("to").get("lng").asDouble() - px, ry = s1.get("to").get("lat").asDouble() - py;
		double qx = s2.get("from").get("lng").asDouble(), qy = s2.get("from").get("lat").asDouble();
		double sx = s2.get("to").get("lng").asDouble() - qx, sy = s2.get("to").get("lat").asDouble() - qy;
		double cross = rx * sy - ry * sx;
		if (Math.abs(cross) < 1e-12) {
			return null;
		}
		double t = ((qx - px) * sy - (qy - py) * sx) / cross;
		double u = ((qx - px) * ry - (qy - py) * rx) / cross;
		if (t < 0 || t > 1 || u < 0 || u > 1) {
			return null;
		}
		return new double[] { py + t * ry, px + t * rx };
	}

	/** The nearest street's address (number interpolated) if close enough, then the city the point lies in. */
	private ObjectNode reverse(Map<String, String> p) {
		double[] point = latLng(p.get("latlng"));
		String language = p.get("language");
		if (point == null) {
			return status("INVALID_REQUEST");
		}
		ArrayNode results = mapper.createArrayNode();
		JsonNode nearest = null;
		double nearestM = STREET_SNAP_M, nearestF = 0;
		for (JsonNode street : gazetteer.get("streets")) {
			// metres in a local flat frame around the point
			double k = Math.cos(Math.toRadians(point[0])) * 111320, m = 110540;
			double ax = (street.get("from").get("lng").asDouble() - point[1]) * k, ay = (street.get("from").get("lat").asDouble() - point[0]) * m;
			double bx = (street.get("to").get("lng").asDouble() - point[1]) * k, by = (street.get("to").get("lat").asDouble() - point[0]) * m;
			double dx = bx - ax, dy = by - ay;
			double f = Math.max(0, Math.min(1, -(ax * dx + ay * dy) / (dx * dx + dy * dy)));
			double d = Math.hypot(ax + f * dx, ay + f * dy);
			if (d <= nearestM) {
				nearest = street;
				nearestM = d;
				nearestF = f;
			}
		}
		// At most a street result and a locality come back, while Google's reverse geocoding also
		// lists postal code, administrative area and country results.
		if (nearest != null) {
			int lo = nearest.get("from").get("number").asInt(), hi = nearest.get("to").get("number").asInt();
			// The number is interpolated along the segment, e.g. halfway along numbers 1 to 41
			// gives 21, ignoring odd and even sides; Google answers from address data.
			results.add(streetResult(nearest, (int) Math.round(lo + nearestF * (hi - lo)), language));
		}
		JsonNode city = null;
		double cityM = Double.MAX_VALUE;
		for (JsonNode c : gazetteer.get("cities")) {
			double d = ReplacementServer.distanceM(point[0], point[1], c.get("lat").asDouble(), c.get("lng").asDouble());
			if (d <= c.get("radiusKm").asDouble() * 1000 && d < cityM) {
				city = c;
				cityM = d;
			}
		}
		if (city != null) {
			results.add(localityResult(city, language));
		}
		return results(results);
	}

	// ---------------------------------------------------------------- places

	/** Places within radius metres, of one of the types (if given), matching every keyword word (if given), nearest first. */
	private ObjectNode nearby(Map<String, String> p, String host) {
		double[] here = latLng(p.get("location"));
		String radiusText = p.get("radius");
		if (here == null || ReplacementServer.blank(radiusText)) {
			return status("INVALID_REQUEST");
		}
		double radius;
		try {
			radius = Double.parseDouble(radiusText.trim());
		} catch (NumberFormatException e) {
			return status("INVALID_REQUEST");
		}
		Set<String> types = new HashSet<String>();
		String typesText = p.get("types") != null ? p.get("types") : p.get("type");
		if (!ReplacementServer.blank(typesText)) {
			Collections.addAll(types, typesText.split("\\|"));
		}
		List<String> keywords = p.get("keyword") == null ? Collections.<String> emptyList() : tokens(p.get("keyword"));
		List<JsonNode> found = new ArrayList<JsonNode>();
		for (JsonNode place : gazetteer.get("places")) {
			if (ReplacementServer.distanceM(here[0], here[1], place.get("lat").asDouble(), place.get("lng").asDouble()) > radius) {
				continue;
			}
			boolean typeMatch = types.isEmpty();
			for (JsonNode t : place.get("types")) {
				typeMatch |= types.contains(t.asText());
			}
			if (!typeMatch || !matchesKeywords(place, keywords)) {
				continue;
			}
			found.add(place);
		}
		// Results are sorted nearest first, while Google ranks by prominence unless
		// rankby=distance is asked for.
		Collections.sort(found, (x, y) -> Double.compare(
				ReplacementServer.distanceM(here[0], here[1], x.get("lat").asDouble(), x.get("lng").asDouble()),
				ReplacementServer.distanceM(here[0], here[1], y.get("lat").asDouble(), y.get("lng").asDouble())));
		// Every match comes in one page, where Google returns at most 20 and a next_page_token for
		// the rest.
		ArrayNode results = mapper.createArrayNode();
		for (JsonNode place : found) {
			ObjectNode r = results.addObject();
			r.putObject("geometry").put("location", location(place.get("lat").asDouble(), place.get("lng").asDouble()));
			r.put("icon", "http://" + host + "/icon/" + place.get("types").get(0).asText());
			r.put("name", place.get("name").asText());
			r.put("place_id", Integer.toHexString(place.get("name").asText().hashCode()));
			r.put("types", place.get("types"));
			r.put("vicinity", vicinity(place));
		}
		ObjectNode r = results(results);
		r.putArray("html_attributions");
		return r;
	}

	private static String vicinity(JsonNode place) {
		String route = text(place, "route");
		if (route == null) {
			return place.get("city").asText();
		}
		String number = text(place, "streetNumber");
		return route + (number != null ? " " + number : "") + ", " + place.get("city").asText();
	}

	/** Every keyword word begins a word of the place's name or vicinity. */
	private static boolean matchesKeywords(JsonNode place, List<String> keywords) {
		List<String> words = tokens(place.get("name").asText() + " " + vicinity(place));
		for (String k : keywords) {
			boolean hit = false;
			for (String w : words) {
				hit |= w.startsWith(k);
			}
			if (!hit) {
				return false;
			}
		}
		return true;
	}

	// ---------------------------------------------------------------- directions

	private ObjectNode directions(Map<String, String> p) {
		double[] from = latLng(p.get("origin")), to = latLng(p.get("destination"));
		// Any origin or destination that is missing or not a "lat,lng" pair gives NOT_FOUND here,
		// whereas Google's Directions API also takes addresses and answers INVALID_REQUEST for a
		// missing one.
		if (from == null || to == null) {
			ObjectNode r = mapper.createObjectNode();
			r.putArray("routes");
			r.put("status", "NOT_FOUND");
			return r;
		}
		int metres = (int) Math.round(ReplacementServer.distanceM(from[0], from[1], to[0], to[1]));
		int seconds = (int) Math.round(metres / (SPEED_KMH / 3.6));
		String points = polyline(from, to);
		// The leg has no start_address or end_address, which Google's legs carry.
		ObjectNode leg = mapper.createObjectNode();
		leg.put("distance", measure(String.format(Locale.ROOT, "%.1f km", metres / 1000.0), metres));
		// Duration text is whole minutes rounded up, e.g. 61 seconds gives "2 mins" and 60 gives
		// "1 mins"; Google writes "1 min" and adds hours on long trips.
		leg.put("duration", measure((seconds + 59) / 60 + " mins", seconds));
		leg.put("start_location", location(from[0], from[1]));
		leg.put("end_location", location(to[0], to[1]));
		// The one step has no html_instructions, which every step from Google carries.
		ObjectNode step = leg.putArray("steps").addObject();
		step.put("distance", leg.get("distance"));
		step.put("duration", leg.get("duration"));
		step.put("start_location", leg.get("start_location"));
		step.put("end_location", leg.get("end_location"));
		step.putObject("polyline").put("points", points);
		step.put("travel_mode", "DRIVING");
		ObjectNode route = mapper.createObjectNode();
		ObjectNode bounds = route.putObject("bounds");
		bounds.put("northeast", location(Math.max(from[0], to[0]), Math.max(from[1], to[1])));
		bounds.put("southwest", location(Math.min(from[0], to[0]), Math.min(from[1], to[1])));
		route.putArray("legs").add(leg);
		route.putObject("overview_polyline").put("points", points);
		route.put("summary", "");
		route.putArray("warnings");
		route.putArray("waypoint_order");
		ObjectNode r = mapper.createObjectNode();
		r.putArray("routes").add(route);
		r.put("status", "OK");
		return r;
	}

	private ObjectNode measure(String text, int value) {
		ObjectNode n = mapper.createObjectNode();
		n.put("text", text);
		n.put("value", value);
		return n;
	}

	/** Google's encoded polyline format. */
	static String polyline(double[]... points) {
		StringBuilder out = new StringBuilder();
		long lastLat = 0, lastLng = 0;
		for (double[] point : points) {
			long lat = Math.round(point[0] * 1e5), lng = Math.round(point[1] * 1e5);
			encode(lat - lastLat, out);
			encode(lng - lastLng, out);
			lastLat = lat;
			lastLng = lng;
		}
		return out.toString();
	}

	private static void encode(long delta, StringBuilder out) {
		long v = delta < 0 ? ~(delta << 1) : delta << 1;
		while (v >= 0x20) {
			out.append((char) ((0x20 | (v & 0x1f)) + 63));
			v >>= 5;
		}
		out.append((char) (v + 63));
	}
}
