package com.google.android.gms.internal.ads;

/* Stand-in for a type of the Google Mobile Ads SDK internals (not served), with just the members that the internal classes in src/main call. */

public final class M00 {
    final Sl0 a;
    final Object b;
    final Object c;
    final Object d;

    M00(Sl0 a, Object b, Object c, Object d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
