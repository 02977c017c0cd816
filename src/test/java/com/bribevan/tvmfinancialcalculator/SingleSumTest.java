/*
 * Drives the SingleSum screen under Robolectric through the Screens helpers: it picks spinner
 * positions, types into fields and reads the result text. Each test reuses one screen, so values
 * typed earlier stay in place for later steps.
 */
package com.bribevan.tvmfinancialcalculator;

import static com.bribevan.tvmfinancialcalculator.Screens.calculate;
import static com.bribevan.tvmfinancialcalculator.Screens.select;
import static com.bribevan.tvmfinancialcalculator.Screens.type;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SingleSumTest {

    /** FV = P(1 + r/n)^(nt) solved for each unknown. */
    @Test
    public void solvesEachUnknown() {
        SingleSum screen = Robolectric.buildActivity(SingleSum.class).setup().get();
        select(screen, R.id.spn_compounding, 3);
        type(screen, R.id.et_p, "1000");
        type(screen, R.id.et_r, "12");
        type(screen, R.id.et_t, "1");
        // 1000 × 1.01^12 ≈ 1126.83, which fits n = 12 in the formula, so compounding position 3
        // gives twelve periods a year.
        assertEquals("Future value: 1,126.83", calculate(screen, R.id.tv_result));

        select(screen, R.id.spn_solve_for, 1);
        type(screen, R.id.et_fv, "1126.83");
        assertEquals("Present value: 1,000.00", calculate(screen, R.id.tv_result));

        select(screen, R.id.spn_compounding, 0);
        select(screen, R.id.spn_solve_for, 2);
        type(screen, R.id.et_fv, "1210");
        type(screen, R.id.et_t, "2");
        // Position 0 gives 1000(1 + r)^2 = 1210, so r = 10%, which fits one period a year.
        assertEquals("Interest rate: 10.000%", calculate(screen, R.id.tv_result));

        select(screen, R.id.spn_solve_for, 3);
        type(screen, R.id.et_fv, "2000");
        type(screen, R.id.et_r, "10");
        // Principal 1000 is still in place, so t = ln 2 / ln 1.1 ≈ 7.27.
        assertEquals("Time: 7.27 years", calculate(screen, R.id.tv_result));
    }

    @Test
    public void anEmptyFieldIsRejected() {
        SingleSum screen = Robolectric.buildActivity(SingleSum.class).setup().get();
        type(screen, R.id.et_p, "1000");
        assertEquals(screen.getString(R.string.msg_invalid_inputs), calculate(screen, R.id.tv_result));
        // A lone "." is not a number, so the inputs stay invalid after t is filled in.
        type(screen, R.id.et_r, ".");
        type(screen, R.id.et_t, "1");
        assertEquals(screen.getString(R.string.msg_invalid_inputs), calculate(screen, R.id.tv_result));
    }
}
