/*
 * b() reads the static Xr.a and passes it to vB0.b. It then builds an M00 from it plus values
 * taken from the second, third and fourth held DB0.
 */
package com.google.android.gms.internal.ads;

public final class O00 implements mB0 {
    private final DB0 a;
    private final DB0 b;
    private final DB0 c;
    private final DB0 d;

    public O00(final DB0 a, final DB0 b, final DB0 c, final DB0 d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public final Object b() {
        final Sl0 a = Xr.a;
        vB0.b(a);
        return new M00(a, ((PD)this.b).a(), ((Uv)this.c).a(), ((Xv)this.d).b());
    }
}
