/*
 * Converts an interest rate between compounding frequencies on one screen. onCreate applies the
 * saved language, places a banner ad and fills three spinners: source frequency, target frequency
 * and a mode that toggles which input rows show. convertRate reads the spinners and text fields
 * each time it runs and writes one formatted rate to resultView, so it depends on onCreate having
 * bound the spinners and resultView first. Picking a target frequency also moves the source
 * spinner to the same position.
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

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import util.Utils;

/*This calculator can be used to convert interest rate effective on/after x periods to
 * another rate effective on/after another y periods. It also converts between the interest rate to be compounded/discounted more than once a year
 * and a nominal rate and effective rate for one year.
 * */

public class ConvertRate extends AppCompatActivity {
    /**
     * Rebound from the layout on every convertRate call; onCreate never sets them.
     */
    EditText inputRateEdit, rateEdit, effectiveRateEdit;
    /**
     * Bound in onCreate; convertRate reads their selected positions, so it needs them bound before
     * it runs.
     */
    Spinner sourceSpinner,modeSpinner,targetSpinner;

    TextView resultView;

    private AdView adView;
    private FrameLayout adContainer;

    /**
     * Converts the screen width from pixels to density-independent units and asks for an anchored
     * adaptive banner of that width for the current orientation.
     */
    private AdSize adSize() { //This code is use for loading Ad from admob.com
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;
        // For example, 1080 pixels at density 2.75 gives 392 units; the int cast drops the
        // fraction.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth);
    }

