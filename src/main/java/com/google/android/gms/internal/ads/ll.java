package com.google.android.gms.internal.ads;

/**
 * a(o) is true only for an sl whose sl.b value equals the held Uj. Anything else, including null,
 * gives false.
 */
public final class ll implements O0.m_2
{
    public final Uj a;
    
    public ll(final Uj a) {
        this.a = a;
    }
    
    @Override
    public final boolean a(final Object o) {
        return o instanceof sl && sl.b((sl)o).equals(this.a);
    }
}
