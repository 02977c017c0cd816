/*
 * Solves a future-value annuity for one unknown: future value, periodic payment, annual rate or
 * number of periods, with an optional lump sum that grows alongside the payments. onCreate applies
 * the saved language, places a banner ad and fills the frequency and type spinners. The type
 * spinner hides the input row of the chosen unknown and shows the rest. calculateFVA rebinds its
 * views on every call and turns the two frequencies into a rate per payment period. It then uses a
 * closed formula for future value and payment, and a bisection search for rate and periods; when
 * radio1 is checked the annuity part gets one more period of growth.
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

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import util.Utils;

/*This calculator can be used to calculate any value associated with a simple annuity/general future value annuity.
 * */

public class FutureValueAnnuity extends AppCompatActivity {
    EditText firstEdit, secondEdit, thirdEdit, fourthEdit, amountEdit;
    Spinner compoundingSpinner, paymentSpinner, typeSpinner;
    TextView resultView;
    SharedPreferences preferences;
    /**
     * Row ids are resolved by name at run time. Indexes 0 to 3 match the type spinner positions,
     * and "ll_mode" at index 4 matches no position, so the selection listener always shows it.
     */
    String[] optionViewIds = {"ll_fv", "ll_mp", "ll_r", "ll_t", "ll_mode"};
    /**
     * Scratch value holding the last id resolved in the type listener; nothing else reads it.
     */
    int selectedViewId = 0;

    private AdView adView;
    private FrameLayout adContainer;

