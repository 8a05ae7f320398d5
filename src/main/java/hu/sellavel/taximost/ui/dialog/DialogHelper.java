/*
 * Static factories for the app's dialogs: an error alert and no-internet notices, phone validation
 * dialogs wired to the validate and skip listeners, map dialogs that show one address and send
 * Start or Destination clicks to MapLocationSetListener, a rating dialog, an update prompt and a
 * location settings prompt. The rating path runs from the send button's click through a
 * ProgressThread that calls sendRating, whose RatingSent result reaches ratingSendCompleted
 * through a ProgressThreadHandler. The factories return their dialogs unshown, except
 * createUpdateDialog and showLocationSettingsDialog, which show theirs; showNoInternetDialog shows
 * the alert it is given.
 */
package hu.sellavel.taximost.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.location.Address;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;

import hu.sellavel.common.android.async.ProgressThread;
import hu.sellavel.common.android.async.ProgressThreadHandler;
import hu.sellavel.common.android.map.AddressType;
import hu.sellavel.common.android.map.GeoCodeUtils;
import hu.sellavel.common.android.map.GeoLocation;
import hu.sellavel.common.android.ui.dialog.ActivityDialogListener;
import hu.sellavel.common.android.ui.dialog.CancelListener;
import hu.sellavel.common.android.ui.dialog.UpdateConfirmDialogListener;
import hu.sellavel.common.android.ui.dialog.UpdateSkipDialogListener;
import hu.sellavel.common.android.util.DateUtils;
import hu.sellavel.common.android.util.ImageUtils;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.activity.AbstractTaxiActivity;
import hu.sellavel.taximost.activity.AddressItemAdapter;
import hu.sellavel.taximost.activity.IDisplayedCompany;
import hu.sellavel.taximost.activity.IRatingActivity;
import hu.sellavel.taximost.activity.ITaxiOrderMap;
import hu.sellavel.taximost.activity.OrderDialogHelper;
import hu.sellavel.taximost.activity.SessionContext;
import hu.sellavel.taximost.activity.SplashActivity;
import hu.sellavel.taximost.async.auth.AbstractPhoneValidationTask;
import hu.sellavel.taximost.entities.taxi.TaxiOrder;
import hu.sellavel.taximost.services.v2.RatingService3;
import hu.sellavel.taximost.services.v2.model.RatingData;
import hu.sellavel.taximost.ui.dialog.validation.ValidatePhoneClickListener;
import hu.sellavel.taximost.ui.dialog.validation.ValidatePhoneSkipListener;
import hu.sellavel.taximost.util.GeocodeHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class DialogHelper {
    private static final String TAG = "DialogHelper";

	/**
	 * The alert's message is left empty; callers fill it in and show the alert, as
	 * showNoInternetDialog does.
	 */
	public static AlertDialog createAlertDialog(Context ctx) {
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(ctx).create();
		alertDialog.setTitle("Error");
		// The OK listener does nothing itself; AlertDialog buttons close the dialog after their
		// listener runs.
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				return;
			} });
		return alertDialog;
    }

    /**
     * Overwrites whatever message the given alert had, so one alert from createAlertDialog can
     * serve several notices.
     */
    public static void showNoInternetDialog(Context ctx, AlertDialog alertDialog) {
        alertDialog.setMessage(ctx.getString(R.string.no_internet));
        alertDialog.show();
    }    

	public static void showNoInternetToast(Context ctx) {
		Toast.makeText(ctx, R.string.no_internet,
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Reads the session from the validation task. The overload below takes the session directly
	 * and otherwise builds the same dialog, with shortCode passed only to the validate listener.
	 */
	public static Dialog createPhoneValidationDialog(Context ctx,
			AbstractPhoneValidationTask validationTask, String shortCode) {
		Dialog dlg = new Dialog(ctx);
		dlg.setContentView(R.layout.phone_validation_dialog);
		dlg.setTitle(ctx.getString(R.string.title_phonevalidation));

		Button button = (Button) dlg.findViewById(R.id.validation_button);
		button.setOnClickListener(new ValidatePhoneClickListener(ctx, validationTask.getSession(), dlg, shortCode));
		Button buttonSkip = (Button) dlg.findViewById(R.id.validation_skip_button);
		buttonSkip.setOnClickListener(new ValidatePhoneSkipListener(ctx, validationTask.getSession(), dlg));
		return dlg;
	}

	public static Dialog createPhoneValidationDialog(Context ctx,
			SessionContext session, String shortCode) {
		Dialog dlg = new Dialog(ctx);
		dlg.setContentView(R.layout.phone_validation_dialog);
		dlg.setTitle(ctx.getString(R.string.title_phonevalidation));

		Button button = (Button) dlg.findViewById(R.id.validation_button);
		button.setOnClickListener(new ValidatePhoneClickListener(ctx, session, dlg, shortCode));
		Button buttonSkip = (Button) dlg.findViewById(R.id.validation_skip_button);
		buttonSkip.setOnClickListener(new ValidatePhoneSkipListener(ctx, session, dlg));
		return dlg;
	}

	/**
	 * Reverse-geocodes the point, using a locale obtained from the activity's session context,
	 * before the dialog is returned, so the address row is already filled when the dialog is first
	 * shown.
	 */
	public static Dialog createMapDialog(ITaxiOrderMap ctx, SessionContext session, GeoPoint point) {
		Dialog dlg = new Dialog(ctx.asContext());
		setDialogTitleColor(dlg, ctx.asContext());
		dlg.setContentView(R.layout.map_dialog);
		dlg.setTitle(ctx.asContext().getString(R.string.title_map));

		Locale locale = ctx.getSessionContext().loadLocaleFromGeoPoint(ctx.asContext(), point);
		// If no location results, both Start and Destination only close the dialog, because
		// MapLocationSetListener then has neither a location nor an address.
		final GeoLocation loc = GeocodeHelper.reverseGeocodeToLocation(ctx.asContext(), point, locale);
		loadIntoMapListView(ctx.asContext(), dlg, loc);

		Button buttonCancel = (Button) dlg.findViewById(R.id.map_dialog_cancel);
		buttonCancel.setOnClickListener(new CancelListener(dlg));
		Button buttonStart = (Button) dlg.findViewById(R.id.map_start);
		// true marks the pickup point, false the destination.
		buttonStart.setOnClickListener(new MapLocationSetListener(ctx, dlg, loc, true));
		Button buttonDest = (Button) dlg.findViewById(R.id.map_destination);
		buttonDest.setOnClickListener(new MapLocationSetListener(ctx, dlg, loc, false));
		return dlg;
	}
	
	/**
	 * Fills in the order's pickup text and time plus an optional company card, then wires the send
	 * button; the returned dialog is not shown here.
	 */
	public static Dialog createRatingDialog(final IRatingActivity ctx, final TaxiOrder order, IDisplayedCompany co) {
		final Dialog dlg = new Dialog(ctx.asContext());
		setDialogTitleColor(dlg, ctx.asContext());
		dlg.setContentView(R.layout.rating_dialog);
		dlg.setTitle(ctx.asContext().getString(R.string.title_rating));
		TextView fromText = (TextView) dlg.findViewById(R.id.viewFrom);
		fromText.setText(order.getFromLocationString());
		TextView fromStartText = (TextView) dlg.findViewById(R.id.viewStartDate);
		// Shows the start date, or the confirm date when the order has none.
		fromStartText.setText(DateUtils.DATE_FORMAT_MINUTE.format(order.getStartDate() != null ? order.getStartDate() : order.getConfirmDate()));
		View companyView = dlg.findViewById(R.id.viewCompany);
		// Without the company view the card is skipped and only a warning is logged; the send
		// button still works.
		if(companyView != null) {
			TextView companyText = (TextView) companyView.findViewById(R.id.companyName);
			TextView fareText = (TextView) companyView.findViewById(R.id.companyFare);
			TextView fareRemarks = (TextView) companyView.findViewById(R.id.companyFareRemarks);
			ImageView avatar = (ImageView) companyView.findViewById(R.id.avatar);
			
			companyText.setText(co.getCompanyName());
			// With no fare, the fare and remarks views keep their layout defaults.
			if(co.getFare() != null) {
				StringBuilder fareBuilder = new StringBuilder();
				// use the fare text if present, otherwise the formatted price
				if(co.getFare().getFareText() != null) {
					fareBuilder.append(co.getFare().getFareText());
				} else {
					String huf = ctx.asContext().getString(R.string.forint_short);
					String min = ctx.asContext().getString(R.string.minutes_short);
					// Without fare text, the price is formatted with the localized forint and
					// minute abbreviations.
					fareBuilder.append(co.getFare().getPriceFormatted(huf, min));
				}
				fareText.setText(fareBuilder.toString());
				if(co.getFare().getRemarksText() != null) {
					fareRemarks.setText(co.getFare().getRemarksText());
					fareRemarks.setVisibility(View.VISIBLE);
				} else {
					fareRemarks.setVisibility(View.GONE);
				}
			} else {
				Log.i(TAG, "Fare was null");
			}
			if(co.getLogoUrl75() != null) {
				// The logo is loaded here, before the dialog is returned.
				Bitmap bitmap = ImageUtils.loadBitmap(co.getLogoUrl75());
				Log.d(TAG, "Loaded bitmap from: " + co.getLogoUrl75());
				avatar.setImageBitmap(bitmap);
			} else {
				Log.w(TAG, "Logo url 75 was null");
			}

			// hide card and feature icons
			ImageView imageAmex = (ImageView) companyView.findViewById(R.id.companyAmericanExpress);
			ImageView imageVisa = (ImageView) companyView.findViewById(R.id.companyVisa);
			ImageView imageMasterCard = (ImageView) companyView.findViewById(R.id.companyMasterCard);
			ImageView imageDresscode = (ImageView) companyView.findViewById(R.id.companyDressCode);
			ImageView imageWifi = (ImageView) companyView.findViewById(R.id.companyWifi);
			// Each icon is hidden only if the layout contains it.
			if(imageAmex != null) imageAmex.setVisibility(View.GONE);
			if(imageVisa != null) imageVisa.setVisibility(View.GONE);
			if(imageMasterCard != null) imageMasterCard.setVisibility(View.GONE);
			if(imageDresscode != null) imageDresscode.setVisibility(View.GONE);
			if(imageWifi != null) imageWifi.setVisibility(View.GONE);
		} else {
			Log.w(TAG, "viewCompany not found");
		}
		
		Button button = (Button) dlg.findViewById(R.id.rating_send);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog theDialog = dlg;
				final EditText commentField = (EditText) dlg.findViewById(R.id.ratingText);
				final RatingBar bar = (RatingBar) dlg.findViewById(R.id.ratingBar);
			
				// A zero rating means no star was chosen; the dialog stays open and a hint is
				// shown.
				if(bar.getRating() == 0.0f) {
					Toast.makeText(theDialog.getContext(),
							theDialog.getContext().getString(R.string.rating_required), Toast.LENGTH_LONG).show();
					return;
				}
				String comment = null;
				// A blank or whitespace-only comment is sent as null; any other comment is sent
				// trimmed.
				if(commentField.getText().toString().trim().length() > 0) {
					comment = commentField.getText().toString().trim();
				}

				// Steps in order: the progress dialog is shown, the rating dialog is closed, then
				// the task is started. The rating is read from the bar only when the task
				// executes.
				try {
					// background task's progress dialog
					final ProgressDialog progressDialog = ctx.showProgressDialog(ctx.asContext().getString(R.string.order_rating));
					// close actual dialog as we show a progress dialog now
					theDialog.dismiss();
				
					Log.i(TAG, "Starting rating send task");
					
					// comment is assigned twice, so it is copied into a final local that the
					// anonymous task can capture.
					final String s= comment;
					ProgressThread task = new ProgressThread() {
				        @Override
				        protected Object executeTask() {
				        	return sendRating(ctx, progressDialog, order.getId(), bar.getRating(), s);
				        }
	
					};
	
				    ProgressThreadHandler handler = new ProgressThreadHandler(task) {
				        @Override
				        protected void taskCompleted(final Object msg) {
				        	// The cast relies on executeTask returning the RatingSent built by
				        	// sendRating.
				        	RatingSent sent = (RatingSent) msg;
				        	ratingSendCompleted(sent);
				        }
				    };
	
				    // The handler is attached before start so that it is in place once the task
				    // begins.
				    task.setHandler(handler);
				    task.start();
					
				} catch (Exception e) {
					// A failure while starting is only logged; the dismiss below still runs.
					Log.e(OrderDialogHelper.class.getSimpleName(), "Failed to save order", e);
				}

				// Also reached after an exception, so the rating dialog closes either way;
				// dismissing an already dismissed dialog has no effect.
				theDialog.dismiss();
			}
		});
		
		return dlg;
    			
	}
	
	/**
	 * Carries a rating result from sendRating to ratingSendCompleted, where a null ratingData
	 * marks failure. sendRating sets the private fields directly, which the nested class allows.
	 */
	static class RatingSent {
		private ProgressDialog progressDialog;
		private RatingData ratingData;
		private IRatingActivity context;
		public ProgressDialog getProgressDialog() {
			return progressDialog;
		}
		public RatingData getRatingData() {
			return ratingData;
		}
		public IRatingActivity getContext() {
			return context;
		}
	}
	
	/**
	 * Unlike the GeoPoint overload, uses the given address as is, without geocoding, and passes
	 * its AddressType on to the listeners.
	 */
	public static Dialog createMapDialog(ITaxiOrderMap ctx, SessionContext session, Address address, AddressType type) {
		Dialog dlg = new Dialog(ctx.asContext());
		setDialogTitleColor(dlg, ctx.asContext());
		dlg.setContentView(R.layout.map_dialog);
		dlg.setTitle(ctx.asContext().getString(R.string.title_map));

		loadIntoMapListView(ctx.asContext(), dlg, address);

		Button buttonCancel = (Button) dlg.findViewById(R.id.map_dialog_cancel);
		buttonCancel.setOnClickListener(new CancelListener(dlg));
		Button buttonStart = (Button) dlg.findViewById(R.id.map_start);
		buttonStart.setOnClickListener(new MapLocationSetListener(ctx, dlg, address, type, true));
		Button buttonDest = (Button) dlg.findViewById(R.id.map_destination);
		buttonDest.setOnClickListener(new MapLocationSetListener(ctx, dlg, address, type, false));
		return dlg;
	}

	/**
	 * Colours the parent of the platform title view with taximost_bg_grey; does nothing when the
	 * window has no such view.
	 */
	private static void setDialogTitleColor(Dialog dlg, Context ctx) {
		View titleView = dlg.getWindow().findViewById(android.R.id.title);
		if (titleView != null) {
		    ViewParent parent = titleView.getParent();
		    if (parent != null && parent instanceof View) {
		        View parentView = (View)parent;
		        parentView.setBackgroundColor(ctx.getResources().getColor(R.color.taximost_bg_grey));
		    }
		}
	}

	/**
	 * Creates, shows and returns a dialog to inform the user about application
	 * update. Condition: activity not shutting down
	 */
    public static Dialog createUpdateDialog(AbstractTaxiActivity ctx) {
        // Stays null when the activity is finishing, so callers must check the result before using
        // it.
        Dialog dlg = null;
        if (!ctx.isFinishing()) {
        	dlg = new AlertDialog.Builder(ctx)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.update_confirm_title)
                .setMessage(R.string.update_confirm_message)
                .setPositiveButton(R.string.yes,
                        new UpdateConfirmDialogListener(ctx, R.string.google_play_url))
                .setNegativeButton(R.string.no, 
                        new UpdateSkipDialogListener(ctx, SplashActivity.class))
                .show();
        }
        return dlg;
    }

	/**
	 * The list is disabled so its row is display only. A null conversion gives an empty list
	 * instead of a null entry.
	 */
	private static void loadIntoMapListView(Context context, Dialog dialog, GeoLocation loc) {
		ListView list = (ListView) dialog.findViewById(R.id.map_address);
		list.setEnabled(false);

		Address address = GeoCodeUtils.convertGeoLocationToAddress(loc);
		AddressItemAdapter adapter = new AddressItemAdapter(context, R.layout.address_item,
				address != null ? Arrays.asList(address) : new ArrayList<Address>());
		list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private static void loadIntoMapListView(Context context, Dialog dialog, Address address) {
		ListView list = (ListView) dialog.findViewById(R.id.map_address);
		list.setEnabled(false);
		// Always holds exactly one entry, the given address.
		AddressItemAdapter adapter = new AddressItemAdapter(context, R.layout.address_item,
				Arrays.asList(address));
		list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Both branches dismiss the progress dialog. Failure shows a short toast; success shows a long
	 * toast followed by ratingSucceeded.
	 */
	private static void ratingSendCompleted(RatingSent sent) {
		if(sent.getRatingData() == null) {
			if(sent.getProgressDialog() != null) {
				sent.getProgressDialog().dismiss();
			}

			Toast.makeText(sent.getContext().asContext(),
					sent.getContext().asContext().getString(R.string.order_rating_failed), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(sent.context.asContext(),
					sent.context.asContext().getString(R.string.order_rating_sent), Toast.LENGTH_LONG).show();

			if(sent.getProgressDialog() != null) {
				sent.getProgressDialog().dismiss();
			}
			// ratingSucceeded is called only when the server returned rating data.
			sent.getContext().ratingSucceeded(sent.ratingData);
		}
	}

	/**
	 * Sends rating data to the server. 
	 */
	private static RatingSent sendRating(IRatingActivity act, ProgressDialog progressDialog, long orderId, float rating, String comment) {
		// The session ticket is sent along with the rating.
		String ticket = act.getSessionContext().getTicket();

		RatingData resp = null;

		try {
			// A new service object is created for each send.
			RatingService3 srv = new RatingService3();
			// The float rating is truncated to an int; for example, 3.5 stars is sent as 3.
			resp = srv.rate(progressDialog.getContext(), orderId, (int) rating, comment, ticket);

		} catch (Exception ex) {
			// Any exception leaves resp null, which ratingSendCompleted treats as failure.
			Log.e(TAG, "Failed to send rating", ex);
		}

		RatingSent ret = new RatingSent();
		ret.context = act;
		ret.progressDialog = progressDialog;
		// resp may be null here; the progress dialog travels along so that ratingSendCompleted can
		// dismiss it.
		ret.ratingData = resp;
		return ret;
    }

	/**
	 * Asks user to confirm location service.
	 */
    public static AlertDialog showLocationSettingsDialog(Activity context, final ActivityDialogListener positive, final ActivityDialogListener negative) {
        // Shows the prompt immediately and returns it; each button runs the listener passed for
        // it.
        return new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.location_confirm_title)
                .setMessage(R.string.location_confirm_message)
                .setNegativeButton(R.string.no, negative)
                .setPositiveButton(R.string.yes, positive)
                .show();
    }
    
}
