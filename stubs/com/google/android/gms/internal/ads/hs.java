package com.google.android.gms.internal.ads;

/* Stand-in for a type of the Google Mobile Ads SDK internals (not served), with just the members that the internal classes in src/main call. */

interface hs {
    void a(Object o);
}
