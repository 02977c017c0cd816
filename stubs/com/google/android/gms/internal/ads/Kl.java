package com.google.android.gms.internal.ads;

/* Stand-in for a type of the Google Mobile Ads SDK internals (not served), with just the members that the internal classes in src/main call. */

final class Kl {
    /** The engine that a Kl holds and that Il releases. */
    interface Engine {
        void j();
    }

    private final Engine engine;

    Kl(Engine engine) {
        this.engine = engine;
    }

    static Engine g(Kl kl) {
        return kl.engine;
    }
}
