package com.google.android.gms.internal.ads;

/* Stand-in for a type of the Google Mobile Ads SDK internals (not served), with just the members that the internal classes in src/main call. */

import java.util.Set;

public class RG {
    /** A call made on one listener. */
    public interface Callback {
        void a(Object listener);
    }

    private final Set listeners;

    public RG(Set listeners) {
        this.listeners = listeners;
    }

    /** Hands the callback to each listener of the set. */
    protected final void v0(Callback callback) {
        for (Object listener : listeners) {
            callback.a(listener);
        }
    }
}
