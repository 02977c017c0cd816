/*
 * Drives the rate conversion screen through nominal-to-effective, effective-to-nominal and
 * frequency-to-frequency conversions and checks the formatted results. The result label follows
 * which field holds the value, so each step empties the field it stops using before filling the
 * other.
 */
package com.bribevan.tvmfinancialcalculator;

import static com.bribevan.tvmfinancialcalculator.Screens.calculate;
import static com.bribevan.tvmfinancialcalculator.Screens.select;
import static com.bribevan.tvmfinancialcalculator.Screens.type;
import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class ConvertRateTest {

    /** Nominal and effective rates, and a rate from one frequency to another. */
    @Test
    public void convertsRates() {
        ConvertRate screen = Robolectric.buildActivity(ConvertRate.class).setup().get();
        select(screen, R.id.s3i, 3);
        type(screen, R.id.inputRateEdit, "12");
        // 12% compounded monthly is 1% a period, and 1.01^12 − 1 = 0.12683.
        assertEquals("Effective rate: 12.683%", calculate(screen, R.id.resultView));
        type(screen, R.id.inputRateEdit, "");
        type(screen, R.id.periodEdit, "12.683");
        assertEquals("Nominal rate: 12.000%", calculate(screen, R.id.resultView));

        select(screen, R.id.s4i, 1);
        type(screen, R.id.inputRateEdit, "12");
        assertEquals("Interest rate: 12.683%", calculate(screen, R.id.resultView));
        select(screen, R.id.s2i, 2);
        // Choosing position 2 on s2i also moves s3i to 2, so s3i has to be set again before the
        // next result.
        assertEquals(2, ((Spinner) screen.findViewById(R.id.s3i)).getSelectedItemPosition());
        select(screen, R.id.s3i, 3);
        // The shown 3.030% equals 1.01^3 − 1, three periods of 1%.
        assertEquals("Interest rate: 3.030%", calculate(screen, R.id.resultView));
        type(screen, R.id.inputRateEdit, "");
        type(screen, R.id.rateEdit, "3.030");
        assertEquals("Nominal rate: 12.000%", calculate(screen, R.id.resultView));
    }
}