    /**
     * Needs adView created first; onCreate builds it and sets its unit id before calling this.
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

    //To convert interest rate
    public void convertRate(View v) {
        Utils.hideKeyboard(this);
        // Maps spinner position to periods per year: 0 to 1, 1 to 2, 2 to 4, 3 to 12 and 4 to 365,
        // matching the label order built in onCreate; any other position leaves 0.
        int targetPer_year = 0;
        switch (targetSpinner.getSelectedItemPosition()) {
            case 0:
                targetPer_year = 1;
                break;
            case 1:
                targetPer_year = 2;
                break;
            case 2:
                targetPer_year = 4;
                break;
            case 3:
                targetPer_year = 12;
                break;
            case 4:
                targetPer_year = 365;
                break;
        }
        // A double, so source_per_year / targetPer_year below divides in floating point: quarterly
        // to monthly gives 4/12 = 0.333 instead of 0.
        double source_per_year = 0;
        switch (sourceSpinner.getSelectedItemPosition()) {
            case 0:
                source_per_year = 1;
                break;
            case 1:
                source_per_year = 2;
                break;
            case 2:
                source_per_year = 4;
                break;
            case 3:
                source_per_year = 12;
                break;
            case 4:
                source_per_year = 365;
                break;
        }
        // effectiveRateEdit is bound to periodEdit, and mode 0 reads it as an effective annual
        // rate.
        inputRateEdit = (EditText) findViewById(R.id.inputRateEdit);
        effectiveRateEdit = (EditText) findViewById(R.id.periodEdit);
        rateEdit = (EditText) findViewById(R.id.rateEdit);
        // Mode 0 converts between nominal and effective annual rates; mode 1 converts between a
        // nominal rate and a rate per target period.
        switch (modeSpinner.getSelectedItemPosition()) {
            case 0:
            {
                double nom_rate = 0, eff_rate = 0;
                String str = inputRateEdit.getText().toString();
                // Empty text or a lone "." leaves the value at 0. Other text goes straight to
                // Double.parseDouble, which throws NumberFormatException when it is not a number.
                if (str.length() > 0 && !str.equals("."))
                    nom_rate = Double.parseDouble(str);
                str = effectiveRateEdit.getText().toString();
                if (str.length() > 0 && !str.equals("."))
                    eff_rate = Double.parseDouble(str);
                double result = 0;
                // The nominal input wins when it is positive. The other field is used only when
                // the nominal one is 0 or blank, and when neither is positive resultView keeps its
                // previous text.
                if (nom_rate > 0) {
                    // Example: 12% nominal compounded monthly gives 1.01^12 - 1 = 0.126825, passed
                    // on as 12.6825 for formatting.
                    result = Math.pow((nom_rate / 100) / source_per_year + 1, source_per_year) - 1;
                    resultView.setText(getString(R.string.EffectiveRate) + ": " + Utils.formatNumber(result * 100, 3) + "%");
                }
                else if (eff_rate > 0){
                    // Inverse of the nominal branch: the effective rate becomes a rate per source
                    // period and is scaled to a year. 12.6825% effective with monthly compounding
                    // gives 1% a month, times 12 for 12% nominal.
                    result = Math.pow((eff_rate / 100) + 1, 1 / source_per_year) - 1;
                    result = result * source_per_year;
                    resultView.setText(getString(R.string.NominalRate) +  ": " + Utils.formatNumber(result * 100, 3) + "%");
                }
            }
                break;

            case 1:
            {
                double nom_rate = 0, rate = 0;
                String str = inputRateEdit.getText().toString();
                if (str.length() > 0 && !str.equals("."))
                    nom_rate = Double.parseDouble(str);
                str = rateEdit.getText().toString();
                if (str.length() > 0 && !str.equals("."))
                    rate = Double.parseDouble(str);
                double result = 0;
                if (nom_rate > 0) {
                    // Rate per target period from the nominal rate: 12% nominal monthly with a
                    // quarterly target gives 1.01^(12/4) - 1 = 0.030301, or 3.030%.
                    result = Math.pow((nom_rate / 100) / source_per_year + 1, source_per_year / targetPer_year) - 1;
                    resultView.setText(getString(R.string.InterestRate) +  ": " + Utils.formatNumber(result * 100, 3) + "%");
                }
                else if (rate > 0){
                    // The exponent 1 / (source/target) equals target/source. So 3.0301% quarterly
                    // with a monthly source gives 1.030301^(4/12) - 1 = 0.01, times 12 for 12%
                    // nominal.
                    result = Math.pow((rate / 100) + 1, 1 / (source_per_year / targetPer_year)) - 1;
                    result = result * source_per_year;
                    resultView.setText(getString(R.string.NominalRate) + ": " + Utils.formatNumber(result * 100, 3) + "%");
                }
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
        // The locale is applied before setContentView so the inflated layout picks up the saved
        // language; the title is reset only in that case.
        if (language != null){
            app.applyLocale(language);
            setTitle(R.string.converting_interest_rate);
        }
        setContentView(R.layout.convert_rate);

        // Initialization runs with an empty completion callback, and the ad load below does not
        // wait for it.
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

        resultView = (TextView)findViewById(R.id.resultView);

        sourceSpinner = (Spinner) findViewById(R.id.s3i);
        // The order must match the position switches in convertRate; both frequency spinners use
        // the same five labels.
        final String[] paymentPerYear = {
                getResources().getString(R.string.annual),
                getResources().getString(R.string.semiannual),
                getResources().getString(R.string.quarterly),
                getResources().getString(R.string.monthly),
                getResources().getString(R.string.daily)

        };
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String> (this,android.R.layout.
                simple_spinner_item, paymentPerYear);
        adapter1.setDropDownViewResource(android.R.layout.
                simple_spinner_dropdown_item);
        sourceSpinner.setAdapter(adapter1);

        targetSpinner = (Spinner) findViewById(R.id.s2i);
        final String[] targetPerYear = {
                getResources().getString(R.string.annual),
                getResources().getString(R.string.semiannual),
                getResources().getString(R.string.quarterly),
                getResources().getString(R.string.monthly),
                getResources().getString(R.string.daily)
        };
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String> (this,android.R.layout.
                simple_spinner_item, targetPerYear);
        adapter2.setDropDownViewResource(android.R.layout.
                simple_spinner_dropdown_item);
        targetSpinner.setAdapter(adapter2);
        // Choosing a target frequency copies its position to the source spinner, which can still
        // be changed afterwards.
        targetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Spinner spinner = (Spinner) findViewById(R.id.s3i);
                spinner.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        modeSpinner = (Spinner) findViewById(R.id.s4i);
        final String[] mode = {
                getResources().getString(R.string.effective_rate),
                getResources().getString(R.string.nominal_rate)
        };
        ArrayAdapter<String> adapter3 = new ArrayAdapter<String> (this,android.R.layout.
                simple_spinner_item, mode);
        adapter3.setDropDownViewResource(android.R.layout.
                simple_spinner_dropdown_item);
        modeSpinner.setAdapter(adapter3);
        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 hides li8 and li7 and shows li4; position 1 does the reverse.
                    if (position == 0) {
                        findViewById(R.id.li8).setVisibility(View.GONE);
                        findViewById(R.id.li7).setVisibility(View.GONE);
                        findViewById(R.id.li4).setVisibility(View.VISIBLE);
                    } else if (position == 1) {
                        findViewById(R.id.li8).setVisibility(View.VISIBLE);
                        findViewById(R.id.li7).setVisibility(View.VISIBLE);
                        findViewById(R.id.li4).setVisibility(View.GONE);
                    }
                // Clears the result so a value from the other mode is not left showing.
                resultView.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
