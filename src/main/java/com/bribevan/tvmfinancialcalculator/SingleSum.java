/*
 * Works out compound interest on a single sum. The user picks how often interest compounds and
 * which of future value, present value, annual rate or years to solve for, then enters the other
 * three. calculateFV applies FV = P·(1 + r/100/n)^(n·t) or one of its rearrangements and writes
 * the formatted answer to tv_result. Picking a solve-for item hides that value's input row and
 * clears the old result. onCreate applies any saved language, inflates the layout, attaches a
 * banner ad and fills both spinners. The item order of both spinners must match the switch cases
 * in calculateFV and the order of layoutIds.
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

public class SingleSum extends AppCompatActivity {

    /**
     * calculateFV and the solve-for listener look these views up again with findViewById each
     * time, so the fields only hold the latest lookup.
     */
    EditText presentValueEdit, futureValueEdit, rateEdit, periodsEdit;
    Spinner compoundingSpinner, solveForSpinner;
    TextView resultView;

    private AdView adView;
    private FrameLayout adContainer;

    /**
     * Layout id names in solve-for spinner order: position 0 (future value) hides ll_fv, 1 hides
     * ll_p, 2 hides ll_r and 3 hides ll_t. They are resolved by name at runtime, so they must
     * match the ids in the layout.
     */
    String[] layoutIds = {"ll_fv", "ll_p", "ll_r", "ll_t"};
    /**
     * Scratch value that holds only the id most recently resolved in the solve-for listener.
     */
    int visibleLayoutId = 0;

    /**
     * The adaptive banner size takes a width in dp, so the screen width in pixels is divided by
     * density and truncated. For example, 1080 px at density 2.75 gives 392 dp.
     */
    private AdSize buildAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Called once from onCreate, after the ad unit id is set and the view is in the container.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = buildAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Click handler for the calculate button. Only empty fields and text that is no number are
     * rejected; values are not range-checked before the formula runs.
     */
    public void calculateFV(View view)
    {
        Utils.hideKeyboard(SingleSum.this);
        double result, n;
        // Spinner positions map to compounding periods per year n: 0→1, 1→2, 2→4, 3→12, 4→365.
        compoundingSpinner = (Spinner) findViewById(R.id.spn_compounding);
        int selectedCompounding = compoundingSpinner.getSelectedItemPosition();

        switch (selectedCompounding)
        {
            case 0: n=1; break; // Yearly compounding
            case 1: n=2; break; // Semi-annually compounding
            case 2: n=4; break; // Quarterly compounding
            case 3: n=12; break; // Monthly compounding
            case 4: n=365; break; // Daily compounding
            default: n=0; break;
        }

        solveForSpinner = (Spinner) findViewById(R.id.spn_solve_for);

        resultView = (TextView) findViewById(R.id.tv_result);

        int selectedSolveFor = solveForSpinner.getSelectedItemPosition();
        // Positions follow the solve-for spinner items: 0 future value, 1 present value, 2 rate, 3
        // years.
        switch (selectedSolveFor)
        {
            case 0:
                presentValueEdit = (EditText) findViewById(R.id.et_p);
                rateEdit = (EditText) findViewById(R.id.et_r);
                periodsEdit = (EditText) findViewById(R.id.et_t);
                // All three inputs must pass Utils.isNumber before parsing. If any fails, the
                // invalid-input message replaces the result.
                if ((Utils.isNumber(presentValueEdit.getText().toString())) && (Utils.isNumber(rateEdit.getText().toString())) && (Utils.isNumber(periodsEdit.getText().toString())))
                {
                    double p = Double.parseDouble(presentValueEdit.getText().toString());
                    double r = Double.parseDouble(rateEdit.getText().toString());
                    double t = Double.parseDouble(periodsEdit.getText().toString());

                    // Example: p=1000, r=5, t=10 with monthly n=12 gives 1000·(1+0.05/12)^120 ≈
                    // 1647.01.
                    result = p * (Math.pow((1 + ((r/100)/n)), (n*t)));
                    resultView.setText(getResources().getString(R.string.future_value) + ": " + Utils.formatNumber(result, 2));
                }
                else
                {
                    resultView.setText(getResources().getString(R.string.msg_invalid_inputs));
                }
                break;

            case 1:
                futureValueEdit = (EditText) findViewById(R.id.et_fv);
                rateEdit = (EditText) findViewById(R.id.et_r);
                periodsEdit = (EditText) findViewById(R.id.et_t);
                if ((Utils.isNumber(futureValueEdit.getText().toString())) && (Utils.isNumber(rateEdit.getText().toString())) && (Utils.isNumber(periodsEdit.getText().toString())))
                {
                    double fv = Double.parseDouble(futureValueEdit.getText().toString());
                    double r = Double.parseDouble(rateEdit.getText().toString());
                    double t = Double.parseDouble(periodsEdit.getText().toString());

                    // Divides by the same growth factor, so fv=1647.01, r=5, t=10, n=12 gives back
                    // about 1000.00.
                    result = fv/(Math.pow((1 + ((r/100)/n)), (n*t)));
                    resultView.setText(getResources().getString(R.string.present_value) + ": " + Utils.formatNumber(result, 2));
                }
                else
                {
                    resultView.setText(getResources().getString(R.string.msg_invalid_inputs));
                }
                break;

            case 2:
                futureValueEdit = (EditText) findViewById(R.id.et_fv);
                periodsEdit = (EditText) findViewById(R.id.et_t);
                presentValueEdit = (EditText) findViewById(R.id.et_p);
                if ((Utils.isNumber(futureValueEdit.getText().toString())) && (Utils.isNumber(periodsEdit.getText().toString())) && (Utils.isNumber(presentValueEdit.getText().toString())))
                {
                    double fv = Double.parseDouble(futureValueEdit.getText().toString());
                    double t = Double.parseDouble(periodsEdit.getText().toString());
                    double p = Double.parseDouble(presentValueEdit.getText().toString());

                    // The (n·t)-th root of fv/p is the growth per period. Subtracting 1 gives the
                    // periodic rate, and multiplying by n and 100 gives the nominal annual
                    // percent. Example: fv=1647.01, p=1000, t=10, n=12 gives about 5.000, shown to
                    // three decimals.
                    result = ((Math.pow((fv/p), (1/(n*t)))) - 1) * 100 * n;
                    resultView.setText(getResources().getString(R.string.interest_rate) + ": " + Utils.formatNumber(result, 3) + "%");
                }
                else
                {
                    resultView.setText(getResources().getString(R.string.msg_invalid_inputs));
                }
                break;

            case 3:
                futureValueEdit = (EditText) findViewById(R.id.et_fv);
                rateEdit = (EditText) findViewById(R.id.et_r);
                presentValueEdit = (EditText) findViewById(R.id.et_p);
                if ((Utils.isNumber(futureValueEdit.getText().toString())) && (Utils.isNumber(rateEdit.getText().toString())) && (Utils.isNumber(presentValueEdit.getText().toString())))
                {
                    double fv = Double.parseDouble(futureValueEdit.getText().toString());
                    double r = Double.parseDouble(rateEdit.getText().toString());
                    double p = Double.parseDouble(presentValueEdit.getText().toString());

                    // Solves fv/p = (1+r/100/n)^(n·t) for t with logarithms. Example: fv=2000,
                    // p=1000, r=5, n=1 gives ln 2 / ln 1.05 ≈ 0.6931/0.04879 ≈ 14.21 years.
                    result = (Math.log(fv/p))/(n*Math.log(1 + ((r/100)/n)));
                    resultView.setText(getResources().getString(R.string.num_periods) + ": " + Utils.formatNumber(result, 2) + " " + getResources().getString(R.string.years).toLowerCase());
                }
                else
                {
                    resultView.setText(getResources().getString(R.string.msg_invalid_inputs));
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved language, when present, is applied and the title re-read before the layout is
        // inflated and the spinner strings are fetched.
        App app = (App) getApplication();
        String language = app.loadLanguage();
        if(language!=null) {
            app.applyLocale(language);
            setTitle(R.string.app_name);
        }

        setContentView(R.layout.activity_single_sum);

        // Initialize AdMob to make advertising requests.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Ad container layout
        adContainer = (FrameLayout)findViewById(R.id.ad_placeholder2);

        // Create a new ad view and set its ad unit ID
        adView = new AdView(this);
        // The ad unit id is set before the view is added and before loadAd builds and sends the
        // request.
        adView.setAdUnitId(getString(R.string.ad_unit_id));

        // Add the AdView to the view hierarchy
        adContainer.addView(adView);

        // Load banner AD
        loadAd();

        // Compounding spinner
        // Declare the spinner and get data
        Spinner spinner = (Spinner) findViewById(R.id.spn_compounding);
        // Entry order must match the compounding switch in calculateFV: index 0 yearly through 4
        // daily.
        String[] data = {
                getResources().getString(R.string.yearly),   // 0
                getResources().getString(R.string.semi_annually), // 1
                getResources().getString(R.string.quarterly),  // 2
                getResources().getString(R.string.monthly),  // 3
                getResources().getString(R.string.daily)   // 4
        };

        // Spinner adapter
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, data);

        // Spinner drop down elements
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);

        // Solve for spinner
        String[] data2 = {getResources().getString(R.string.fv),   // 0
                getResources().getString(R.string.present_value_short), // 1
                getResources().getString(R.string.rate),  // 2
                getResources().getString(R.string.t)  // 3
        };

        // Spinner adapter
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, data2);

        // Spinner drop down elements
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // data2 order must match both layoutIds and the solve-for cases in calculateFV.
        Spinner spinnerSolveFor = (Spinner) findViewById(R.id.spn_solve_for);

        // attaching data adapter to spinner
        spinnerSolveFor.setAdapter(dataAdapter2);

        // The spinner also reports its initial selection, so the future value row starts hidden.
        spinnerSolveFor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                // Hide the input row of the value being solved for, show all others
                visibleLayoutId = getResources().getIdentifier(layoutIds[position], "id", getPackageName());
                // The chosen row is hidden first. The loop then sets every other row visible,
                // which brings back the row hidden by the previous choice.
                findViewById(visibleLayoutId).setVisibility(View.GONE);

                for (int i = 0; i < layoutIds.length; i++) {
                    if (i != position) {
                        visibleLayoutId = getResources().getIdentifier(layoutIds[i], "id", getPackageName());
                        findViewById(visibleLayoutId).setVisibility(View.VISIBLE);
                    }
                }

                // A shown result belongs to the previous solve-for choice, so it is cleared.
                resultView = (TextView) findViewById(R.id.tv_result);
                resultView.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
