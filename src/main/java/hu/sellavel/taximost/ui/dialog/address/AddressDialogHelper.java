/*
 * Builds the full-screen address-picking dialog for the taxi order screen and fills its list from
 * one of several sources. The sources are free-text geocoding, a corner query through
 * GoogleMapsApiAdapter, nearby places merged with the session's essential places for the locality,
 * or saved favorites loaded by a background task. showAddressDialog creates the dialog with
 * createAddressDialog, puts coordinates, locality and session into an AddressDialogModel shared by
 * the keyboard listeners, and starts the first load for the chosen AddressType. Later searches go
 * through startAddressSearch and doSearch, which dispatch on the same type. Every result path ends
 * in loadIntoListView, whose click handler or single-result shortcut calls selectAddress to hand
 * the address to the ITaxiOrderMap activity and dismiss the dialog.
 */
package hu.sellavel.taximost.ui.dialog.address;

import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;

import hu.sellavel.common.android.activity.IAuthenticatedActivity;
import hu.sellavel.common.android.entities.geo.Place;
import hu.sellavel.common.android.entities.geo.PlaceType;
import hu.sellavel.common.android.map.AddressInfo;
import hu.sellavel.common.android.map.AddressType;
import hu.sellavel.common.android.map.GeoCodeUtils;
import hu.sellavel.common.android.map.GoogleMapsApiAdapter;
import hu.sellavel.common.android.map.LatLngUtils;
import hu.sellavel.common.android.map.places.GooglePlaceType;
import hu.sellavel.common.android.ui.ProgressHelper;
import hu.sellavel.taximost.ClientConstants;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.activity.AddressItemAdapter;
import hu.sellavel.taximost.activity.ITaxiOrderMap;
import hu.sellavel.taximost.activity.SessionContext;
import hu.sellavel.taximost.async.LoadMapFavoritesTask;
import hu.sellavel.taximost.entities.taxi.UserAddress;
import hu.sellavel.taximost.ui.dialog.DialogHelper;
import hu.sellavel.taximost.util.I18n;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddressDialogHelper {

    private static final String TAG = null;

    /**
     * Creates, wires and shows the dialog for one AddressType and returns it. The from flag says
     * whether the pickup or the destination is being chosen. text prefills the search field only
     * for the street-style branch, and googlePlaceTypes selects the place category for PLACE. The
     * search origin is always the order form's pickup coordinates, even when a destination is
     * being chosen. Any exception during setup is logged and swallowed, so the returned dialog may
     * not have been shown.
     */
    public static Dialog showAddressDialog(IAuthenticatedActivity ctx, SessionContext session, 
            String text, boolean from, AddressType type, GooglePlaceType... googlePlaceTypes) {
        Dialog dlg = createAddressDialog(ctx, false, from, type, googlePlaceTypes);

        // The progress bar is initialised and stopped, and it and its layout are hidden; only the
        // USER branch below restarts the animation while favorites load.
        ProgressBar progressBar = getAddressProgressBar(dlg);
        ProgressHelper.init(progressBar);
        ProgressHelper.stopAnimation(progressBar);

        LinearLayout progressLayout = getAddressProgressLayout(dlg);
        progressBar.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);

        final EditText textField = getAddressSearchTextField(dlg);
        final EditText textField2 = getAddressSearchTextField2(dlg);

        // The order form keeps coordinates in E6 integer form; they are converted to degrees here
        // because the place loaders take decimal latitude and longitude.
        double lat = LatLngUtils.convertE6ToLatLng(session.getOrderForm().getFromLatE6());
        double lng = LatLngUtils.convertE6ToLatLng(session.getOrderForm().getFromLngE6());
        // Locality stays an empty string, not null, when the pickup address or its locality is
        // missing; it narrows the essential-place lookups and later prefixes corner queries.
        String locality = "";
        if (session.getOrderForm().getFromAddress() != null &&
                session.getOrderForm().getFromAddress().getLocality() != null) {
            locality = session.getOrderForm().getFromAddress().getLocality();
        }

        // The model is the single state shared by both editor-action listeners and read by
        // doSearch, so it is fully populated before any listener is attached.
        final AddressDialogModel model = new AddressDialogModel();
        model.setAddressType(type);
        model.setContext(ctx.asActivity());
        model.setDialog(dlg);
        model.setFrom(from);
        model.setGooglePlaceType(googlePlaceTypes);
        model.setLat(lat);
        model.setLng(lng);
        model.setLocality(locality);
        model.setSession(session);

        try {

            // For CORNER the first field gets no editor-action listener, so only the keyboard
            // action on the second street field acts on the pair; every other type reacts on the
            // first field.
            if (type != AddressType.CORNER) {
                TextView.OnEditorActionListener onSoftKeyboardDonePress = 
                    new AddressOnEditorActionListener(model);
                textField.setOnEditorActionListener(onSoftKeyboardDonePress);
            }

            // Forces the soft keyboard visible whenever the main field gains focus, for the two
            // types where the user types free text.
            if (type == AddressType.CORNER || type == AddressType.STREET_ADDRESS) {
                textField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            dlg.getWindow().setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        }
                    }
                });
            }

            // The second field always gets its own listener instance over the same model, although
            // it is made visible only for CORNER.
            TextView.OnEditorActionListener onSoftKeyboardDonePress = 
                new AddressOnEditorActionListener(model);

            textField2.setOnEditorActionListener(onSoftKeyboardDonePress);

            // Favorites are fetched by LoadMapFavoritesTask, which receives the dialog and the
            // from flag; the spinner animates while it runs, the field is emptied and the second
            // field is hidden.
            if (type == AddressType.USER) {
                ProgressHelper.startAnimation(progressBar);
                LoadMapFavoritesTask t = new LoadMapFavoritesTask(ctx, dlg, session, from);
                t.execute();
                textField.setText("");
                textField2.setVisibility(View.GONE);
            } else if (type == AddressType.PLACE) {
                PlaceLoader ldr = new PlaceLoader();
                if (isRail(googlePlaceTypes)) {
                    ldr.searchPlacesRadiusIntoListViewEssential(
                            ctx.asContext(), 
                            dlg, 
                            model.getLat(), 
                            model.getLng(), 
                            "pályaudvar", 
                            model.isFrom(), 
                            ClientConstants.DEFAULT_RADIUS_METRES /*kozelo*/, 
                            googlePlaceTypes, 
                            model.getSession().getEssentialPlacesByCity(
                                    ctx.asContext(), 
                                    locality, 
                                    PlaceType.RAILWAY_STATION, 
                                    null, 
                                    null), 
                                    PlaceType.RAILWAY_STATION);
                } else if (isAirport(googlePlaceTypes)) {
                    ldr.searchPlacesRadiusIntoListViewEssential(
                            ctx.asContext(), 
                            dlg, 
                            model.getLat(), 
                            model.getLng(), 
                            "repülőtér", 
                            model.isFrom(), 
                            ClientConstants.DEFAULT_RADIUS_METRES /*close by*/, 
                            googlePlaceTypes, 
                            model.getSession().getEssentialPlacesByCity(
                                    ctx.asContext(), 
                                    locality, 
                                    PlaceType.AIRPORT, 
                                    null, 
                                    null), 
                                    PlaceType.AIRPORT);
                } else if (isClubOrBar(googlePlaceTypes)) {
                    ldr.searchPlacesRadiusIntoListViewEssential(
                            ctx.asContext(), 
                            dlg, 
                            model.getLat(), 
                            model.getLng(), 
                            null, 
                            model.isFrom(), 
                            ClientConstants.DEFAULT_RADIUS_METRES /*close by*/, 
                            googlePlaceTypes, 
                            model.getSession().getEssentialPlacesByCity(
                                    ctx.asContext(), 
                                    locality, 
                                    PlaceType.PUB, 
                                    null, 
                                    null), 
                                    PlaceType.PUB);
                } else if (isHospital(googlePlaceTypes)) {
                    ldr.searchPlacesRadiusIntoListViewEssential(
                            ctx.asContext(), 
                            dlg, 
                            model.getLat(), 
                            model.getLng(), 
                            null, 
                            model.isFrom(), 
                            ClientConstants.DEFAULT_RADIUS_METRES /*close by*/, 
                            googlePlaceTypes, 
                            model.getSession().getEssentialPlacesByCity(
                                    ctx.asContext(), 
                                    locality, 
                                    PlaceType.HOSPITAL, 
                                    null, 
                                    null), 
                            PlaceType.HOSPITAL);
                } else if (isHotel(googlePlaceTypes)) {
                    ldr.searchPlacesRadiusIntoListViewEssential(
                            ctx.asContext(), 
                            dlg, 
                            model.getLat(), 
                            model.getLng(), 
                            null, 
                            model.isFrom(), 
                            ClientConstants.DEFAULT_RADIUS_METRES /*close by*/, 
                            googlePlaceTypes, 
                            model.getSession().getEssentialPlacesByCity(
                                    ctx.asContext(), 
                                    locality, 
                                    PlaceType.HOTEL, 
                                    null, 
                                    null), 
                            PlaceType.HOTEL);                    
                } else if (isRestaurant(googlePlaceTypes)) {
                    ldr.searchPlacesRadiusIntoListViewEssential(
                            ctx.asContext(), 
                            dlg, 
                            model.getLat(), 
                            model.getLng(), 
                            null, 
                            model.isFrom(), 
                            ClientConstants.DEFAULT_RADIUS_METRES /*close by*/, 
                            googlePlaceTypes, 
                            model.getSession().getEssentialPlacesByCity(
                                    ctx.asContext(), 
                                    locality, 
                                    PlaceType.RESTAURANT, 
                                    null, 
                                    null), 
                            PlaceType.RESTAURANT);
                } else if (isShoppingMall(googlePlaceTypes)) {
                    ldr.searchPlacesRadiusIntoListViewEssential(
                            ctx.asContext(), 
                            dlg, 
                            model.getLat(), 
                            model.getLng(), 
                            null, 
                            model.isFrom(), 
                            ClientConstants.DEFAULT_RADIUS_METRES /*close by*/, 
                            googlePlaceTypes, 
                            model.getSession().getEssentialPlacesByCity(
                                    ctx.asContext(), 
                                    locality, 
                                    PlaceType.SHOPPING_MALL, 
                                    null, 
                                    null), 
                            PlaceType.SHOPPING_MALL);
                } else {
                    // Generic categories get only the nearby search around the pickup point, with
                    // no keyword and no essential list.
                    ldr.searchPlacesRadiusIntoListView(
                            ctx.asContext(), 
                            dlg, 
                            model.getLat(), 
                            model.getLng(), 
                            null, 
                            model.isFrom(), 
                            ClientConstants.DEFAULT_RADIUS_METRES /*close by*/, 
                            googlePlaceTypes);
                }
                // Place results are listed without a query, so the field starts empty and the
                // second street field stays hidden.
                textField.setText("");
                textField2.setVisibility(View.GONE);
            } else if (type == AddressType.CORNER) {
                // Corner search starts with both street fields empty and visible.
                textField.setText("");
                textField2.setText("");
                textField2.setVisibility(View.VISIBLE);
            } else {
                if (text != null && text.trim().length() > 0) {
                    textField.setText(text);
                } else {
                    // to be good users and save them an extra step set the cursor to the end,
                    // and add the current city's name starting with a comma (so that they can
                    // start typing the address right away)
                    if (session.getOrderForm().getFromAddress() != null &&
                            session.getOrderForm().getFromAddress().getLocality() != null) {
                        textField.setText(session.getOrderForm().getFromAddress().getLocality() + ", ");
                    }
                }
                textField.setSelection(textField.length());
                textField2.setVisibility(View.GONE);
            }

            // Puts the cursor after any prefilled text in both fields, for every type.
            textField.setSelection(textField.length());
            textField2.setSelection(textField2.length());

            // Copies the window's current attributes and widens them to fill the screen; they are
            // applied after show() so they act on the window being displayed.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dlg.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;

            dlg.show();
            dlg.getWindow().setAttributes(lp);
            // Only PLACE and STREET_ADDRESS request focus; for STREET_ADDRESS this also fires the
            // focus listener above that opens the keyboard.
            if (type == AddressType.PLACE || type == AddressType.STREET_ADDRESS) {
                textField.requestFocus();
            }
        } catch (Exception ex) {
            Log.e(TAG, "Failed to load essential places for dialog", ex);
        }

        return dlg;
    }

    /**
     * Inflates address_dialog and sets the title and info text from the type; nothing is shown
     * here, so the caller must call show. voice affects only the STREET_ADDRESS title, where it
     * takes precedence over from. A PLACE type set matching none of the predicates leaves the
     * dialog without a title.
     */
    public static Dialog createAddressDialog(IAuthenticatedActivity ctx, boolean voice, boolean from, 
            AddressType type, GooglePlaceType... googlePlaceTypes) {

        Dialog dlg = new Dialog(ctx.asContext());
        dlg.setContentView(R.layout.address_dialog);

        if (type == AddressType.STREET_ADDRESS) {
            if (voice) {
                dlg.setTitle(ctx.getString(R.string.title_addresses));
            } else if (from) {
                dlg.setTitle(ctx.getString(R.string.title_addresses_from));
            } else {
                dlg.setTitle(ctx.getString(R.string.title_addresses_to));
            }
        } else if (type == AddressType.USER) {
            dlg.setTitle(ctx.getString(R.string.title_addresses_favorites));
        } else if (type == AddressType.CORNER) {
            dlg.setTitle(ctx.getString(R.string.title_addresses_corners));
        } else if (type == AddressType.PLACE) {
            // The title checks run in a different order than the search dispatch, but each
            // predicate needs a specific exact set, so at most one can match and the order does
            // not change the result.
            if (isAirport(googlePlaceTypes)) {
                dlg.setTitle(ctx.getString(R.string.title_addresses_airports));
            } else if (isRail(googlePlaceTypes)) {
                dlg.setTitle(ctx.getString(R.string.title_addresses_stations));
            } else if (isHospital(googlePlaceTypes)) {
                dlg.setTitle(ctx.getString(R.string.title_addresses_hospitals));
            } else if (isHotel(googlePlaceTypes)) {
                dlg.setTitle(ctx.getString(R.string.title_addresses_hotels));
            } else if (isShoppingMall(googlePlaceTypes)) {
                dlg.setTitle(ctx.getString(R.string.title_addresses_shops));
            } else if (isRestaurant(googlePlaceTypes)) {
                dlg.setTitle(ctx.getString(R.string.title_addresses_restaurants));
            } else if (isClubOrBar(googlePlaceTypes)) {
                dlg.setTitle(ctx.getString(R.string.title_addresses_clubs));
            }
        }

        // CORNER shows the corner instruction text in place of the results caption; all other
        // types show the results caption.
        TextView cornerInfo = (TextView) dlg.findViewById(R.id.address_corner_text);
        TextView resultsTxt = (TextView) dlg.findViewById(R.id.address_results_text);
        if (type == AddressType.CORNER) {
            cornerInfo.setVisibility(View.VISIBLE);
            resultsTxt.setVisibility(View.GONE);
        } else {
            cornerInfo.setVisibility(View.GONE);
            resultsTxt.setVisibility(View.VISIBLE);
        }

        return dlg;
    }

    /**
     * Each single-category predicate is null-safe and matches only an array of exactly one element
     * equal to its category; {airport, lodging} matches none of them.
     */
    private static boolean isAirport(GooglePlaceType[] types) {
        return types != null && types.length == 1 && types[0] == GooglePlaceType.airport;
    }
    private static boolean isShoppingMall(GooglePlaceType[] types) {
        return types != null && types.length == 1 && types[0] == GooglePlaceType.shopping_mall;
    }
    private static boolean isRestaurant(GooglePlaceType[] types) {
        return types != null && types.length == 1 && types[0] == GooglePlaceType.restaurant;
    }
    private static boolean isHotel(GooglePlaceType[] types) {
        return types != null && types.length == 1 && types[0] == GooglePlaceType.lodging;
    }
    private static boolean isRail(GooglePlaceType[] types) {
        return types != null && types.length == 1 && types[0] == GooglePlaceType.train_station;
    }
    private static boolean isHospital(GooglePlaceType[] types) {
        return types != null && types.length == 1 && types[0] == GooglePlaceType.hospital;
    }
    /**
     * Matches exactly two elements containing both night_club and bar, in either order; {bar,
     * bar}, a lone bar or a three-element array does not match.
     */
    private static boolean isClubOrBar(GooglePlaceType[] types) {
        return types != null && types.length == 2 && 
                (types[0] == GooglePlaceType.night_club || types[1] == GooglePlaceType.night_club) && 
                (types[0] == GooglePlaceType.bar || types[1] == GooglePlaceType.bar);
    }

    /**
     * Hands the chosen list entry to the activity; ctx must implement ITaxiOrderMap, or the cast
     * throws ClassCastException. Unless skipGeocoding is set, the entry's point is reverse
     * geocoded with a locale derived from the address. Typed street addresses go straight onto the
     * route, and every other case, including voice input, opens a map dialog for the address.
     */
    protected static void selectAddress(Context ctx, ListView list, int position, AddressType type, 
            boolean from, boolean voice, boolean skipGeocoding) {
        Address a = (Address) list.getItemAtPosition(position);
        ITaxiOrderMap map = (ITaxiOrderMap) ctx;
        // GeoPoint takes integer E6 coordinates, so the address's decimal degrees are converted
        // before use.
        GeoPoint gp = new GeoPoint(LatLngUtils.convertLatLngToE6(a.getLatitude()), 
                                   LatLngUtils.convertLatLngToE6(a.getLongitude()));
        // reverse geocode if possible, unless skipGeocoding is on, or if from user address
        if (!skipGeocoding) {
            AddressInfo revAddr = GeoCodeUtils.reverseGeocodeGeoPoint(ctx, 
                    gp, map.getSessionContext().loadLocaleFromAddress(ctx, a), true);
            // Only PLACE entries get their textual fields replaced, so a place keeps its own
            // coordinates but takes street, locality and postal data from the reverse lookup; for
            // other types that lookup result is not applied.
            if (revAddr != null && type == AddressType.PLACE) { // overwrite place address
                a.setAdminArea(revAddr.getAdminArea());
                a.setCountryCode(revAddr.getCountryCode());
                a.setCountryName(revAddr.getCountryName());
                a.setLocality(revAddr.getLocality());
                a.setPostalCode(revAddr.getPostalCode());
                a.setPremises(revAddr.getPremises());
                a.setSubAdminArea(revAddr.getSubAdminArea());
                a.setSubLocality(revAddr.getSubLocality());
                a.setSubThoroughfare(revAddr.getSubThoroughfare());
                a.setThoroughfare(revAddr.getThoroughfare());
            }
        }

        // Only typed street addresses update the route directly. For a pickup, the places task is
        // also enabled and place markers are loaded around the chosen point before the route
        // element is set.
        if (type == AddressType.STREET_ADDRESS && !voice) {
            if (from) {
                map.enableMapPlacesTask();
                map.loadPlacesMarkers(gp, true);
            }
            map.setRouteElement(a, from, type);
        } else {
            // Every other selection is shown in a map dialog built by DialogHelper for the address
            // and type.
            Dialog dlg = DialogHelper.createMapDialog(map, map.getSessionContext(), a, type);
            dlg.show();
        }

    }

    /**
     * Each view getter looks up a view in the dialog content by id and casts it; the lookup
     * returns null if the inflated layout lacks that id.
     */
    public static LinearLayout getAddressSearchLayout(Dialog dialog) {
        return (LinearLayout) dialog.findViewById(R.id.address_search_layout);
    }

    public static ProgressBar getAddressProgressBar(Dialog dialog) {
        return (ProgressBar) dialog.findViewById(R.id.addressProgressBar);
    }

    public static LinearLayout getAddressProgressLayout(Dialog dialog) {
        return (LinearLayout) dialog.findViewById(R.id.addressProgressLayout);
    }

    public static EditText getAddressSearchTextField(Dialog dialog) {
        return (EditText) dialog.findViewById(R.id.address_text);
    }

    public static EditText getAddressSearchTextField2(Dialog dialog) {
        return (EditText) dialog.findViewById(R.id.address_text2);
    }

    /**
     * Reads the main field of the model's dialog and searches only if its trimmed text has at
     * least three characters. For example, "  ab " trims to "ab", so a too-short toast appears and
     * false is returned. Otherwise the result of doSearch is returned.
     */
    public static boolean startAddressSearch(AddressDialogModel model) {
        boolean searched = false;

        Context context = model.getContext();
        EditText textField = (EditText) model.getDialog().findViewById(R.id.address_text);        
        String text = textField.getText().toString();
        if (text != null && text.trim().length() >= 3) {
            searched = doSearch(model, text, false);
        } else {
            Toast.makeText(context, context.getString(R.string.address_too_short), Toast.LENGTH_SHORT)
                .show();
        }

        return searched;
    }

    /**
     * Runs one search for the model's type and fills the same dialog's list, replacing earlier
     * results. It returns true for every type, including USER, for which no branch runs.
     */
    public static boolean doSearch(AddressDialogModel model, String text, boolean voice) {
        String q = text.trim();
        // Street addresses are geocoded with a locale derived from the model's geo point.
        if (model.getAddressType() == AddressType.STREET_ADDRESS) {
            Locale locale = model.getSession().loadLocaleFromGeoPoint(model.getContext(), model.getGeoPoint());
            geocodeIntoListView(model.getContext(), model.getDialog(), q, 
                    model.getAddressType(), model.isFrom(), voice, locale);
        } else  if (model.getAddressType() == AddressType.PLACE) {
            // Uses the same category dispatch as showAddressDialog, but with the user's trimmed
            // query. Railway stations and airports search within DEFAULT_RADIUS_TRANSPORT_METRES,
            // while the other categories keep DEFAULT_RADIUS_METRES.
            PlaceLoader ldr = new PlaceLoader();
            if (isRail(model.getGooglePlaceType())) {
                ldr.searchPlacesRadiusIntoListViewEssential(
                        model.getContext(), 
                        model.getDialog(), 
                        model.getLat(), 
                        model.getLng(), 
                        q, 
                        model.isFrom(), 
                        ClientConstants.DEFAULT_RADIUS_TRANSPORT_METRES /*nem feltetlenul kozelo*/, 
                        model.getGooglePlaceType(), 
                        model.getSession().getEssentialPlacesByCity(
                                model.getContext(), 
                                model.getLocality(), 
                                PlaceType.RAILWAY_STATION, 
                                null, 
                                null), 
                        PlaceType.RAILWAY_STATION);
            } else if (isAirport(model.getGooglePlaceType())) {
                ldr.searchPlacesRadiusIntoListViewEssential(
                        model.getContext(), 
                        model.getDialog(), 
                        model.getLat(), 
                        model.getLng(), 
                        q, 
                        model.isFrom(), 
                        ClientConstants.DEFAULT_RADIUS_TRANSPORT_METRES, 
                        model.getGooglePlaceType(), 
                        model.getSession().getEssentialPlacesByCity(
                                model.getContext(), 
                                model.getLocality(), 
                                PlaceType.AIRPORT, 
                                null, 
                                null), 
                                PlaceType.AIRPORT);
            } else if (isClubOrBar(model.getGooglePlaceType())) {
                ldr.searchPlacesRadiusIntoListViewEssential(
                        model.getContext(), 
                        model.getDialog(), 
                        model.getLat(), 
                        model.getLng(), 
                        q, 
                        model.isFrom(), 
                        ClientConstants.DEFAULT_RADIUS_METRES, 
                        model.getGooglePlaceType(), 
                        model.getSession().getEssentialPlacesByCity(
                                model.getContext(), 
                                model.getLocality(), 
                                PlaceType.PUB, 
                                null, 
                                null), 
                        PlaceType.PUB);
            } else if (isHospital(model.getGooglePlaceType())) {
                ldr.searchPlacesRadiusIntoListViewEssential(
                        model.getContext(), 
                        model.getDialog(), 
                        model.getLat(), 
                        model.getLng(), 
                        q, 
                        model.isFrom(), 
                        ClientConstants.DEFAULT_RADIUS_METRES, 
                        model.getGooglePlaceType(), 
                        model.getSession().getEssentialPlacesByCity(
                                model.getContext(), 
                                model.getLocality(), 
                                PlaceType.HOSPITAL, 
                                null, 
                                null), 
                                PlaceType.HOSPITAL);
            } else if (isHotel(model.getGooglePlaceType())) {
                ldr.searchPlacesRadiusIntoListViewEssential(
                        model.getContext(), 
                        model.getDialog(), 
                        model.getLat(), 
                        model.getLng(), 
                        q, 
                        model.isFrom(), 
                        ClientConstants.DEFAULT_RADIUS_METRES, 
                        model.getGooglePlaceType(), 
                        model.getSession().getEssentialPlacesByCity(
                                model.getContext(), 
                                model.getLocality(), 
                                PlaceType.HOTEL, 
                                null, 
                                null), 
                                PlaceType.HOTEL);                    
            } else if (isRestaurant(model.getGooglePlaceType())) {
                ldr.searchPlacesRadiusIntoListViewEssential(
                        model.getContext(), 
                        model.getDialog(), 
                        model.getLat(), 
                        model.getLng(), 
                        q, 
                        model.isFrom(), 
                        ClientConstants.DEFAULT_RADIUS_METRES, 
                        model.getGooglePlaceType(), 
                        model.getSession().getEssentialPlacesByCity(
                                model.getContext(), 
                                model.getLocality(), 
                                PlaceType.RESTAURANT, 
                                null, 
                                null),
                                PlaceType.RESTAURANT);
            } else if (isShoppingMall(model.getGooglePlaceType())) {
                ldr.searchPlacesRadiusIntoListViewEssential(
                        model.getContext(), 
                        model.getDialog(), 
                        model.getLat(), 
                        model.getLng(), 
                        q, 
                        model.isFrom(), 
                        ClientConstants.DEFAULT_RADIUS_METRES, 
                        model.getGooglePlaceType(), 
                        model.getSession().getEssentialPlacesByCity(
                                model.getContext(), 
                                model.getLocality(), 
                                PlaceType.SHOPPING_MALL, 
                                null, 
                                null), 
                                PlaceType.SHOPPING_MALL);
            } else {
                ldr.searchPlacesRadiusIntoListView(
                        model.getContext(), 
                        model.getDialog(), 
                        model.getLat(), 
                        model.getLng(),
                        q, 
                        model.isFrom(), 
                        ClientConstants.DEFAULT_RADIUS_METRES, 
                        model.getGooglePlaceType());
            }
        } else if (model.getAddressType() == AddressType.CORNER) {
            // Corner queries join the untrimmed main text and the second field with " & ",
            // prefixed by the locality and ", " when the locality is not null. For example,
            // locality "Szeged", "Kossuth utca" and "Petőfi utca" give "Szeged, Kossuth utca &
            // Petőfi utca".
            EditText textField2 = (EditText) model.getDialog().findViewById(R.id.address_text2);
            String text2 = textField2.getText().toString();
            String query;
            if (model.getLocality() != null) {
                query = model.getLocality() + ", " + text + " & " + text2;
            } else {
                query = text + " & " + text2;
            }
            Log.i(AddressDialogHelper.class.getSimpleName(), "Querying corners: " + query);
            geocodeIntoListViewMapsApi(model.getContext(), model.getDialog(), query, 
                    model.getAddressType(), model.isFrom());
        }

        return true;
    }

    /**
     * Geocodes free text with the given locale. A null result shows an error toast and leaves the
     * list unchanged. An empty list still goes to loadIntoListView, which reports no results.
     * Results listed here are reverse geocoded when picked, since skipGeocoding is false.
     */
    public static void geocodeIntoListView(Context context, final Dialog dialog, 
            final String text, final AddressType type, final boolean from, final boolean voice, 
            final Locale locale) {

        List<Address> addresses = GeoCodeUtils.geocodeMulti(context, text, locale);

        if (addresses != null) {
            loadIntoListView(context, dialog, addresses, type, from, voice, false);
        } else {
            Toast.makeText(context, context.getString(R.string.map_search_error), Toast.LENGTH_SHORT)
                .show();
        }
    }

    public static void geocodeIntoListViewMapsApi(Context context, final Dialog dialog, 
            final String text, final AddressType type, final boolean from) {

        // The locale is the session's location-based locale when the context is an authenticated
        // activity and that locale is set; otherwise it is the device default.
        Locale loc = null;
        if (context instanceof IAuthenticatedActivity) {
            SessionContext session = (SessionContext) 
                    ((IAuthenticatedActivity) context).getSessionContext();
            if (session.getLocaleFromLocation() != null) {
                loc = session.getLocaleFromLocation();
            }
        }
        if (loc == null) {
            loc = Locale.getDefault();
        }

        // The adapter is built with the localized corner text and told whether this is a corner
        // query.
        GoogleMapsApiAdapter adapter = new GoogleMapsApiAdapter(context, I18n.getCornerText(context));
        List<Address> addresses = adapter.geocode(text, type == AddressType.CORNER, loc);

        if (addresses != null) {
            loadIntoListView(context, dialog, addresses, type, from, false, false);
        } else {
            Toast.makeText(context, context.getString(R.string.map_search_error), Toast.LENGTH_SHORT)
                .show();
        }

    }

    /**
     * Combines geocoder results with essential places of one PlaceType. The essential places are
     * converted to addresses and inserted at the front in their own order. For example, 3 geocoded
     * results and 2 essential places give 5 rows, with the essential ones at positions 0 and 1. If
     * the geocoder returns null but essential places exist, the list holds only them.
     */
    public static void geocodeIntoListViewEssential(Context context, final Dialog dialog, 
            final String text, final AddressType addressType, final boolean from,
            List<Place> essential, PlaceType type, Locale locale) {

        List<Address> addresses = GeoCodeUtils.geocodeMulti(context, text, locale);

        if (essential != null && essential.size() > 0) {
            if (addresses == null) {
                addresses = new ArrayList<Address>();
            }
            addresses.addAll(0, GeoCodeUtils.transformPlacesToAddress(essential, type));
        }

        if (addresses != null) {
            loadIntoListView(context, dialog, addresses, addressType, from, false, false);
        } else {
            // With neither geocoder results nor essential places, the error toast is followed by
            // an empty list, so loadIntoListView also shows its no-results toast and the old rows
            // are cleared.
            Toast.makeText(context, context.getString(R.string.map_search_error), Toast.LENGTH_SHORT)
                .show();
            // show an empty list instead of passing null on
            loadIntoListView(context, dialog, new ArrayList<Address>(), addressType, from, false, true);
        }
    }

    /**
     * Replaces the list's click listener and adapter on every call, so the newest search wins; a
     * tap selects the entry and dismisses the dialog. addresses must not be null, since its size
     * is read below.
     */
    static void loadIntoListView(Context context, final Dialog dialog, final List<Address> addresses, 
            final AddressType type, final boolean from, final boolean voice, boolean skipGeocoding) {
        final ListView list = (ListView) dialog.findViewById(R.id.address_list);

        final boolean finalSkipGeocoding = skipGeocoding;
        list.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectAddress(context, list, position, type, from, voice, finalSkipGeocoding);
                dialog.dismiss();
            }
        });

        AddressItemAdapter adapter = new AddressItemAdapter(context, R.layout.address_item, addresses);
        list.setAdapter(adapter);
        // With exactly one result, it is selected and the dialog closes without user interaction.
        // Zero results show a toast, and the dialog closes only for voice input, so a typed search
        // can be retried. Larger lists wait for a tap.
        adapter.notifyDataSetChanged();

        if (addresses.size() == 1) {
            Log.d(TAG, String.format("One address found, auto-selecting: %s...", addresses.get(0)));
            selectAddress(context, list, 0, type, from, voice, skipGeocoding);
            dialog.dismiss();
        } else if (addresses.size() == 0) {
            if (voice) {
                dialog.dismiss();
            }
            Toast.makeText(context, context.getString(R.string.map_search_noresults), 
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Converts each saved favorite to an Address and lists them as USER entries with skipGeocoding
     * set, so picking one skips reverse geocoding and, not being STREET_ADDRESS, opens the map
     * dialog. A single favorite is picked automatically, an empty list shows the no-results toast,
     * and a null list throws NullPointerException in the loop.
     */
    public static void loadUserAddressesIntoListView(Context context, Dialog dialog, 
            List<UserAddress> userAddresses, boolean from) {

        List<Address> address = new ArrayList<Address>();
        for (UserAddress ua : userAddresses) {
            address.add(GeoCodeUtils.convertUserAddressToAddress(ua));
        }

        loadIntoListView(context, dialog, address, AddressType.USER, from, false, true);
    }

}
