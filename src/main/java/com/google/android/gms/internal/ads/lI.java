/*
 * Each call hands v0 a callback for the listener set given to the RG base. b() and d() forward the
 * same call to mk listeners, and Y wraps its argument in kI.
 */
package com.google.android.gms.internal.ads;

import java.util.Set;

public final class lI extends RG implements mk
{
    public lI(final Set set) {
        super(set);
    }

    @Override
    public final void Y(final hq hq) {
        this.v0(new kI(hq));
    }

    @Override
    public final void b() {
        this.v0(listener -> ((mk) listener).b());
    }

    @Override
    public final synchronized void d() {
        this.v0(listener -> ((mk) listener).d());
    }
}
