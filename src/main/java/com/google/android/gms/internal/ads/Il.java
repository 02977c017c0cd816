/*
 * Whenever a(...) gets any value, it logs a release message, then calls j() on what Kl.g returns
 * for the held Kl.
 */
package com.google.android.gms.internal.ads;

final class Il implements hs {
    final Kl a;

    Il(final Kl kl) {
        this.a = kl;
    }

    @Override
    public final void a(final Object o) {
        r0.w0_2.k("Releasing engine reference.");
        Kl.g(this.a).j();
    }
}
