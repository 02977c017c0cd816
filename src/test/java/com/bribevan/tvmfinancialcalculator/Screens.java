package com.bribevan.tvmfinancialcalculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

/** Drives a screen the way a user does: typing, choosing on spinners, pressing Calculate. */
final class Screens {

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void select(Activity activity, int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the Calculate button and returns what the result view shows. */
    static String calculate(Activity activity, int resultId) {
        ArrayList<View> buttons = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(buttons, "Calculate", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        return ((TextView) activity.findViewById(resultId)).getText().toString();
    }

    /** The number in a result such as "Interest rate: 12.001%". */
    static double number(String result) {
        return Double.parseDouble(result.replaceAll("[^0-9.]", ""));
    }
}
