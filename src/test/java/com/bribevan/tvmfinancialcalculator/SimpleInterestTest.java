/*
 * Runs the simple-interest screen through its four unknowns from one set of figures, checking
 * which input row each mode hides, and its answer when a field is empty or holds only ".".
 */
package com.bribevan.tvmfinancialcalculator;

import static com.bribevan.tvmfinancialcalculator.Screens.calculate;
import static com.bribevan.tvmfinancialcalculator.Screens.select;
import static com.bribevan.tvmfinancialcalculator.Screens.type;
import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleInterestTest {

    /** Each mode hides its own row and solves FV = P(1 + rt) for its unknown. */
    @Test
    public void solvesEachUnknown() {
        SI si = Robolectric.buildActivity(SI.class).setup().get();
        // Mode 0 solves the future value, so its own row starts hidden.
        assertEquals(View.GONE, si.findViewById(R.id.ll_fv).getVisibility());
        type(si, R.id.ti_principal, "1000");
        type(si, R.id.ti_interest, "5");
        type(si, R.id.ti_periods, "3");
        // 1,000 × (1 + 0.05 × 3) = 1,150.00.
        assertEquals("Future value: 1,150.00", calculate(si, R.id.text_result_value));

        select(si, R.id.spinner_mode, 1);
        assertEquals(View.GONE, si.findViewById(R.id.ll_p).getVisibility());
        assertEquals(View.VISIBLE, si.findViewById(R.id.ll_fv).getVisibility());
        // Changing mode clears the previous result.
        assertEquals("", ((android.widget.TextView) si.findViewById(R.id.text_result_value)).getText().toString());
        type(si, R.id.ti_future_value_value, "1150");
        // 1,150 / 1.15 = 1,000.00.
        assertEquals("Present value: 1,000.00", calculate(si, R.id.text_result_value));

        select(si, R.id.spinner_mode, 2);
        // (1,150 / 1,000 − 1) / 3 = 0.05, shown with three decimals.
        assertEquals("Interest rate: 5.000%", calculate(si, R.id.text_result_value));

        select(si, R.id.spinner_mode, 3);
        // 0.15 / 0.05 = 3 years, shown with two decimals.
        assertEquals("Time: 3.00 years", calculate(si, R.id.text_result_value));
    }

    @Test
    public void anEmptyFieldAsksForAllFields() {
        SI si = Robolectric.buildActivity(SI.class).setup().get();
        type(si, R.id.ti_principal, "1000");
        type(si, R.id.ti_interest, "5");
        // With periods empty the result is the missing-fields string, not a number.
        assertEquals(si.getString(R.string.txt_missing_fields), calculate(si, R.id.text_result_value));
        type(si, R.id.ti_periods, ".");
        assertEquals(si.getString(R.string.txt_missing_fields), calculate(si, R.id.text_result_value));
    }
}
