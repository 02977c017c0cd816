/*
 * Lets a caller launch a ready-made Intent. createIntent casts the input to Intent and returns it
 * unchanged, so input of any other type fails the cast. parseResult wraps the raw result code and
 * data intent in an ActivityResult.
 */
package activityresult;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

public final class PassthroughIntentContract extends ActivityResultContract {
  public static final Companion companion = new Companion();

  @Override
  public Intent createIntent(Context context, Object input) {
    return passThrough(context, (Intent) input);
  }

  public Intent passThrough(Context context, Intent input) {
    return input;
  }

  @Override
  public ActivityResult parseResult(int resultCode, Intent intent) {
    return new ActivityResult(resultCode, intent);
  }

  public static final class Companion {
    private Companion() {
    }
  }
}
