/*
 * Order-details screen of the taxi order flow, working on the order held in sessionContext.
 * onCreate binds the widgets and wires listeners that enable, show or hide dependent inputs.
 * onResume calls loadSession, rebuilds the car type and payment lists for the selected company and
 * restores every field. saveForm runs on each pause and before every navigation, including the map
 * and companies buttons, so the next screen sees current values. next checks the animal remark
 * and, for pre-orders, the start time against the server clock before opening the confirm screen.
 */
package hu.sellavel.taximost.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.common.android.ui.InputUtils;
import hu.sellavel.common.android.util.TelephonyUtils;
import hu.sellavel.taximost.ClientConstants;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.entities.taxi.CarType;
import hu.sellavel.taximost.entities.taxi.PaymentNoteType;
import hu.sellavel.taximost.entities.taxi.PaymentType;
import hu.sellavel.taximost.entities.taxi.SmokingPreferences;
import hu.sellavel.taximost.services.SecurityService;
import hu.sellavel.taximost.ui.SpinnerHelper;
import hu.sellavel.taximost.util.GooglePlayHelper;
import hu.sellavel.taximost.util.I18n;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Order details step of the order flow. onResume fills the widgets from the session order, and
 * saveForm writes them back. The car type and payment spinners are matched by item text; the other
 * enum spinners map position to enum ordinal, so their item order must follow the enum's.
 */
public class TaxiOrderDetails extends AbstractTaxiOrderActivity
{

    private static final String TAG = TaxiOrderDetails.class.getSimpleName();

    /**
     * Passenger choice: the signed-in user, whose full name onResume puts on the option label, or
     * a name typed into passengerOther.
     */
    private RadioGroup passengerSame;
    private RadioButton passengerSameOption;
    private RadioButton passengerNotSameOption;
    private EditText passengerOther;

    /**
     * Start time choice: now, or a pre-order time read from datePicker and timePicker, which are
     * visible only while the second option is checked.
     */
    private RadioGroup startDateSame;
    private RadioButton startDateSameOption;
    private RadioButton startDateNotSameOption;
    private DatePicker datePicker;
    private TimePicker timePicker;
    
    /**
     * Contact phone choice among the account's number, this device's number and a number typed
     * into phoneOther; saveForm tells them apart by the checked id.
     */
    private RadioButton phoneSameOption;
    private RadioButton phoneThisOption;
    private RadioButton phoneNotSameOption;
    private RadioGroup phoneSame;
    private EditText phoneOther;
    
    private Spinner carTypeSpinner;
    
    private TextView paymentNoteLabel;
    private Spinner paymentSpinner;
    private Spinner paymentNoteSpinner;
    private TextView smokingLabel;
    private TextView smokingText;
    private Spinner smokingSpinner;
    /**
     * The count spinners hold the count n at position n - 1, and saveForm parses the selected item
     * text as the integer count.
     */
    private Spinner carCountSpinner;
    private Spinner peopleCountSpinner;
    
    private CheckBox airConditioning;
    private CheckBox animals;
    private EditText animalsRemarks;
    private CheckBox packageDelivery;
    private EditText remarks;
    /**
     * Position 0 means no extra language; later positions index the extraLanguages resource array
     * shifted by one.
     */
    private Spinner extraLanguage;

    private ImageButton mapButton;
    
    private ImageButton companiesButton;



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.v(getClass().getSimpleName(), "onCreate start");
        super.onCreate(savedInstanceState);

