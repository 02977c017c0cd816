package com.bribevan.tvmfinancialcalculator;

import static com.bribevan.tvmfinancialcalculator.Screens.calculate;
import static com.bribevan.tvmfinancialcalculator.Screens.select;
import static com.bribevan.tvmfinancialcalculator.Screens.type;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NPVTest {

    /** Adds a row with btnaddrow and types its amount and count; row n holds ids n × 11000 + 1 and + 2. */
    private static void addRow(NPV screen, int row, String amount, String count) {
        screen.findViewById(R.id.btnaddrow).performClick();
        type(screen, row * 11000 + 1, amount);
        type(screen, row * 11000 + 2, count);
    }

    /** NPV, IRR and MIRR of the rows; a count repeats its amount; removed rows no longer count. */
    @Test
    public void npvIrrAndMirrOfTheRows() {
        NPV screen = Robolectric.buildActivity(NPV.class).setup().get();
        addRow(screen, 0, "-100", "");
        addRow(screen, 1, "50", "3");
        addRow(screen, 2, "0", "2");
        addRow(screen, 3, "133.1", "");
        ViewGroup rows = screen.findViewById(R.id.ll_wrapper);
        // The row's fifth child is its removal mark.
        ((ViewGroup) rows.getChildAt(1)).getChildAt(4).performClick();
        assertEquals(3, rows.getChildCount());
        // Annual flows -100, 0, 0, 133.1: 10% a year.
        type(screen, R.id.rate, "10");
        assertEquals("NPV: 0.00", calculate(screen, R.id.calcul2));

        select(screen, R.id.mode, 1);
        assertEquals("IRR: 10.000% p.a.", calculate(screen, R.id.calcul2));

        select(screen, R.id.mode, 2);
        type(screen, R.id.fr, "5");
        type(screen, R.id.rr, "5");
        assertEquals("MIRR: 10.000% p.a.", calculate(screen, R.id.calcul2));

        // Monthly flows and compounding: 10% a month is 120% a year.
        select(screen, R.id.payments, 3);
        assertEquals("MIRR: 120.000% p.a.", calculate(screen, R.id.calcul2));
        select(screen, R.id.mode, 1);
        assertEquals("IRR: 120.000% p.a.", calculate(screen, R.id.calcul2));
    }

    @Test
    public void reportsNoRateAndNoIrr() {
        NPV screen = Robolectric.buildActivity(NPV.class).setup().get();
        addRow(screen, 0, "-100", "2");
        assertEquals(screen.getString(R.string.no_input), calculate(screen, R.id.calcul2));
        select(screen, R.id.mode, 1);
        assertEquals("Unable to determine IRR!", calculate(screen, R.id.calcul2));
    }
}
