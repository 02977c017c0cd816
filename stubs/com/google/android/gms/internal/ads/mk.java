package com.google.android.gms.internal.ads;

/* Stand-in for a type of the Google Mobile Ads SDK internals (not served), with just the members that the internal classes in src/main call. */

public interface mk {
    void Y(hq hq);

    void b();

    void d();
}
