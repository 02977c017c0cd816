package O0;

/* Stand-in for a type of the Google Mobile Ads SDK internals (not served): a match test on an object. */
public interface m_2 {
    boolean a(Object o);
}
