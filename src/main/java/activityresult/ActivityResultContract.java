package activityresult;

import android.content.Context;
import android.content.Intent;

/**
 * A contract specifying that an activity can be called with an input and produce an output.
 */
public abstract class ActivityResultContract {

  /**
   * An object representing an already parsed activity result.
   */
  public static final class ParsedResult {

    /**
     * May be null; the wrapper is what separates a null result from no synchronous result.
     */
    private final Object value;

    public ParsedResult(Object value) {
      this.value = value;
    }

    public final Object getValue() {
      return value;
    }
  }

  /**
   * Input is untyped, so subclasses cast it themselves, and a wrong type fails with
   * ClassCastException.
   */
  public abstract Intent createIntent(Context context, Object input);

  /**
   * Parse an activity <code>resultCode</code> and <code>intent</code> into an output value.
   */
  public abstract Object parseResult(int resultCode, Intent intent);

  /**
   * A method that can optionally return a synchronous result for the call, without launching the
   * specified activity.
   * <p>
   * By default this method returns {@code null}.
   *
   * @param context The context to use as needed to get the synchronous result.
   * @param input   The input of the call.
   * @return a {@link ParsedResult} containing the synchronous result or null.
   */
  public ParsedResult getSynchronousResult(Context context, Object input) {
    // Subclasses override this to answer without a launch.
    return null;
  }
}
