/*
 * Runs an Android screen that solves an annuity for one unknown: present value, periodic payment,
 * yearly rate or number of periods, with an optional future value. onCreate applies the stored
 * language, loads an adaptive banner ad, fills the compounding, payments-per-year and mode
 * spinners, and makes the mode spinner hide the input row of the chosen unknown. calculatePVA
 * reads the remaining fields and converts the yearly rate to a per-payment rate. It then uses a
 * closed formula or bisects for rate or periods, and writes the answer or a message into the
 * shared result view. Spinner positions fix both the hidden row and the numbers used.
 */
package com.bribevan.tvmfinancialcalculator;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import androidx.appcompat.app.AppCompatActivity;

import util.Utils;

public class PresentValueAnnuity extends AppCompatActivity {

    /**
     * These fields are looked up again with findViewById on every calculatePVA call, so they hold
     * no state between calls; resultText is written both by the mode listener and by calculatePVA.
     */
    EditText presentValueField, paymentField, interestRateField, periodsField, futureValueField;
    Spinner compoundingSpinner, paymentsPerYearSpinner, modeSpinner;
    TextView resultText;
    /**
     * Entry i names the layout hidden when mode position i is chosen. The mode spinner has four
     * options, so index 4 never matches a position and that layout is always set visible.
     */
    String[] fieldIdNames = {"ll_pv", "ll_mp", "ll_r", "ll_t", "ll_mode"};
    /**
     * Scratch holder for the id just resolved in the mode listener; its value means nothing once
     * the listener returns.
     */
    int hiddenFieldId = 0;
    SharedPreferences preferences;
    private AdView adView;
    private FrameLayout adContainer;

    /**
     * Ad width in dp is the screen width in pixels divided by density, truncated. For example,
     * 1080 px at density 2.625 gives 411.43, so the ad size receives 411.
     */
    private AdSize createAdSize() {
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Dereferences adView, so onCreate must create it and add it to the container before calling
     * this; the ad width is taken from the screen at the moment of the call.
     */
    private void loadAdBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = createAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad.
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The locale and title are applied only when a language string comes back, and this
        // happens before setContentView inflates the layout.
        App app = (App) getApplication();
        String lang = app.loadLanguage();

        if (lang != null) {
            app.applyLocale(lang);
            PresentValueAnnuity.this.setTitle(R.string.txt_present_value_annuity);
        }

        setContentView(R.layout.activity_present_value_annuity);

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainer = findViewById(R.id.ad_view_container);
        // The view is built in code, given its unit id and placed in the container before
        // loadAdBanner sets its size and requests an ad.
        adView = new AdView(this);
        adView.setAdUnitId(this.getString(R.string.id_ca_app_pub_adaptive_banner_ad_unit_id));
        adContainer.addView(adView);
        loadAdBanner();

        // Spinner on Compounding
        Spinner compoundingSpinner1 = (Spinner) findViewById(R.id.spinner_compounding);
        // The order here is the contract with calculatePVA: positions 0 to 4 become 1, 2, 4, 12
        // and 365 compounding periods per year.
        String[] compoundingOptions = new String[]{
                this.getResources().getString(R.string.txt_annually),
                this.getResources().getString(R.string.txt_semiannually),
                this.getResources().getString(R.string.txt_quarterly),
                this.getResources().getString(R.string.txt_per_month),
                this.getResources().getString(R.string.txt_per_day)
        };
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, compoundingOptions);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        compoundingSpinner1.setAdapter(dataAdapter1);
        // Position 3 is the default, so compounding starts at 12 times a year.
        compoundingSpinner1.setSelection(3);

