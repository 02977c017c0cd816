/*
 * Cash-flow calculator that gives the net present value, internal rate of return or modified
 * internal rate of return of a list the user builds row by row, and shows an adaptive banner ad.
 * Each added row is an amount and a repeat count. Its views get ids derived from a row number: the
 * amount at row*11000+1 and the count at row*11000+2. The row numbers are kept in rowIds in the
 * order the rows were added. calculateNPV walks rowIds in that order and expands each row into
 * count copies of its amount. It converts each entered nominal annual rate, at the chosen
 * compounding frequency, to a rate per payment period before discounting. The mode spinner decides
 * which rate rows are visible and which branch of calculateNPV runs.
 */
package com.bribevan.tvmfinancialcalculator;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.LinkedList;

import util.Utils;

public class NPV extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App app = (App)getApplication();
        String language = app.loadLanguage();
        if (language != null) {
            app.applyLocale(language);
            setTitle(R.string.title_npv);
        }
        setContentView(R.layout.activity_npv);
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The ad view must exist and be added to its container before loadAd, which sets its size
        // and sends the request.
        adContainer=(FrameLayout) findViewById(R.id.ad_view_container);
        // Create an ad view.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainer.addView(adView);
        // Initiate a generic ad request.
        loadAd();
        
        compoundingSpinner=(Spinner)findViewById(R.id.compounding);
        String[] paymentcompoundingconv = new String[]{
                getResources().getString(R.string.annual),
                getResources().getString(R.string.semiann),
                getResources().getString(R.string.quarterly),
                getResources().getString(R.string.monthly),
                getResources().getString(R.string.daily),
        };
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, paymentcompoundingconv);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        compoundingSpinner.setAdapter(adapter);
        paymentSpinner=(Spinner)findViewById(R.id.payments);
        String[] paymentcompoundingconv2 = new String[]{
                getResources().getString(R.string.annual),
                getResources().getString(R.string.semiann),
                getResources().getString(R.string.quarterly),
                getResources().getString(R.string.monthly),
                getResources().getString(R.string.daily),
        };
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, paymentcompoundingconv2);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentSpinner.setAdapter(adapter2);
        paymentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Spinner t=(Spinner)findViewById(R.id.compounding);
                // Choosing a payment frequency also moves the compounding spinner to the same
                // position, so both match by default. The compounding choice can still be changed
                // afterwards.
                t.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

             }
        });
        modeSpinner=(Spinner)findViewById(R.id.mode);
        String[] modearray = new String[]{
                getResources().getString(R.string.npv),
                getResources().getString(R.string.irr),
                getResources().getString(R.string.mirr),
        };
        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, modearray);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modeSpinner.setAdapter(adapter3);
        modeSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Hide all rate rows, then show the ones the selected mode needs
                for (int j = 0; j < rowLayoutNames.length; j++) {
                    rowViewId = getResources().getIdentifier(rowLayoutNames[j], "id", getPackageName());
                    findViewById(rowViewId).setVisibility(View.GONE);
                }
                if (i==0) findViewById(R.id.ll_r).setVisibility(View.VISIBLE);
                else if (i==2){
                    findViewById(R.id.ll_rf).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_ri).setVisibility(View.VISIBLE);
                }
                resultText=(TextView) findViewById(R.id.calcul2);
                resultText.setText("");
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });

        rowContainer = (LinearLayout)findViewById(R.id.ll_wrapper);
        addRowButton = (Button)findViewById(R.id.btnaddrow);
        addRowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // nextRowId is used, then incremented, so row numbers are never reused after a
                // delete. The first row gets 0, with inputs 1 and 2; the second gets 1, with
                // inputs 11001 and 11002.
                rowContainer.addView(createRow(nextRowId));
                rowIds.offer(nextRowId++);
            }
        });
    }
    /**
     * Discounts every value by its 1-based position, so even the first flow is discounted one
     * period and there is no undiscounted time-zero term. For example, rate 0.1 and series [110,
     * 121] give 110/1.1 + 121/1.21 = 100 + 100 = 200.
     */
    private double npvSum(double rate, Double[] series) {
        double result=0.0d;
        int i=0;
       for (double v : series) {
           i++;
           result += v / Math.pow(1 + rate, i);
       }
        return result;
    }
    /**
     * Gathers the row inputs into one cash-flow series and writes the result of the selected mode
     * into the result text.
     */
    public void calculateNPV(View view) {
        Utils.hideKeyboard(this);
        resultText = (TextView) findViewById(R.id.calcul2);
        LinkedList<Double> dataList = new LinkedList<Double>();
        int periodsPerYear;
        // Spinner positions 0 to 4 map to 1, 2, 4, 12 and 365 payments per year, in the order of
        // the spinner labels.
        switch (paymentSpinner.getSelectedItemPosition()) {
            case 0: periodsPerYear = 1; break;
            case 1: periodsPerYear = 2; break;
            case 2: periodsPerYear = 4; break;
            case 3: periodsPerYear = 12; break;
            case 4: periodsPerYear = 365; break;
            default: periodsPerYear = 0;
        }
        double compoundPerYear;
        // Kept as a double so that compoundPerYear/periodsPerYear below is a floating division;
        // with two ints, annual compounding and monthly payments would give 1/12 = 0.
        switch (compoundingSpinner.getSelectedItemPosition()){
            case 0: compoundPerYear=1;break;
            case 1: compoundPerYear=2;break;
            case 2: compoundPerYear=4;break;
            case 3: compoundPerYear=12;break;
            case 4: compoundPerYear=365;break;
            default: compoundPerYear=0;
        }
        EditText editText1;
        // Each row adds count copies of its amount. An empty count means 1, and an amount that is
        // not a number adds zeros. For example, a row of -1000 with count 1 and a row of 300 with
        // count 4 give [-1000, 300, 300, 300, 300].
        for (int n = 0; n < rowIds.size(); n++) {
            // The base id is the row number times 11000. The count field is at +2; the increment
            // below moves to +1, the amount field.
            int rowId = rowIds.get(n) * 11000;
            editText1 = (EditText) findViewById(rowId + 2);
            int period = 1;
            if(editText1.getText().toString().length() > 0)
                period = Integer.parseInt(editText1.getText().toString());
            rowId++;
            editText1 = (EditText) findViewById(rowId);
            double amount;
            if(Utils.isNumber(editText1.getText().toString())) {
                amount = Double.parseDouble(editText1.getText().toString());
                for (int k = 1; k <= period; k++)
                    dataList.offer(amount);
            }else {
                for (int k = 1; k <= period; k++)
                    dataList.offer(0.0d);
            }
        }
        modeSpinner=(Spinner)findViewById(R.id.mode);
        switch (modeSpinner.getSelectedItemPosition()){
            case 0: editText1 = (EditText) findViewById(R.id.rate);            
                if (Utils.isNumber(editText1.getText().toString())) {
                    // Nominal annual rate to rate per payment period. For example, 12% compounded
                    // monthly with monthly payments gives 1.01^1 - 1 = 0.01, while 12% compounded
                    // annually with monthly payments gives 1.12^(1/12) - 1 ≈ 0.009489.
                    double rate = Double.parseDouble(editText1.getText().toString())/100/compoundPerYear + 1;
                    rate = Math.pow(rate, compoundPerYear/periodsPerYear) - 1;
                    // With no rows the result text is left unchanged.
                    if (dataList.size() > 0) {
                        double npv = npvSum(rate, dataList.toArray(new Double[dataList.size()]));
                        resultText.setText(getResources().getString(R.string.npv) + ": " + Utils.formatNumber(npv, 2));
                    }
                } else
                    resultText.setText(getResources().getString(R.string.no_input));
                break;
            // solveIrr already returns a nominal annual percentage, so it is shown directly with
            // three decimals. A null means the search found no root.
            case 1:if (dataList.size() > 0) {
                    Double r = solveIrr(dataList.toArray(new Double[dataList.size()]), periodsPerYear, compoundPerYear);
                    String res="";
                    if (r == null) res += "Unable to determine IRR!";
                    else res +=  getResources().getString(R.string.irr)+": "+Utils.formatNumber(r.doubleValue(),3)+"% p.a.";
                    resultText.setText(res);
                }
                break;
            case 2:firstInput = (EditText) findViewById(R.id.fr);
                secondInput = (EditText) findViewById(R.id.rr);
                if ((Utils.isNumber(firstInput.getText().toString()))&&(Utils.isNumber(secondInput.getText().toString()))) {
                    double fr = Double.parseDouble(firstInput.getText().toString());
                    double rr = Double.parseDouble(secondInput.getText().toString());
                    if (dataList.size() > 0) {
                        // The finance rate (field fr) and the reinvestment rate (field rr) are
                        // converted to per-period rates the same way as the NPV rate above.
                        // modifiedIrr gives a per-period percentage; for monthly payments and
                        // compounding, a per-period result of 1 turns into 12 * (1.01 - 1) * 100 =
                        // 12% p.a. below.
                        Double r = modifiedIrr(dataList.toArray(new Double[dataList.size()]), Math.pow(fr / 100 / compoundPerYear + 1, compoundPerYear / periodsPerYear) - 1, Math.pow(rr / 100 / compoundPerYear + 1, compoundPerYear / periodsPerYear) - 1);
                        // Back from the per-period rate to a nominal annual one, as the rates above.
                        r = compoundPerYear * (Math.pow(1 + r / 100, periodsPerYear / compoundPerYear) - 1) * 100;
                        String res = getResources().getString(R.string.mirr) + ": " + Utils.formatNumber(r.doubleValue(), 3) + "% p.a.";
                        resultText.setText(res);
                    }
                } else
                    resultText.setText(getResources().getString(R.string.no_input));
                break;
        }
    }
    /**
     * Negative flows are discounted to period 0 at fr, with index i starting at 0, so the first
     * flow is not discounted, unlike in npvSum. Positive flows are compounded to the last period
     * at rr, and zeros are skipped. The result is (NPV2 / -NPV1)^(1/(n-1)) - 1, as a percentage
     * per period. For example, [-1000, 0, 1210] with both rates 0 gives 1.21^(1/2) - 1 = 0.1,
     * returned as 10.
     */
    private Double modifiedIrr(Double[] cashFlows, double fr, double rr) {
        double NPV1=0.0d, NPV2=0.0d;
        for (int i=0; i<cashFlows.length; i++) {
            if(cashFlows[i] < 0)
                NPV1 += (cashFlows[i] / Math.pow(1 + fr, i));
            else if(cashFlows[i] > 0)
                NPV2 += (cashFlows[i] * Math.pow(1 + rr, cashFlows.length -1 - i));
        }
        return 100*(Math.pow(NPV2/(-1d*NPV1), 1/(double)(cashFlows.length-1)) - 1);
    }
    private Double solveIrr(Double[] cashflows, int periodsPerYear, double compoundPerYear) {
        // Bisection search for the annual rate at which the NPV reaches zero
        double guessR = 0, min = -100, max = 73000;
        double res;
        int iterations=0;
        while (true) {
            // Bisection over nominal annual percentages from -100 to 73000. It assumes the NPV
            // falls as the rate rises, so a positive NPV moves min up. For example, [-100, 110]
            // under annual payments and compounding needs -100/(1+r) + 110/(1+r)^2 = 0, so it
            // converges to 10.
            guessR = (min + max)/2d;
            double r=guessR/100/compoundPerYear+1;
            r=Math.pow(r,compoundPerYear/periodsPerYear)-1;
            res = (npvSum(r, cashflows));
            if (res > 0)
                min = guessR;
            else
                max = guessR;
            // A fixed 1500 halvings, far more than a double needs; the interval stops shrinking
            // long before the loop ends.
            if(++iterations>1500) break;
        }
        // The result is accepted only if the final NPV rounds to 0, meaning under 0.5 in cash
        // units, and the upper bound moved, so some guess gave no positive NPV. If no root lies in
        // the range, null is returned. guessR is already the nominal annual rate.
        if (Math.round(res) == 0 && max < 73000)
            return guessR;
        return null;
    }
    /**
     * Builds a horizontal row: amount input, a "×" label, count input, a "times" label and a red
     * delete mark. The layout gets the row number as its id.
     */
    private LinearLayout createRow(int layoutId) {
        LinearLayout linearLayout1 = new LinearLayout(this);
        linearLayout1.setId(layoutId);
        linearLayout1.addView(createAmountInput(layoutId));
        linearLayout1.addView(createLabel(layoutId, "\u00D7"));
        linearLayout1.addView(createPeriodInput(layoutId));
        linearLayout1.addView(createLabel(layoutId, "times"));
        linearLayout1.addView(createLabel(layoutId, "\u2573"));
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        Log.e("layout id", layoutId + "");
        return linearLayout1;
    }

    private TextView createLabel(int layoutId, String s1) {
        TextView textView1 = new TextView(this);
        textView1.setText(s1);
        textView1.setTextSize(18);
        textView1.setGravity(Gravity.CENTER);
        if(s1.equals("\u2573")) {
            textView1.setTextColor(Color.RED);
            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Removes the row view and its number from rowIds. Looking up the index first
                    // matters: rowIds.remove(layoutId) with an int would remove by position, not
                    // by value.
                    View rowTobeRemoved = (View) view.getParent();
                    rowContainer.removeView(rowTobeRemoved);
                    if (rowIds.indexOf(layoutId) != -1)
                        rowIds.remove(rowIds.indexOf(layoutId));
                    Log.e("list", rowIds.toString());
                }
            });
        }
        // The width is 0 so the layout weights split the row: "×" takes 0.2, the other labels 0.5,
        // the amount 1.2 and the count 0.6.
        textView1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, s1.equals("\u00D7") ? (float) 0.2 : (float) 0.5));
        return textView1;
    }

    private EditText createAmountInput(int layoutId) {
        EditText editText1 = new EditText(this);
        // Id row*11000+1, which calculateNPV reads as the amount. Signed decimal input allows
        // negative outflows.
        editText1.setId(layoutId * 11000 + 1);
        editText1.setHint("0");
        editText1.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 1.2);
        editText1.setLayoutParams(layoutParams);
        editText1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        return editText1;
    }

    private EditText createPeriodInput(int layoutId) {
        EditText editText2 = new EditText(this);
        // Id row*11000+2, read as the repeat count. Digits-only input keeps the text parseable by
        // parseInt. The hint "1" matches the count used when the field is empty.
        editText2.setId(layoutId * 11000 + 2);
        editText2.setHint("1");
        editText2.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.6);
        editText2.setLayoutParams(layoutparams);
        editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
        return editText2;
    }
    private AdView adView;
    LinearLayout rowContainer;
    Button addRowButton;
    Spinner compoundingSpinner,paymentSpinner,modeSpinner;
    EditText firstInput, secondInput;
    TextView resultText;
    /**
     * Next row number to assign. It only grows, so view ids are not reused.
     */
    int nextRowId=0;
    private FrameLayout adContainer;

    /**
     * Converts the display width from pixels to dp for the adaptive banner. For example, 1080 px
     * at density 2.75 gives 392 dp.
     */
    private AdSize getAdSize() {
        Display d = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        d.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        
    }
    /**
     * View id names of the three rate-input rows, resolved to ids when the mode changes.
     */
    String[] rowLayoutNames={"ll_r","ll_rf","ll_ri"};
    int rowViewId=0;

    /**
     * Row numbers of the rows currently on screen, in the order they were added. calculateNPV uses
     * this order as the order of the cash flows.
     */
    LinkedList<Integer> rowIds=new LinkedList<Integer>();
}
