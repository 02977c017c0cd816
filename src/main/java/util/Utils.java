package util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.NumberFormat;

/**
 * Helpers shared by the calculator screens: hiding the soft keyboard before a result is shown,
 * telling whether a field holds a number, and formatting that result.
 */
public class Utils {

    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * False for text that Double.parseDouble cannot read: an empty field, or a lone "." or "-" that a
     * number field lets the user type.
     */
    public static boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Formats with exactly that many decimals and the grouping of the current locale, e.g.
     * 1150 with 2 decimals gives "1,150.00" in English. A negative value that rounds to zero shows
     * as zero, not "-0.00".
     */
    public static String formatNumber(double value, int decimals) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
        String text = format.format(value);
        return text.equals(format.format(-0.0)) ? format.format(0.0) : text;
    }
}