        // Selecting an option here selects the same option in the payments per year spinner
        compoundingSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copying the position makes compoundsPerYear / payPerYear equal 1, so the
                // per-payment rate is just the yearly rate divided by the periods. For example,
                // quarterly at 8% gives 0.02. The user may still change payments afterwards.
                Spinner paymentsSpinner1 = findViewById(R.id.spinner_payments_per_year);
                paymentsSpinner1.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Spinner on Payments per year
        Spinner paymentsPerYearSpinner1 = (Spinner) findViewById(R.id.spinner_payments_per_year);
        // These options must match the compounding list in content and order, because the
        // compounding listener copies its position index straight into this spinner.
        String[] paymentsPerYearOptions = new String[]{
                this.getResources().getString(R.string.txt_annually),
                this.getResources().getString(R.string.txt_semiannually),
                this.getResources().getString(R.string.txt_quarterly),
                this.getResources().getString(R.string.txt_per_month),
                this.getResources().getString(R.string.txt_per_day)
        };
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, paymentsPerYearOptions);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentsPerYearSpinner1.setAdapter(dataAdapter2);
        paymentsPerYearSpinner1.setSelection(3);

        // Spinner on Mode
        Spinner modeSpinner1 = (Spinner) findViewById(R.id.spinner_mode);
        // Positions 0 to 3 select the matching case in calculatePVA and the fieldIdNames entry to
        // hide, so all three must keep this order.
        String[] modeOptions = new String[]{
                this.getResources().getString(R.string.txt_present_value_short),
                this.getResources().getString(R.string.txt_payment_short),
                this.getResources().getString(R.string.txt_rate_short),
                this.getResources().getString(R.string.txt_number_of_periods_short)
        };
        ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, modeOptions);
        dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modeSpinner1.setAdapter(dataAdapter3);
        // Starts by solving for the payment, so the listener hides the row named "ll_mp".
        modeSpinner1.setSelection(1);

        // Listener for Mode spinner
        modeSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every row is set once per selection: the chosen one gone, the rest visible, so
                // rows hidden by an earlier mode come back. Clearing the result stops an old
                // answer from showing next to the new inputs.
                hiddenFieldId = PresentValueAnnuity.this.getResources().getIdentifier(fieldIdNames[position], "id", PresentValueAnnuity.this.getPackageName());
                PresentValueAnnuity.this.findViewById(hiddenFieldId).setVisibility(View.GONE);

                for (int i = 0; i < fieldIdNames.length; i++) {
                    if (i != position) {
                        hiddenFieldId = PresentValueAnnuity.this.getResources().getIdentifier(fieldIdNames[i], "id", PresentValueAnnuity.this.getPackageName());
                        PresentValueAnnuity.this.findViewById(hiddenFieldId).setVisibility(View.VISIBLE);
                    }
                }
                resultText = (TextView) PresentValueAnnuity.this.findViewById(R.id.text_result_value);
                resultText.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key reads as true, so the payment period option stays visible unless the
        // preference was stored as false.
        boolean complexAnnuity = preferences.getBoolean("complex_annuity", true);

        // If complex annuity option is set as 'hide' in Preferences, hide payment period options option
        if(!complexAnnuity)
            this.findViewById(R.id.text_payment_period_option).setVisibility(View.GONE);
    }

    /* Computes the quantity chosen in the mode spinner from the other fields */
    public void calculatePVA(View v) {

        // This is called before any Utils.formatNumber below.
        Utils.hideKeyboard(this);

        // These zeros are only starting values; the case that runs reads the inputs it needs from
        // the fields.
        double presentValue = 0;
        double periodicPayment = 0.00;
        double interestRate = 0.00;
        double numOfPeriods = 0.00;

        resultText = (TextView) findViewById(R.id.text_result_value);

        // Spinner to have user select Compounding
        compoundingSpinner = (Spinner) findViewById(R.id.spinner_compounding);

        // Spinner to have user select Payments per year
        paymentsPerYearSpinner = (Spinner) findViewById (R.id.spinner_payments_per_year);

        // Radio option to have user select payment at the beginning (due) or end (ordinary) of each period
        RadioGroup radioPaymentPeriod = (RadioGroup) findViewById(R.id.radio_payment_period);

        futureValueField = (EditText) findViewById(R.id.ti_future_value_value);

        double futureValueZero = 0.00;

        // An empty future value, or text such as a lone "-" or "." that is no number, counts as 0.
        // Every field parsed below is likewise read only when it holds a number.
        if (Utils.isNumber(futureValueField.getText().toString()))
            futureValueZero = Double.parseDouble(futureValueField.getText().toString());
        else
            futureValueZero = 0.00;

        // Stays 0 only if the position were outside 0 to 4, which the five-item list does not
        // offer.
        int compoundsPerYear = 0;

        switch (compoundingSpinner.getSelectedItemPosition()) {
            case 0:
                compoundsPerYear = 1;
                break;
            case 1:
                compoundsPerYear = 2;
                break;
            case 2:
                compoundsPerYear = 4;
                break;
            case 3:
                compoundsPerYear = 12;
                break;
            case 4:
                compoundsPerYear = 365;
                break;
        }

        // Being a double makes compoundsPerYear / payPerYear a floating division. Yearly
        // compounding with monthly payments gives 1/12 = 0.0833, and the rate becomes 1.12^(1/12)
        // - 1 ≈ 0.009489 at 12%.
        double payPerYear = 0.0;

        switch (paymentsPerYearSpinner.getSelectedItemPosition()) {
            case 0:
                payPerYear = 1.0;
                break;
            case 1:
                payPerYear = 2.0;
                break;
            case 2:
                payPerYear = 4.0;
                break;
            case 3:
                payPerYear = 12.0;
                break;
            case 4:
                payPerYear = 365.0;
                break;
        }

        // Holds the checked button id, or -1 from RadioGroup when none is checked, in which case
        // the due and ordinary branches below are both skipped.
        int selectedTiming = radioPaymentPeriod.getCheckedRadioButtonId();

        modeSpinner = (Spinner) findViewById(R.id.spinner_mode);
        // Each case hides one unknown and requires the other three numeric fields; the future
        // value is always optional.
        switch (modeSpinner.getSelectedItemPosition()) {

            /* Calculate Present Value */
            case 0:

                paymentField = (EditText) findViewById(R.id.ti_amount);
                interestRateField = (EditText) findViewById(R.id.ti_interest);
                periodsField = (EditText) findViewById(R.id.ti_periods);

                if (Utils.isNumber(paymentField.getText().toString()) && Utils.isNumber(interestRateField.getText().toString()) && Utils.isNumber(periodsField.getText().toString())) {
                    periodicPayment = Double.parseDouble(paymentField.getText().toString());
                    interestRate = Double.parseDouble(interestRateField.getText().toString());
                    numOfPeriods = Double.parseDouble(periodsField.getText().toString());

                    // Per-period rate from the yearly percentage. For example, 12% with monthly
                    // payments and monthly compounding gives (1 + 0.01)^1 - 1 = 0.01. A 0% rate
                    // gives 0, and the annuity factor is then just the number of periods.
                    double periodicRate = (Math.pow((1.0 + interestRate / 100.0 / compoundsPerYear), (compoundsPerYear / payPerYear)) - 1.0);
                    // With a payment of 100, i = 0.01 and n = 12, the factor is (1 - 1/1.126825) /
                    // 0.01 = 11.2551, giving 1125.51 ordinary or 1136.76 due.
                    double annuityFactor = periodicRate == 0 ? numOfPeriods : (1 - 1 / Math.pow((1.0 + periodicRate), numOfPeriods)) / periodicRate;

                    double annuityValue = 0;

                    // Due payments each come one period earlier, so the ordinary value grows by
                    // one factor of (1 + i). With no timing button checked, annuityValue stays 0
                    // and only the discounted future value is shown.
                    if (selectedTiming == R.id.radio_due) {
                        annuityValue = periodicPayment * annuityFactor * (1 + periodicRate);
                    } else if (selectedTiming == R.id.radio_ordinary) {
                        annuityValue = periodicPayment * annuityFactor;
                    }

                    // The future value is discounted over the same number of periods.
                    presentValue = annuityValue + futureValueZero / (Math.pow((1.0 + periodicRate), numOfPeriods));

                    resultText.setText(this.getResources().getString(R.string.txt_present_value) + ": " + Utils.formatNumber(presentValue, 2));
                } else
                    resultText.setText(this.getResources().getString(R.string.txt_missing_fields));

                break;

            /* Calculate Periodic Payment */
            case 1:

                presentValueField = (EditText) findViewById(R.id.ti_present_value);
                interestRateField = (EditText) findViewById(R.id.ti_interest);
                periodsField = (EditText) findViewById(R.id.ti_periods);

                if (Utils.isNumber(presentValueField.getText().toString()) && Utils.isNumber(interestRateField.getText().toString()) && Utils.isNumber(periodsField.getText().toString())) {
                    presentValue = Double.parseDouble(presentValueField.getText().toString());
                    interestRate = Double.parseDouble(interestRateField.getText().toString());
                    numOfPeriods = Double.parseDouble(periodsField.getText().toString());

                    // Same per-payment rate conversion as the other cases, so all four modes agree
                    // for the same spinner settings.
                    double periodicRate = (Math.pow((1.0 + interestRate / 100.0 / compoundsPerYear), (compoundsPerYear / payPerYear)) - 1.0);

                    // Payment = i(PV(1+i)^n - FV) / ((1+i)^n - 1). For example, PV 1000, i = 0.01,
                    // n = 12 and FV 0 give 88.85, or 87.97 when paid at the beginning. At 0% it is
                    // (PV - FV) / n.
                    periodicPayment = periodicRate == 0 ? (presentValue - futureValueZero) / numOfPeriods : periodicRate * (presentValue * Math.pow((1.0 + periodicRate), numOfPeriods) - futureValueZero) / (Math.pow((1.0 + periodicRate), numOfPeriods) - 1.0);

                    // Payments at the beginning of each period are discounted by one period
                    if (selectedTiming == R.id.radio_due)
                        periodicPayment = periodicPayment / (1.0 + periodicRate);

                    resultText.setText(this.getResources().getString(R.string.txt_periodic_payment) + ": " + Utils.formatNumber(periodicPayment, 2));
                } else
                    resultText.setText(this.getResources().getString(R.string.txt_missing_fields));

                break;

            /* Calculate Interest Rate */
            case 2:

                presentValueField = (EditText) findViewById(R.id.ti_present_value);
                paymentField = (EditText) findViewById (R.id.ti_amount);
                periodsField = (EditText) findViewById(R.id.ti_periods);

                if (Utils.isNumber(presentValueField.getText().toString()) && Utils.isNumber(paymentField.getText().toString()) && Utils.isNumber(periodsField.getText().toString())) {

                    presentValue = Double.parseDouble(presentValueField.getText().toString());
                    periodicPayment = Double.parseDouble(paymentField.getText().toString());
                    numOfPeriods = Double.parseDouble(periodsField.getText().toString());
                    double computedPayment;

                    // Bisection on the yearly rate between 0% and 500%
                    double startInterest = 0.0;
                    double endInterest = 500;
                    int iterationCount = 0;

                    // Each pass halves the interval, so about 19 halvings shrink the 500-point
                    // range below 0.001; the first midpoint tried is 250%. Every midpoint is above
                    // 0, so the periodic rate never hits the 0/0 of the zero-rate formula.
                    while ((endInterest - startInterest) > 0.001) {
                        interestRate = (startInterest + endInterest) / 2.0;

                        /* Calculate Periodic Rate */
                        double periodicRate = (Math.pow((1.0 + interestRate / 100.0 / compoundsPerYear), (compoundsPerYear / payPerYear)) - 1.0);

                        if (selectedTiming == R.id.radio_due) {
                            // Beginning-of-period timing divides the ordinary payment by (1 + i),
                            // matching the adjustment in the payment case.
                            computedPayment = periodicRate * (Math.pow(1 + periodicRate, numOfPeriods) * presentValue - futureValueZero) / (Math.pow(1 + periodicRate, numOfPeriods) - 1) / (1 + periodicRate);
                        } else {
                            computedPayment = periodicRate * (Math.pow(1 + periodicRate, numOfPeriods) * presentValue - futureValueZero) / (Math.pow(1 + periodicRate, numOfPeriods) - 1);
                        }

                        // A negative payment, as when the future value exceeds the present value
                        // grown over n periods, means no rate in range fits and ends the search.
                        if (computedPayment < 0) {
                            interestRate = -1.0;
                            break;
                        }

                        // The payment from a given present value rises with the rate, so a
                        // computed payment below the entered one moves the search to higher rates.
                        if (computedPayment < periodicPayment)
                            startInterest = interestRate;
                        else
                            endInterest = interestRate;

                        iterationCount++;

                        if (iterationCount > 50) {
                            interestRate = -1.0;
                            break;
                        }
                    }

                    // -1 works as a marker because every midpoint set in the loop is positive; the
                    // answer is the last midpoint, shown to three decimals.
                    if (interestRate == -1)
                        resultText.setText(this.getResources().getString(R.string.txt_rate_not_found));
                    else
                        resultText.setText(this.getResources().getString(R.string.txt_interest_rate) + ": " + Utils.formatNumber(interestRate, 3) + "%");
                } else
                    resultText.setText(this.getResources().getString(R.string.txt_missing_fields));

                break;

            /* Calculate Number of Periods */
            case 3:

                presentValueField = (EditText) findViewById(R.id.ti_present_value);
                paymentField = (EditText) findViewById (R.id.ti_amount);
                interestRateField = (EditText) findViewById(R.id.ti_interest);

                if (Utils.isNumber(presentValueField.getText().toString()) && Utils.isNumber(paymentField.getText().toString()) && Utils.isNumber(interestRateField.getText().toString())) {

                    presentValue = Double.parseDouble(presentValueField.getText().toString());
                    periodicPayment = Double.parseDouble(paymentField.getText().toString());
                    interestRate = Double.parseDouble(interestRateField.getText().toString());

                    // The rate is fixed in this mode, so the per-payment rate is computed once
                    // outside the loop.
                    double periodicRate = (Math.pow((1.0 + interestRate / 100.0 / compoundsPerYear), (compoundsPerYear / payPerYear)) - 1.0);

                    // Bisection on the number of periods between 0 and 36500
                    double startPeriod = 0;
                    double endPeriod = 36500;
                    double result;
                    int iterationCount = 0;

                    // The search starts at 18250 periods, and about 22 halvings narrow 36500 below
                    // 0.01 unless a match ends it sooner.
                    while ((endPeriod - startPeriod) >= 0.01) {
                        numOfPeriods = (startPeriod + endPeriod) / 2.0;

                        // Present value of the payments for the trial count. At a 0% rate this is
                        // 0/0 = NaN, every comparison below is false, the upper bound shrinks
                        // toward 0, and the count rounds to 0, so not found is shown.
                        result = (1 - 1 / Math.pow(1 + periodicRate, numOfPeriods)) * periodicPayment / periodicRate;

                        if (selectedTiming == R.id.radio_due)
                            result = result * (1 + periodicRate);

                        result = result + futureValueZero / (Math.pow(1 + periodicRate, numOfPeriods));

                        // The match uses the absolute present value while the direction test uses
                        // its sign. A longer term adds present value, so a short result means more
                        // periods; PV 1125.51, payment 100 and 12% monthly settle near 12.
                        if (Math.abs(Math.abs(presentValue) - result) < 0.01) {
                            break;
                        } else if (result < presentValue)
                            startPeriod = numOfPeriods;
                        else
                            endPeriod = numOfPeriods;

                        iterationCount++;

                        // The cap sets the -1 marker that the check after the loop reports as not
                        // found.
                        if (iterationCount > 100) {
                            numOfPeriods = -1;
                            break;
                        }
                    }

                    // A count under 0.5 rounds to 0 and is reported as not found, as is the -1 set
                    // by the iteration cap and a count that drifted up to the 36500 bound, which
                    // the payment never reaches.
                    if (numOfPeriods == -1 || Math.round(numOfPeriods) == 0 || Math.round(numOfPeriods) == 36500)
                        resultText.setText(this.getResources().getString(R.string.txt_periods_not_found));
                    else
                        resultText.setText(this.getResources().getString(R.string.txt_number_of_periods) + ": " + Utils.formatNumber(numOfPeriods, 0));

                } else
                    resultText.setText(this.getResources().getString(R.string.txt_missing_fields));

                break;
        }
    }
}
