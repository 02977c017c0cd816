/*
 * Runs the future-value annuity screen through each unknown, payment timing and annual compounding
 * under monthly payments, then its messages for unreadable fields and an unreachable rate.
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
public class FutureValueAnnuityTest {

    /** Monthly payments and compounding by default, each unknown solved. */
    @Test
    public void solvesEachUnknown() {
        FutureValueAnnuity screen = Robolectric.buildActivity(FutureValueAnnuity.class).setup().get();
        type(screen, R.id.secondEdit, "100");
        type(screen, R.id.thirdEdit, "12");
        type(screen, R.id.fourthEdit, "12");
        // 100 × (1.01^12 − 1) / 0.01 = 1,268.25 with 1% a month over twelve payments.
        assertEquals("Future value: 1,268.25", calculate(screen, R.id.resultView));
        screen.findViewById(R.id.radio1).performClick();
        // The result is 1,268.25 × 1.01, one more period of growth on each payment.
        assertEquals("Future value: 1,280.93", calculate(screen, R.id.resultView));
        type(screen, R.id.amountEdit, "1000");
        // amountEdit adds a lump sum grown over the twelve periods: 1,000 × 1.01^12 = 1,126.83,
        // plus 1,280.93.
        assertEquals("Future value: 2,407.76", calculate(screen, R.id.resultView));

        type(screen, R.id.amountEdit, "");
        screen.findViewById(R.id.radio2).performClick();
        select(screen, R.id.s4i, 1);
        type(screen, R.id.firstEdit, "1268.25");
        // After the amount is cleared and radio2 clicked, 1,268.25 gives back exactly the payment
        // of 100.
        assertEquals("Periodic payment: 100.00", calculate(screen, R.id.resultView));

        select(screen, R.id.s4i, 2);
        // The rate is checked as a parsed number within 0.002 rather than as exact text.
        assertEquals(12.0, number(calculate(screen, R.id.resultView)), 0.002);

        select(screen, R.id.s4i, 3);
        assertEquals("Number of periods: 12", calculate(screen, R.id.resultView));

        // Annual compounding, monthly payments: 1.12^(1/12) - 1 a month.
        select(screen, R.id.s4i, 0);
        select(screen, R.id.s2i, 0);
        select(screen, R.id.s3i, 3);
        // Twelve months then grow by exactly 1.12, so the value is 100 × 0.12 / (1.12^(1/12) − 1).
        assertEquals("Future value: 1,264.65", calculate(screen, R.id.resultView));
    }

    @Test
    public void reportsEmptyFieldsAndRatesPast500Percent() {
        FutureValueAnnuity screen = Robolectric.buildActivity(FutureValueAnnuity.class).setup().get();
        type(screen, R.id.secondEdit, "100");
        assertEquals(screen.getString(R.string.no_value), calculate(screen, R.id.resultView));
        type(screen, R.id.thirdEdit, ".");
        type(screen, R.id.fourthEdit, "12");
        assertEquals(screen.getString(R.string.no_value), calculate(screen, R.id.resultView));

        select(screen, R.id.s4i, 2);
        type(screen, R.id.firstEdit, "1000000000");
        type(screen, R.id.fourthEdit, "12");
        // A billion from twelve payments of 100 needs a rate far past 500%, and the screen answers
        // with r_zero.
        assertEquals(screen.getString(R.string.r_zero), calculate(screen, R.id.resultView));
    }
}
