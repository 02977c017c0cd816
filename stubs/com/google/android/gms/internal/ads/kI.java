package com.google.android.gms.internal.ads;

/* Stand-in for a type of the Google Mobile Ads SDK internals (not served), with just the members that the internal classes in src/main call. */

final class kI implements RG.Callback {
    private final hq hq;

    kI(hq hq) {
        this.hq = hq;
    }

    /** Passes the held hq to the listener. */
    @Override
    public void a(Object listener) {
        ((mk) listener).Y(hq);
    }
}
