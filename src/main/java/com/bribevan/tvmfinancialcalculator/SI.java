/*
 * Runs an Android screen that solves simple interest, F = P(1 + rt), for whichever of future
 * value, principal, yearly rate or years the mode spinner picks. onCreate applies the stored
 * language, loads an adaptive banner ad and fills the mode spinner. Its listener hides the input
 * row of the chosen unknown and clears the result. calculateFV then reads the other three fields
 * and writes the answer, or a missing-fields message, into the same result view.
 */
package com.bribevan.tvmfinancialcalculator;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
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

public class SI extends AppCompatActivity {

    /**
     * Like the other input fields, this one is looked up again by findViewById inside calculateFV,
     * so none keeps a value between calls.
     */
    EditText futureValueField;
    EditText presentValueField;
    EditText interestRateField;
    EditText periodsField;
    Spinner paymentsPerYearSpinner;
    Spinner modeSpinner;
    TextView resultText;
    /**
     * The four entries match the four mode options one to one: position i hides the layout named
     * at index i, for example position 2 hides "ll_r".
     */
    String[] fieldIdNames = {"ll_fv", "ll_p", "ll_r", "ll_t"};
    int hiddenFieldId = 0;
    private AdView adView;
    private FrameLayout adContainer;

    /**
     * Converts screen pixels to whole dp, so 720 px at density 2.0 gives an ad width of 360.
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

        // The language is applied before setContentView inflates the layout, and the title is
        // reset only when a stored language comes back.
        App app = (App) getApplication();
        String lang = app.loadLanguage();

        if (lang != null) {
            app.applyLocale(lang);
            SI.this.setTitle(R.string.txt_si);
        }

        setContentView(R.layout.activity_si);

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(this.getString(R.string.id_ca_app_pub_adaptive_banner_ad_unit_id));
        adContainer.addView(adView);
        loadAdBanner();

        // Spinner on Mode
        Spinner modeSpinner1 = (Spinner) findViewById(R.id.spinner_mode);
        // This order is shared with the cases in calculateFV and with fieldIdNames. No default is
        // set, so the first item, future value, starts selected.
        String[] modeOptions = new String[]{
                this.getResources().getString(R.string.txt_future_value_short),
                this.getResources().getString(R.string.txt_present_value_short),
                this.getResources().getString(R.string.txt_interest_rate_short),
                this.getResources().getString(R.string.txt_time_short)
        };
        ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, modeOptions);
        dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modeSpinner1.setAdapter(dataAdapter3);

        // Listener for Mode spinner
        modeSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen row is hidden and every other row made visible, so switching modes
                // restores the row hidden before; clearing the result avoids showing an answer for
                // the old unknown.
                hiddenFieldId = SI.this.getResources().getIdentifier(fieldIdNames[position], "id", SI.this.getPackageName());
                SI.this.findViewById(hiddenFieldId).setVisibility(View.GONE);

                for (int i = 0; i < fieldIdNames.length; i++) {
                    if (i != position) {
                        hiddenFieldId = SI.this.getResources().getIdentifier(fieldIdNames[i], "id", SI.this.getPackageName());
                        SI.this.findViewById(hiddenFieldId).setVisibility(View.VISIBLE);
                    }
                }
                resultText = (TextView) SI.this.findViewById(R.id.text_result_value);
                resultText.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /* Computes the quantity chosen in the mode spinner from the other fields */
    public void calculateFV(View v) {

        // This is called before any Utils.formatNumber below.
        Utils.hideKeyboard(this);

        // Starting values only; the case that runs fills the three inputs it needs from the
        // fields.
        double futureValue = 0;
        double interestRate = 0;
        double numOfYears = 0;
        double principal = 0;

        modeSpinner = (Spinner) findViewById(R.id.spinner_mode);

        resultText = (TextView) findViewById(R.id.text_result_value);

        // Spinner to have user select Payments Per Year
        paymentsPerYearSpinner = (Spinner) findViewById (R.id.spinner_payments_per_year);

        // Each case needs all three other fields to hold numbers and uses only those, so text left
        // in the hidden row is ignored.
        switch (modeSpinner.getSelectedItemPosition()) {

            /* Calculate Future Value */
            case 0:
                presentValueField = (EditText) findViewById(R.id.ti_principal);
                interestRateField = (EditText) findViewById(R.id.ti_interest);
                periodsField = (EditText) findViewById(R.id.ti_periods);

                // Empty fields, or text such as a lone "." that is no number, produce the
                // missing-fields message.
                if (Utils.isNumber(presentValueField.getText().toString()) && Utils.isNumber(interestRateField.getText().toString()) && Utils.isNumber(periodsField.getText().toString())) {
                    principal = Double.parseDouble(presentValueField.getText().toString());
                    interestRate = Double.parseDouble(interestRateField.getText().toString());
                    numOfYears = Double.parseDouble(periodsField.getText().toString());

                    // Principal 1000 at 5% for 3 years gives 1000 × (1 + 0.05 × 3) = 1150.
                    futureValue = principal * (1 + (interestRate / 100) * numOfYears);

                    resultText.setText(this.getResources().getString(R.string.txt_future_value) + ": " + Utils.formatNumber(futureValue, 2));
                } else
                    resultText.setText(this.getResources().getString(R.string.txt_missing_fields));

                break;

            /*Calculate Present Value*/
            case 1:
                futureValueField = (EditText) findViewById(R.id.ti_future_value_value);
                interestRateField = (EditText) findViewById(R.id.ti_interest);
                periodsField = (EditText) findViewById(R.id.ti_periods);

                if (Utils.isNumber(futureValueField.getText().toString()) && Utils.isNumber(interestRateField.getText().toString()) && Utils.isNumber(periodsField.getText().toString())) {
                    futureValue = Double.parseDouble(futureValueField.getText().toString());
                    interestRate = Double.parseDouble(interestRateField.getText().toString());
                    numOfYears = Double.parseDouble(periodsField.getText().toString());

                    // The inverse of the future value formula: 1150 at 5% for 3 years gives 1150 /
                    // 1.15 = 1000. A rate and time whose product is -100% make the divisor 0 and
                    // the double result infinite.
                    principal = futureValue / (1 + (interestRate / 100) * numOfYears);

                    resultText.setText(this.getResources().getString(R.string.txt_present_value) + ": " + Utils.formatNumber(principal, 2));
                } else
                    resultText.setText(this.getResources().getString(R.string.txt_missing_fields));

                break;

            /*Calculate Interest Rate*/
            case 2:
                futureValueField = (EditText) findViewById(R.id.ti_future_value_value);
                periodsField = (EditText) findViewById(R.id.ti_periods);
                presentValueField = (EditText) findViewById(R.id.ti_principal);

                if (Utils.isNumber(futureValueField.getText().toString()) && Utils.isNumber(periodsField.getText().toString()) && Utils.isNumber(presentValueField.getText().toString())) {
                    futureValue = Double.parseDouble(futureValueField.getText().toString());
                    numOfYears = Double.parseDouble(periodsField.getText().toString());
                    principal = Double.parseDouble(presentValueField.getText().toString());

                    // Interest earned over principal times years: (1150 - 1000) / (1000 × 3) × 100
                    // = 5%. A zero principal or zero years divides by zero in double arithmetic,
                    // giving infinity or NaN rather than an exception.
                    interestRate = (futureValue - principal) / (principal * numOfYears) * 100;

                    resultText.setText(this.getResources().getString(R.string.txt_interest_rate) + ": " + Utils.formatNumber(interestRate, 3) + "%");
                } else
                    resultText.setText(this.getResources().getString(R.string.txt_missing_fields));

                break;

            /*Calculate Time or Number of Periods*/
            case 3:
                futureValueField = (EditText) findViewById(R.id.ti_future_value_value);
                interestRateField = (EditText) findViewById(R.id.ti_interest);
                presentValueField = (EditText) findViewById(R.id.ti_principal);

                if (Utils.isNumber(futureValueField.getText().toString()) && Utils.isNumber(interestRateField.getText().toString()) && Utils.isNumber(presentValueField.getText().toString())) {
                    futureValue = Double.parseDouble(futureValueField.getText().toString());
                    interestRate = Double.parseDouble(interestRateField.getText().toString());
                    principal = Double.parseDouble(presentValueField.getText().toString());

                    // Years needed for the interest to reach the gap: (1150 - 1000) / 0.05 / 1000
                    // = 3. A 0% rate or a zero principal divides by zero, giving infinity or NaN.
                    numOfYears = (futureValue - principal) / (interestRate / 100) / principal;

                    // The time is shown to two decimals, followed by the lowercased years label.
                    resultText.setText(this.getResources().getString(R.string.txt_time) + ": " + Utils.formatNumber(numOfYears, 2) + " " + this.getResources().getString(R.string.txt_years).toLowerCase());
                } else
                    resultText.setText(this.getResources().getString(R.string.txt_missing_fields));

                break;
        }
    }

}
