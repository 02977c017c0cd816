package androidx.activity.result;

import android.content.Intent;

/**
 * Stand-in for AndroidX Activity's ActivityResult (served only as an AAR): an activity's result
 * code and data.
 */
public final class ActivityResult {
    private final int resultCode;
    private final Intent data;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