    /**
     * Screen width in pixels divided by density gives the ad width in density-independent units
     * for an anchored adaptive banner.
     */
    private AdSize adSize() { //This code is use for loading Ad from admob.com
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth);
    }

    /**
     * Requires adView to exist with its unit id set, which onCreate does before calling this.
     */
    private void loadAd() {
        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();

        // Set the adaptive ad size on the ad view.
        AdSize adSize = adSize();
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    //To calculate the unknown value associated with a simple/general annuity
    public void calculateFVA(View v) {
        Utils.hideKeyboard(this);
        // Views are looked up again on each call rather than taken from fields set in onCreate.
        resultView = (TextView) findViewById(R.id.resultView);
        compoundingSpinner = (Spinner)findViewById(R.id.s2i);
        paymentSpinner = (Spinner)findViewById(R.id.s3i);
        RadioGroup timingRgroup = (RadioGroup)findViewById(R.id.timingRgroup);
        int timingId = timingRgroup.getCheckedRadioButtonId();
        amountEdit = (EditText)findViewById(R.id.amountEdit);
        // Stays 0 when the lump-sum field fails Utils.isNumber, so the lump-sum terms below drop
        // out.
        double lumpSum = 0;
        if (Utils.isNumber(amountEdit.getText().toString()))
            lumpSum = Double.parseDouble(amountEdit.getText().toString());
        // Positions map 0 to 1, 1 to 2, 2 to 4, 3 to 12 and 4 to 365 periods a year; any other
        // position leaves 0.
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
        // Kept as double so compoundsPerYear / paymentsPerYear below stays fractional, e.g. 4/12 =
        // 0.333 instead of 0.
        double paymentsPerYear = 0;
        switch (paymentSpinner.getSelectedItemPosition()) {
            case 0:
                paymentsPerYear = 1;
                break;
            case 1:
                paymentsPerYear = 2;
                break;
            case 2:
                paymentsPerYear = 4;
                break;
            case 3:
                paymentsPerYear = 12;
                break;
            case 4:
                paymentsPerYear = 365;
                break;
        }
        typeSpinner = (Spinner) findViewById(R.id.s4i);
        // The position picks the unknown in the order of the type spinner labels: 0 future value,
        // 1 payment, 2 rate, 3 periods.
        switch (typeSpinner.getSelectedItemPosition()) {
            case 0:
            {
                secondEdit = (EditText) findViewById(R.id.secondEdit);
                thirdEdit = (EditText) findViewById(R.id.thirdEdit);
                fourthEdit = (EditText) findViewById(R.id.fourthEdit);
                // All three inputs must pass Utils.isNumber; otherwise the no_value message is
                // shown.
                if (Utils.isNumber(secondEdit.getText().toString()) && Utils.isNumber(thirdEdit.getText().toString()) && Utils.isNumber(fourthEdit.getText().toString())) {
                    double periodic_payment = Double.parseDouble(secondEdit.getText().toString());
                    double rate = Double.parseDouble(thirdEdit.getText().toString());
                    double time = Double.parseDouble(fourthEdit.getText().toString());
                    // Interest rate per payment period
                    double i = (Math.pow((rate / 100) / compoundsPerYear + 1, compoundsPerYear / paymentsPerYear) - 1);
                    // time counts payment periods, not years, since i is per payment period.
                    // Example: 12% compounded monthly with quarterly payments gives i =
                    // 1.01^(12/4) - 1 = 0.030301.
                    double lump_sum_value = lumpSum * Math.pow(i + 1, time);
                    // Ordinary annuity: 100 over 12 periods at i = 0.01 gives 100 * (1.01^12 - 1)
                    // / 0.01 = 1268.25. A rate of 0 makes i zero, and the payments then just add up.
                    double result = i == 0 ? periodic_payment * time : periodic_payment * (Math.pow(i + 1, time) - 1) / i;
                    // Each payment earns one more period, so 1268.25 becomes 1268.25 * 1.01 =
                    // 1280.93.
                    if (timingId == R.id.radio1) {
                        result = result * (i + 1);
                    }
                    // The lump-sum value is added after the timing step, so only the payments
                    // receive the extra period.
                    resultView.setText(getResources().getString(R.string.n1r) + ": " + Utils.formatNumber(result + lump_sum_value, 2));
                }
                else
                    resultView.setText(getResources().getString(R.string.no_value));
            }
                break;
            case 1:
            {
                firstEdit = (EditText) findViewById(R.id.firstEdit);
                thirdEdit = (EditText) findViewById(R.id.thirdEdit);
                fourthEdit = (EditText) findViewById(R.id.fourthEdit);
                if (Utils.isNumber(firstEdit.getText().toString()) && Utils.isNumber(thirdEdit.getText().toString()) && Utils.isNumber(fourthEdit.getText().toString())) {
                    double future_value = Double.parseDouble(firstEdit.getText().toString());
                    double rate = Double.parseDouble(thirdEdit.getText().toString());
                    double time = Double.parseDouble(fourthEdit.getText().toString());
                    // Interest rate per payment period
                    double i = (Math.pow((rate / 100) / compoundsPerYear + 1, compoundsPerYear / paymentsPerYear) - 1);
                    // Removes the grown lump sum first, so only the part the payments must build
                    // remains.
                    double result = (future_value - (lumpSum * Math.pow(1 + i, time)));
                    // Undoes the timing factor before the annuity factor is divided out, the
                    // reverse order of the future-value case.
                    if (timingId == R.id.radio1)
                        result = result / (1 + i);
                    // Divides by ((1+i)^n - 1)/i, or by n when i is 0: 1268.25 over 12 periods at
                    // i = 0.01 gives 100.
                    result = i == 0 ? result / time : result / (Math.pow(1 + i, time) - 1) * i;
                    resultView.setText(getResources().getString(R.string.r1r) + ": " + Utils.formatNumber(result, 2));
                }
                else
                    resultView.setText(getResources().getString(R.string.no_value));
            }
                break;
            case 2:
            {
                firstEdit = (EditText) findViewById(R.id.firstEdit);
                secondEdit = (EditText) findViewById(R.id.secondEdit);
                fourthEdit = (EditText) findViewById(R.id.fourthEdit);
                if (Utils.isNumber(firstEdit.getText().toString()) && Utils.isNumber(secondEdit.getText().toString()) && Utils.isNumber(fourthEdit.getText().toString())) {
                    double future_value = Double.parseDouble(firstEdit.getText().toString());
                    double periodic_payment = Double.parseDouble(secondEdit.getText().toString());
                    double time = Double.parseDouble(fourthEdit.getText().toString());
                    // Binary search for the annual rate that yields the future value
                    double lower_bound = 0;
                    double upper_bound = 500;
                    double rate = 0;
                    double growth;
                    double periodic_rate;
                    double lump_sum_value;
                    double annuity_value;
                    double factor;
                    double result;
                    int loop_case = 0;
                    // Searches annual rates in percent between 0 and 500, halving the interval
                    // until its width is at most 0.001. That takes 19 steps (500 / 2^19 =
                    // 0.00095), under the 50-step cap that sets rate to -1.
                    while (upper_bound - lower_bound > 0.001) {
                        rate = (lower_bound + upper_bound) / 2;
                        growth = rate / 100 / compoundsPerYear + 1;
                        periodic_rate = Math.pow(growth, compoundsPerYear / paymentsPerYear) - 1;
                        lump_sum_value = lumpSum * Math.pow(periodic_rate + 1, time);
                        factor =  Math.pow(periodic_rate + 1, time) - 1;
                        annuity_value = factor * periodic_payment / periodic_rate;
                        if (timingId == R.id.radio1)
                            annuity_value = annuity_value * (periodic_rate + 1);
                        result = lump_sum_value + annuity_value;
                        // With positive payments the total rises with the rate, so an undershoot
                        // moves the lower bound up and an overshoot moves the upper bound down.
                        if (result < (future_value))
                            lower_bound = rate;
                        else
                            upper_bound = rate;
                        if (++loop_case > 50) {
                            rate = -1;
                            break;
                        }
                    }
                    // A rate that rounds to 500.00 means the search pressed against the upper
                    // bound and the target was not reached even at 500%; it is reported with
                    // r_zero, like the step cap.
                    if (rate == -1 || Math.round(rate * 100) / 100.00 == 500) {
                        resultView.setText(getResources().getString(R.string.r_zero));
                    } else {
                        resultView.setText(getResources().getString(R.string.r1) + ": " + Utils.formatNumber(rate, 3) + "%");
                    }
                }
                else
                    resultView.setText(getResources().getString(R.string.no_value));
            }
                break;
            case 3:
            {
                firstEdit = (EditText) findViewById(R.id.firstEdit);
                secondEdit = (EditText) findViewById(R.id.secondEdit);
                thirdEdit = (EditText) findViewById(R.id.thirdEdit);
                if (Utils.isNumber(firstEdit.getText().toString()) && Utils.isNumber(secondEdit.getText().toString()) && Utils.isNumber(thirdEdit.getText().toString())) {
                    double future_value = Double.parseDouble(firstEdit.getText().toString());
                    double periodic_payment = Double.parseDouble(secondEdit.getText().toString());
                    double rate = Double.parseDouble(thirdEdit.getText().toString());
                    // Interest rate per payment period
                    double i = (Math.pow((rate / 100) / compoundsPerYear + 1, compoundsPerYear / paymentsPerYear) - 1);
                    // Binary search for the number of periods that yields the future value
                    double upper_bound = 36500;
                    // Searches between 0 and 36500 payment periods, halving until the width is
                    // under 0.01. That takes 22 steps (36500 / 2^22 = 0.0087), below the 100-step
                    // cap that sets n to -1.
                    double lower_bound = 0;
                    int loop_case = 0;
                    double n = 0;
                    while (upper_bound - lower_bound >= 0.01) {
                        n = (lower_bound + upper_bound) / 2;
                        double growth = i + 1;
                        // Both terms use growth while it still holds 1 + i; it is reset only after
                        // they are computed.
                        double lump_sum_value = Math.pow(growth, n) * lumpSum;
                        double annuity_value = (Math.pow(growth, n) - 1) * periodic_payment / i;
                        // Without radio1, growth becomes 1 and the annuity part is used as it
                        // stands; with radio1 it is multiplied by 1 + i.
                        if (timingId != R.id.radio1) {
                            growth = 1;
                        }
                        double result = lump_sum_value + annuity_value * growth;
                        if (Math.abs(future_value - result) < 0)
                            break;
                        // Same direction rule as the rate search: a total below the target raises
                        // the lower bound.
                        if (result < future_value)
                            lower_bound = n;
                        else
                            upper_bound = n;
                        loop_case++;
                        if (loop_case > 100) {
                            n = -1;
                            break;
                        }
                    }
                    // The final midpoint is shown with 0 decimals, as a count of payment periods.
                    if (n == -1)
                        resultView.setText(getResources().getString(R.string.n1_na));
                    else
                        resultView.setText(getResources().getString(R.string.n_result) + ": " + Utils.formatNumber(n, 0));
                }
                else
                    resultView.setText(getResources().getString(R.string.no_value));
            }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs the application object to be an App; otherwise it throws
        // ClassCastException.
        App app = (App) this.getApplication();
        String language = app.loadLanguage();
        // The locale is applied before setContentView so the layout inflates in the saved
        // language; the title is reset only then.
        if (language != null){
            app.applyLocale(language);
            setTitle(R.string.future_value_annuity);
        }
        setContentView(R.layout.future_value_annuity);

        MobileAds.initialize(this,new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        // Get the ad container
        adContainer = findViewById(R.id.adView);

        // Instantiate the Ad View in Code
        adView = new AdView(this);

        // Set the Ad Unit ID of the Ad View
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        //Now add the Ad View that you've created to the Ad Container
        adContainer.addView(adView);

        // Load the adaptive ad
        loadAd();

        compoundingSpinner = (Spinner) findViewById(R.id.s2i);
        final String[] frequency = {
                getResources().getString(R.string.annual),
                getResources().getString(R.string.semiannual),
                getResources().getString(R.string.quarterly),
                getResources().getString(R.string.monthly),
                getResources().getString(R.string.daily)

        };
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String> (this,android.R.layout.
                simple_spinner_item, frequency);
        adapter1.setDropDownViewResource(android.R.layout.
                simple_spinner_dropdown_item);
        compoundingSpinner.setAdapter(adapter1);
        // Starts on monthly, index 3 of frequency; this is set before the listener is attached.
        compoundingSpinner.setSelection(3); //to select monthly compounding

        // Changing the compounding frequency copies its position to the payment spinner, which can
        // still be changed on its own afterwards.
        compoundingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Spinner spinner = (Spinner) findViewById(R.id.s3i);
                spinner.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Gets its own adapter over the same frequency labels, so a position means the same
        // periods per year in both switches.
        paymentSpinner = (Spinner) findViewById(R.id.s3i);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String> (this,android.R.layout.
                simple_spinner_item, frequency);
        adapter2.setDropDownViewResource(android.R.layout.
                simple_spinner_dropdown_item);
        paymentSpinner.setAdapter(adapter2);
        paymentSpinner.setSelection(3); // to select monthly payment

        typeSpinner = (Spinner) findViewById(R.id.s4i);
        final String[] future_values = {
                getResources().getString(R.string.future_value),
                getResources().getString(R.string.payment),
                getResources().getString(R.string.rate),
                getResources().getString(R.string.period)
        };
        ArrayAdapter<String> adapter3 = new ArrayAdapter<String> (this,android.R.layout.
                simple_spinner_item, future_values);
        adapter3.setDropDownViewResource(android.R.layout.
                simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter3);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Hides the row of the chosen unknown; the loop then shows every other row,
                // including ll_mode.
                selectedViewId = getResources().getIdentifier(optionViewIds[position] , "id", getPackageName());
                findViewById(selectedViewId).setVisibility(View.GONE);
                for (int i = 0; i < optionViewIds.length; ++i) {
                    if (i != position) {
                        selectedViewId = getResources().getIdentifier(optionViewIds[i] , "id", getPackageName());
                        findViewById(selectedViewId).setVisibility(View.VISIBLE);
                    }
                }
                // Clears the result so a value for the previous unknown is not left showing.
                resultView = (TextView)findViewById(R.id.resultView);
                resultView.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The "complex_annuity" preference defaults to true, so only an explicit false hides the
        // ll_complex_annuity row. It is read only here in onCreate.
        if (!preferences.getBoolean("complex_annuity", true))
            findViewById(R.id.ll_complex_annuity).setVisibility(View.GONE);
    }
}
