package r0;

import android.util.Log;

/* Stand-in for a logging helper of the Google Mobile Ads SDK internals (not served). */
public final class w0_2 {
    public static void k(String message) {
        Log.d("Ads", message);
    }
}