        this.passengerSame = (RadioGroup) this.findViewById(R.id.passengerSame);
        this.passengerOther = (EditText) this.findViewById(R.id.passengerOtherName);
        this.passengerSameOption = (RadioButton) this.findViewById(R.id.passengerSameOption);
        this.passengerNotSameOption= (RadioButton) this.findViewById(R.id.passengerNotSameOption);
        // The typed passenger name can be edited only while the "not same" option is checked.
        this.passengerSame.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == R.id.passengerNotSameOption)
                {
                    passengerOther.setEnabled(true);
                }
                else
                {
                    passengerOther.setEnabled(false);
                }
            }
        });

        this.startDateSame = (RadioGroup) this.findViewById(R.id.startDateSame); 
        this.datePicker = (DatePicker) findViewById(R.id.orderDatePicker);
        this.timePicker = (TimePicker) findViewById(R.id.orderTimePicker);
        // The pickers stay hidden until the user chooses a later start time.
        this.datePicker.setVisibility(View.GONE);
        this.timePicker.setIs24HourView(true);
        this.timePicker.setVisibility(View.GONE);
        this.startDateSameOption = (RadioButton) this.findViewById(R.id.startDateSameOption);
        this.startDateNotSameOption= (RadioButton) this.findViewById(R.id.startDateNotSameOption);
        // Choosing the later-start option shows the pickers and presets them to the server time
        // plus PRE_ORDER_THRESHOLD_MINS. Choosing "now" only hides them and leaves their values as
        // they were.
        this.startDateSame.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == R.id.startDateNotSameOption)
                {
                    datePicker.setVisibility(View.VISIBLE);
                    timePicker.setVisibility(View.VISIBLE);
                    Date timestamp = null;
                    try
                    {
                        // A failed server lookup is only logged: timestamp stays null and the
                        // calendar keeps the device clock.
                        SecurityService ss = new SecurityService();
                        timestamp = ss.getTimestamp(TaxiOrderDetails.this);
                    }
                    catch( Exception ex )
                    {
                        Log.e(TAG, "Failed to load server time", ex);
                    }
                    Calendar cal = Calendar.getInstance();
                    if( timestamp != null )
                    {
                        cal.setTime(timestamp);
                    }
                    cal.add(Calendar.MINUTE, ClientConstants.PRE_ORDER_THRESHOLD_MINS); // plus 15 minutes
                    initTime(cal);
                }
                else
                {
                    datePicker.setVisibility(View.GONE);
                    timePicker.setVisibility(View.GONE);
                }
            }
        });
        
        this.phoneSameOption = (RadioButton) this.findViewById(R.id.phoneSameOption);
        this.phoneThisOption = (RadioButton) this.findViewById(R.id.phoneThisOption);
        this.phoneNotSameOption = (RadioButton) this.findViewById(R.id.phoneNotSameOption);
        this.phoneSame = (RadioGroup) this.findViewById(R.id.phoneSame);
        this.phoneOther = (EditText) this.findViewById(R.id.passengerOtherPhone);
        // Typing a phone number is likewise allowed only for the "not same" option.
        this.phoneSame.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == R.id.phoneNotSameOption)
                {
                    phoneOther.setEnabled(true);
                }
                else
                {
                    phoneOther.setEnabled(false);
                }
            }
        });

        this.carTypeSpinner = (Spinner) this.findViewById(R.id.carType);
        this.paymentNoteLabel = (TextView) this.findViewById(R.id.paymentNoteTypeLabel);
        this.paymentSpinner = (Spinner) this.findViewById(R.id.paymentType);
        // CASH is the first item of either payment list, so position 0 is CASH.
        // The note spinner is looked up further down, but this listener only touches it when
        // selection events arrive after onCreate.
        this.paymentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                if (PaymentType.CASH.ordinal() == position)
                {
                    paymentNoteLabel.setVisibility(View.VISIBLE);
                    paymentNoteSpinner.setVisibility(View.VISIBLE);
                }
                else
                {
                    paymentNoteLabel.setVisibility(View.GONE);
                    paymentNoteSpinner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
                paymentNoteLabel.setVisibility(View.VISIBLE);
                paymentNoteSpinner.setVisibility(View.VISIBLE);
            }
        });
        this.paymentNoteSpinner = (Spinner) this.findViewById(R.id.paymentNoteType);
        
        // The note list is filled once here, while the payment list is rebuilt in every onResume.
        SpinnerHelper.addAdapter(this, this.paymentNoteSpinner, I18n.getLocalizedPaymentNoteTypes(this));
        
        this.smokingLabel = (TextView) this.findViewById(R.id.smokingPreferencesLabel);
        this.smokingText = (TextView) this.findViewById(R.id.smokingPreferencesText);
        this.smokingSpinner = (Spinner) this.findViewById(R.id.smokingPreferences);
        SpinnerHelper.addAdapter(this, this.smokingSpinner, I18n.getLocalizedSmokingPreferences(this));
        this.carCountSpinner = (Spinner) this.findViewById(R.id.carCount);
        this.peopleCountSpinner = (Spinner) this.findViewById(R.id.peopleCount);
        
        this.airConditioning = (CheckBox) this.findViewById(R.id.airConditioning);
        this.animals = (CheckBox) this.findViewById(R.id.animals);
        // Unchecking clears the remark, so a later re-check starts empty. The listener is set
        // before animalsRemarks is looked up; this works because it only runs on check changes
        // after onCreate.
        this.animals.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    animalsRemarks.setVisibility(View.VISIBLE);
                }
                else
                {
                    animalsRemarks.setText("");
                    animalsRemarks.setVisibility(View.GONE);
                }   
            }
        });
        this.animalsRemarks = (EditText) this.findViewById(R.id.animalsRemarks);
        this.packageDelivery = (CheckBox) this.findViewById(R.id.packageDelivery);
        this.remarks = (EditText) this.findViewById(R.id.remarks);
        this.extraLanguage = (Spinner) this.findViewById(R.id.extraLanguage);
        
        this.mapButton = (ImageButton) this.findViewById(R.id.order_details_map);
        mapButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Saving first puts the current inputs into sessionContext, which is then handed
				// to the map activity.
				saveForm();
				GooglePlayHelper.startMapActivity(TaxiOrderDetails.this, TaxiOrderDetails.this.sessionContext);
			}
		});
        
        this.companiesButton = (ImageButton) this.findViewById(R.id.order_details_companies);
        companiesButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Saving first keeps the edits when the user goes off to choose a company;
				// sessionContext carries them to that screen.
				saveForm();
				ActivityHelper.startActivity(TaxiOrderDetails.this, TaxiOrderCompanies.class, sessionContext);
			}
		});
    }

    /**
     * Returns true when the company accepts at least one of American Express, MasterCard or Visa;
     * onResume uses this to choose the payment list. A null company throws
     * IllegalArgumentException rather than falling back to some list.
     */
    private boolean isBankCardsAvailable(IDisplayedCompany companySelected)
    {
        if( companySelected == null )
        {
            throw new IllegalArgumentException("Company was null");
        }
        return companySelected.isAmericanExpressCardAccepted()
                || companySelected.isMasterCardAccepted() || companySelected.isVisaCardAccepted();
    }
    
    @Override
    protected void onResume()
    {
        Log.v(getClass().getSimpleName(), "onResume start");
        // The session is reloaded before any field is read, so the widgets reflect the stored
        // order and not leftover widget state.
        loadSession();

        // Uses the selected company's own car type list when it is non-empty, otherwise the static
        // list. saveForm and the selection below match the spinner's items by their text.
        boolean companyCarTypesUsed = false;
        IDisplayedCompany companySelected = getSessionContext().getOrderForm().getCompanySelected();
        if( companySelected != null )
        {
            List<String> companyCarTypes = getSessionContext().getCompanyCarTypes(companySelected.getCompanyId());
            if( companyCarTypes != null && companyCarTypes.size() > 0 )
            {
                companyCarTypesUsed = true;
                Log.d(TAG, String.format("Using company car type spinner (%s - %d items)...", companySelected.getCompanyName(), companyCarTypes.size()));
                SpinnerHelper.addAdapter(this, this.carTypeSpinner, I18n.getLocalizedCarTypes(this, companyCarTypes));
            }
        }
        if( !companyCarTypesUsed )
        {
            Log.d(TAG, "Using static car type spinner...");
            SpinnerHelper.addAdapter(this, this.carTypeSpinner, I18n.getLocalizedCarTypes(this, false));
        }
        
        
        // Device time is the default. With a connection it is replaced by the server timestamp,
        // which may be null; the else branch below handles that case.
        Date date = new Date();
        if( checkInternet() )
        {
            SecurityService ss = new SecurityService();
            date = ss.getTimestamp(this);
        }
        Calendar cal = Calendar.getInstance();
        // A stored pre-order restores the later-start option and its time. Anything else resets to
        // "now" and loads the current time into the hidden pickers.
        if (sessionContext.getOrderForm().getOrder().isPreOrder() && sessionContext.getOrderForm().getOrder().getStartDate() != null)
        {
            // Checking this option can fire the group listener, which presets the pickers from the
            // server clock. initTime below runs afterwards, so the stored start date overwrites
            // that preset.
            this.startDateNotSameOption.setChecked(true);
            cal.setTime(sessionContext.getOrderForm().getOrder().getStartDate());
            this.datePicker.setVisibility(View.VISIBLE);
            this.timePicker.setVisibility(View.VISIBLE);
            Log.i(TAG, "Detecting pre-order on resume at: "+cal.getTime().toString());
        }
        else {
            this.startDateSameOption.setChecked(true);
            cal.setTime( (date==null ? new Date() : date) );
            this.datePicker.setVisibility(View.GONE);
            this.timePicker.setVisibility(View.GONE);
        }
        initTime(cal);
                
        this.passengerSameOption.setText(this.sessionContext.getCurrentAuthentication().getFullName());
        if (!this.sessionContext.getOrderForm().getOrder().isPassengerUserSame())
        {
            this.passengerNotSameOption.setChecked(true);
            this.passengerOther.setText(this.sessionContext.getOrderForm().getOrder().getPassengerName());
            this.passengerOther.setEnabled(true);
        }
        else
        {
            this.passengerOther.setEnabled(false);
            this.passengerSameOption.setChecked(true);
        }


        // thisPhone is this device's number and userPhone the account's. Each option is shown only
        // when its own number is not empty, and the whole group is hidden when both are empty.
        String thisPhone = TelephonyUtils.getGSMNumber(this);
        String userPhone = this.sessionContext.getCurrentAuthentication().getPhoneNumber();
        if (isEmpty(userPhone) && isEmpty(thisPhone))
        {
            this.phoneSame.setVisibility(View.GONE);
        }
        else
        {
            this.phoneSame.setVisibility(View.VISIBLE);

            if (!isEmpty(userPhone))
            {
                this.phoneSameOption.setText(userPhone);
                this.phoneSameOption.setVisibility(View.VISIBLE);
            }
            else
            {
                this.phoneSameOption.setVisibility(View.GONE);
            }

            if (!isEmpty(thisPhone))
            {
                this.phoneThisOption.setText(thisPhone);
                this.phoneThisOption.setVisibility(View.VISIBLE);
            }
            else
            {
                this.phoneThisOption.setVisibility(View.GONE);
            }
        }

        // When the contact phone is not the account's, the stored number selects phoneThisOption
        // only if it equals the device number. Any other stored number is placed in the editable
        // field with the "not same" option checked.
        if (!this.sessionContext.getOrderForm().getOrder().isPhoneSame())
        {
            if (!isEmpty(thisPhone)
                    && !isEmpty(sessionContext.getOrderForm().getOrder().getContactPhone())
                    && this.sessionContext.getOrderForm().getOrder().getContactPhone().equals(thisPhone))
            {
                this.phoneThisOption.setChecked(true);
                this.phoneOther.setEnabled(false);
            }
            else
            {
                this.phoneNotSameOption.setChecked(true);
                this.phoneOther.setText(this.sessionContext.getOrderForm().getOrder().getContactPhone());
                this.phoneOther.setEnabled(true);
            }
        }
        else
        {
            this.phoneOther.setEnabled(false);
            this.phoneSameOption.setChecked(true);
        }

        // Counts are 1-based and positions 0-based, so a stored car count of 3 selects position 2.
        // A count of 0 or less leaves the spinner's current selection.
        if( this.sessionContext.getOrderForm().getOrder().getCarCount() > 0 )
        {
            this.carCountSpinner.setSelection(this.sessionContext.getOrderForm().getOrder().getCarCount()-1);
        }
        if( this.sessionContext.getOrderForm().getOrder().getPeopleCount() > 0 )
        {
            this.peopleCountSpinner.setSelection(this.sessionContext.getOrderForm().getOrder().getPeopleCount()-1);
        }
        if( this.sessionContext.getOrderForm().getOrder().getSmokingPreferences() != null )
        {
            this.smokingSpinner.setSelection(this.sessionContext.getOrderForm().getOrder().getSmokingPreferences().ordinal());
        }

        
        // The payment adapter is rebuilt on each resume because the card options depend on the
        // selected company. This line throws if no company is selected.
        SpinnerHelper.addAdapter(this, this.paymentSpinner, I18n.getLocalizedPaymentTypes(this, isBankCardsAvailable(sessionContext.getOrderForm().getCompanySelected())));
        // When a company takes only non-smoking cars, a fixed text replaces the spinner, and
        // saveForm then leaves the stored smoking preference unchanged.
        if (this.sessionContext.getOrderForm().getCompanySelected().isOnlyNonSmokingCars())
        {
            Log.d(TAG, "Only non smoking cars");
            this.smokingSpinner.setVisibility(View.GONE);
            this.smokingText.setVisibility(View.VISIBLE);
        }
        else
        {
            this.smokingSpinner.setVisibility(View.VISIBLE);
            this.smokingText.setVisibility(View.GONE);
        }
        
        
        if( this.sessionContext.getOrderForm().getOrder().getCarType() != null )
        {
            // The stored car type is looked up by its localized text because the list may be the
            // company's own. ArrayAdapter.getPosition returns -1 when that text is not in the
            // current list.
            this.carTypeSpinner.setSelection(((ArrayAdapter<String>) this.carTypeSpinner.getAdapter()).getPosition(I18n.getLocalizedCarType(this, this.sessionContext.getOrderForm().getOrder().getCarType())));
        }

        if( this.sessionContext.getOrderForm().getOrder().getRemarks() != null )
        {
            this.remarks.setText(this.sessionContext.getOrderForm().getOrder().getRemarks());
        }

        if(this.sessionContext.getOrderForm().getOrder().getExtraLanguage()!=null) {
            int idx = I18n.getLocalizedLanguageIndex(this, this.sessionContext.getOrderForm().getOrder()
                    .getExtraLanguage());
            // An index of -1 means the language is not in the list, so the spinner keeps its
            // current selection.
            if( idx != -1 )
            {
                this.extraLanguage.setSelection(idx);
            }
        }

        // These flags are only ever set here, never cleared. Checking animals fires its listener,
        // which shows the remark field.
        if( this.sessionContext.getOrderForm().getOrder().isAirConditioningRequested() )
        {
            this.airConditioning.setChecked(true);
        }
        if( this.sessionContext.getOrderForm().getOrder().isAnimals() )
        {
            this.animals.setChecked(true);
        }
        if( this.sessionContext.getOrderForm().getOrder().isPackageDelivery() )
        {
            this.packageDelivery.setChecked(true);
        }
        
        // Applied after the payment adapter above is installed, so the position refers to the new
        // item list.
        if( this.sessionContext.getOrderForm().getOrder().getPaymentType() != null )
        {
            this.paymentSpinner.setSelection(((ArrayAdapter<String>) this.paymentSpinner.getAdapter()).getPosition(I18n.getLocalizedPaymentType(this, this.sessionContext.getOrderForm().getOrder().getPaymentType())));
        }

        // The note type is restored regardless of payment type; whether it is visible follows the
        // payment spinner's listener.
        if( this.sessionContext.getOrderForm().getOrder().getPaymentNoteType() != null )
        {
            this.paymentNoteSpinner.setSelection(this.sessionContext.getOrderForm().getOrder().getPaymentNoteType().ordinal());
        }

        // Hiding the keyboard and focusing the next button keeps a text field from taking focus
        // when the screen returns.
        InputUtils.hideSoftInput(this);
        nextButton.requestFocus();
        super.onResume();
    }

    /**
     * Calendar.MONTH and DatePicker months are both zero-based, so values pass through unchanged.
     * The null listener means date changes are not observed.
     */
    protected void initTime(Calendar cal) {
        this.datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), null );
        timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
    }

    @Override
    protected int getNextButtonId()
    {
        return R.id.order_details_next;
    }


    @Override
    protected int getViewId()
    {
        return R.layout.order_details;
    }

    @Override
    protected void next()
    {
        // A request that includes animals needs a remark that is not blank after trimming.
        // Otherwise a toast is shown and nothing is saved.
        if( this.animals.isChecked() && this.animalsRemarks.getText().toString().trim().length() == 0 )
        {
            Toast.makeText(this, getString(R.string.order_animals_error), Toast.LENGTH_SHORT).show();
        }
        else
        {
             // Only pre-orders get the time checks; "now" orders go straight to saving.
             if (this.startDateNotSameOption.isChecked())
            {
                SecurityService ss = new SecurityService();
                // The server clock is the reference here, so a wrong device clock does not decide
                // the outcome unless the server time is unavailable.
                Date serverDate = ss.getTimestamp(this);
                if (serverDate == null)
                {
                    // without server time the device clock stands in
                    serverDate = new Date();
                }
                Date dateFromPickers = getDateFromPickers();
                // A start time that has already passed is rejected with its own message.
                if(serverDate.after(dateFromPickers))
                {
                    Toast.makeText(this, getString(R.string.order_start_date_early), Toast.LENGTH_SHORT).show();
                    return;
                }
                Calendar picker = Calendar.getInstance();
                picker.setTime(dateFromPickers);
                picker.add(Calendar.MINUTE, -14);  // minus 14 minutes
                // The start must be at least 14 minutes after the server time. With the server at
                // 10:00, a pick of 10:10 gives 09:56, which is before 10:00, so it is rejected. A
                // pick of 10:14 gives 10:00 and passes, give or take the seconds that
                // getDateFromPickers keeps.
                if(serverDate.after(picker.getTime()))
                {
                    Toast.makeText(this, getString(R.string.preorder_start_date_early), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // order confirm
            saveForm();
            // sessionContext, just updated by saveForm, is passed to the confirm screen.
            ActivityHelper.startActivity(this, TaxiOrderConfirm.class, this.sessionContext);
        }
    }
    
    private void saveForm()
    {
        // Each localized name is compared with the selected item text; when none matches, the
        // stored car type stays unchanged.
        for( CarType type : CarType.values() )
        {
            if( I18n.getLocalizedCarType(this, type).equals(this.carTypeSpinner.getSelectedItem()) )
            {
                this.sessionContext.getOrderForm().getOrder().setCarType(type);
            }
        }
        // Smoking is written only while the spinner is usable, and its position is taken as the
        // enum ordinal.
        if( !this.sessionContext.getOrderForm().getCompanySelected().isOnlyNonSmokingCars() )
        {
            this.sessionContext.getOrderForm().getOrder().setSmokingPreferences(SmokingPreferences
                    .values()[this.smokingSpinner.getSelectedItemPosition()]);
        }
        // The item text is the count itself, so every item must be a numeric string;
        // Integer.parseInt throws NumberFormatException otherwise.
        this.sessionContext.getOrderForm().getOrder().setCarCount(Integer.parseInt((String) this.carCountSpinner.getSelectedItem()));
        this.sessionContext.getOrderForm().getOrder().setPeopleCount(Integer.parseInt((String) this.peopleCountSpinner.getSelectedItem()));
        
        this.sessionContext.getOrderForm().getOrder().setAirConditioningRequested(this.airConditioning.isChecked());
        this.sessionContext.getOrderForm().getOrder().setAnimals(this.animals.isChecked());
        // The remark is kept only while animals is checked; otherwise null is stored.
        this.sessionContext.getOrderForm().getOrder().setAnimalsRemarks(this.animals.isChecked() ? this.animalsRemarks.getText().toString() : null);
        this.sessionContext.getOrderForm().getOrder().setPackageDelivery(this.packageDelivery.isChecked());
        this.sessionContext.getOrderForm().getOrder().setRemarks(this.remarks.getText().toString());
        // Position 0 means no extra language and clears the stored value. Position n maps to
        // extraLanguages[n - 1], so position 2 reads index 1.
        if(this.extraLanguage.getSelectedItemPosition()!=0)
            this.sessionContext.getOrderForm().getOrder().setExtraLanguage(
                    getResources().getTextArray(R.array.extraLanguages)[extraLanguage
                            .getSelectedItemPosition() - 1].toString());
        else
            this.sessionContext.getOrderForm().getOrder().setExtraLanguage(null);

        // As with car type, no match leaves the previously stored payment type, and the cash check
        // below then sees that older value.
        for( PaymentType type : PaymentType.values() )
        {
            if( I18n.getLocalizedPaymentType(this, type).equals(this.paymentSpinner.getSelectedItem()) )
            {
                this.sessionContext.getOrderForm().getOrder().setPaymentType(type);
            }
        }
        // The note type is saved only for cash. For any other payment type, the previous note type
        // stays in the order.
        if( this.sessionContext.getOrderForm().getOrder().getPaymentType() == PaymentType.CASH )
        {
            this.sessionContext.getOrderForm().getOrder().setPaymentNoteType(PaymentNoteType.values()[this.paymentNoteSpinner.getSelectedItemPosition()]);
        }

        // The "now" option clears the start date and the pre-order flag. Otherwise the time in the
        // pickers becomes the start date.
        if (this.startDateSame.getCheckedRadioButtonId() == R.id.startDateSameOption)
        {
            this.sessionContext.getOrderForm().getOrder().setStartDate(null);
            this.sessionContext.getOrderForm().getOrder().setPreOrder(false);
        }
        else
        {
            Date date = getDateFromPickers();
            this.sessionContext.getOrderForm().getOrder().setStartDate(date);
            this.sessionContext.getOrderForm().getOrder().setPreOrder(true);

            Log.i(this.getClass().getSimpleName(), "Start date set to: " + date.toString());
        }

        if (this.passengerSame.getCheckedRadioButtonId() == R.id.passengerSameOption)
        {
            // For the "same" case, the passenger name is taken from the account at save time, not
            // from the option label.
            this.sessionContext.getOrderForm().getOrder().setPassengerName(this.sessionContext.getCurrentAuthentication().getFullName());
            this.sessionContext.getOrderForm().getOrder().setPassengerUserSame(true);
        }
        else
        {
            this.sessionContext.getOrderForm().getOrder().setPassengerName(this.passengerOther.getText().toString());
            this.sessionContext.getOrderForm().getOrder().setPassengerUserSame(false);
        }

        if (this.phoneSame.getCheckedRadioButtonId() == R.id.phoneSameOption)
        {
            this.sessionContext.getOrderForm().getOrder().setPhoneSame(true);
            this.sessionContext.getOrderForm().getOrder().setContactPhone(this.sessionContext.getCurrentAuthentication().getPhoneNumber());
        }
        else if (this.phoneSame.getCheckedRadioButtonId() == R.id.phoneThisOption)
        {
            this.sessionContext.getOrderForm().getOrder().setPhoneSame(false);
            // The device number is read again at save time rather than taken from the option
            // label.
            this.sessionContext.getOrderForm().getOrder().setContactPhone(TelephonyUtils.getGSMNumber(this));
        }
        else
        {
            // Any other checked id, including -1 when nothing is checked, stores the typed number.
            this.sessionContext.getOrderForm().getOrder().setPhoneSame(false);
            this.sessionContext.getOrderForm().getOrder().setContactPhone(this.phoneOther.getText().toString());
        }
    }

    /**
     * Builds on Calendar.getInstance(), so seconds and milliseconds come from the current device
     * time and the default time zone applies.
     */
    private Date getDateFromPickers()
    {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, this.datePicker.getYear());
        cal.set(Calendar.MONTH, this.datePicker.getMonth());
        cal.set(Calendar.DAY_OF_MONTH, this.datePicker.getDayOfMonth());
        cal.set(Calendar.HOUR_OF_DAY, this.timePicker.getCurrentHour());
        cal.set(Calendar.MINUTE, this.timePicker.getCurrentMinute());
        return cal.getTime();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // Saving on every pause keeps edits in the session even when the screen is left by back or
        // by the system. Navigations that already called saveForm save once more here.
        saveForm();
    }

    @Override
    public void finish()
    {
        // When this activity is embedded in a parent other than TaxiMainActivity, finishing it
        // also finishes that parent.
        if(getParent()!=null && !(getParent() instanceof TaxiMainActivity))
        {
            getParent().finish();
        }
        super.finish();
    }
    
}
