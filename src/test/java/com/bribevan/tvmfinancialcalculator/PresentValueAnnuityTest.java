/*
 * Drives the present-value annuity screen through each unknown on spinner_mode, ordinary and due
 * timing, an added future value and annual compounding under monthly payments, then its messages
 * when fields are missing or no rate or period count is found.
 */
package com.bribevan.tvmfinancialcalculator;

import static com.bribevan.tvmfinancialcalculator.Screens.calculate;
import static com.bribevan.tvmfinancialcalculator.Screens.number;
import static com.bribevan.tvmfinancialcalculator.Screens.select;
import static com.bribevan.tvmfinancialcalculator.Screens.type;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PresentValueAnnuityTest {

    /** Payment mode and monthly by default; ordinary and due annuities; each unknown. */
    @Test
    public void solvesEachUnknown() {
        PresentValueAnnuity screen = Robolectric.buildActivity(PresentValueAnnuity.class).setup().get();
        type(screen, R.id.ti_present_value, "1000");
        type(screen, R.id.ti_interest, "12");
        type(screen, R.id.ti_periods, "12");
        // The default mode solves the payment: 1,000 × 0.01 / (1 − 1.01^−12) = 88.85.
        assertEquals("Periodic payment: 88.85", calculate(screen, R.id.text_result_value));
        screen.findViewById(R.id.radio_due).performClick();
        // Due timing divides by 1.01: 88.85 / 1.01 = 87.97.
        assertEquals("Periodic payment: 87.97", calculate(screen, R.id.text_result_value));

        select(screen, R.id.spinner_mode, 0);
        // radio_due is still set, so 100 a month gives 1,125.51 × 1.01 = 1,136.76.
        type(screen, R.id.ti_amount, "100");
        assertEquals("Present value: 1,136.76", calculate(screen, R.id.text_result_value));
        screen.findViewById(R.id.radio_ordinary).performClick();
        assertEquals("Present value: 1,125.51", calculate(screen, R.id.text_result_value));
        type(screen, R.id.ti_future_value_value, "1000");
        // The 1,000 future value adds 1,000 / 1.01^12 = 887.45 to 1,125.51.
        assertEquals("Present value: 2,012.96", calculate(screen, R.id.text_result_value));

        type(screen, R.id.ti_future_value_value, "");
        // With the future value cleared and the present value set to the ordinary figure, the rate
        // and the periods come back as 12.
        type(screen, R.id.ti_present_value, "1125.51");
        select(screen, R.id.spinner_mode, 2);
        assertEquals(12.0, number(calculate(screen, R.id.text_result_value)), 0.002);

        select(screen, R.id.spinner_mode, 3);
        assertEquals("Number of periods: 12", calculate(screen, R.id.text_result_value));

        // Annual compounding, monthly payments: 1.12^(1/12) - 1 a month.
        select(screen, R.id.spinner_mode, 0);
        select(screen, R.id.spinner_compounding, 0);
        select(screen, R.id.spinner_payments_per_year, 3);
        // Twelve monthly discounts compound to exactly 1.12, so the value is 100 × (1 − 1/1.12) /
        // (1.12^(1/12) − 1).
        assertEquals("Present value: 1,129.15", calculate(screen, R.id.text_result_value));
    }

    @Test
    public void reportsEmptyFieldsAndUnknownsNotFound() {
        PresentValueAnnuity screen = Robolectric.buildActivity(PresentValueAnnuity.class).setup().get();
        // With every field empty the screen answers txt_missing_fields; a lone "." gets the same
        // answer.
        assertEquals(screen.getString(R.string.txt_missing_fields), calculate(screen, R.id.text_result_value));
        type(screen, R.id.ti_present_value, ".");
        type(screen, R.id.ti_interest, "12");
        type(screen, R.id.ti_periods, "12");
        assertEquals(screen.getString(R.string.txt_missing_fields), calculate(screen, R.id.text_result_value));

        select(screen, R.id.spinner_mode, 2);
        type(screen, R.id.ti_present_value, "100");
        type(screen, R.id.ti_amount, "10");
        type(screen, R.id.ti_periods, "12");
        type(screen, R.id.ti_future_value_value, "1000000");
        // No rate is found that turns 100 now and 10 a month for twelve months into 1,000,000, so
        // the screen shows txt_rate_not_found.
        assertEquals(screen.getString(R.string.txt_rate_not_found), calculate(screen, R.id.text_result_value));

        select(screen, R.id.spinner_mode, 3);
        type(screen, R.id.ti_future_value_value, "");
        // The future value is emptied, and a present value of 0.1, tiny beside one payment of 100,
        // also gets no period count.
        type(screen, R.id.ti_present_value, "0.1");
        type(screen, R.id.ti_amount, "100");
        type(screen, R.id.ti_interest, "12");
        assertEquals(screen.getString(R.string.txt_periods_not_found), calculate(screen, R.id.text_result_value));
        // 100 a month at 1% funds at most 10000.
        type(screen, R.id.ti_present_value, "20000");
        assertEquals(screen.getString(R.string.txt_periods_not_found), calculate(screen, R.id.text_result_value));
    }
}
